package com.dallatia.camviewplus.model.data;

import com.dallatia.network.dallatia.api.ApiChannelInfo;

/** The ability of a channel on the API path: its entry of the channel page (which carries no ability flags yet). */
public class ApiChannel {
    private final ApiChannelInfo.ChannelInfo mChannelInfo;

    public ApiChannel(ApiChannelInfo.ChannelInfo channelInfo) {
        mChannelInfo = channelInfo;
    }
}
