package com.dallatia.camviewplus.model.data;

import android.text.TextUtils;

import com.dallatia.camviewplus.model.GroupModel;

import java.util.ArrayList;
import java.util.List;

/** A named group of channels, from any devices. */
public class RSGroup {
    private final GroupModel model;

    public RSGroup(GroupModel model) {
        this.model = model;
    }

    public GroupModel getModel() {
        return model;
    }

    /** The group's channels that still exist, in the group's order. */
    public List<RSChannel> getChannelList() {
        List<RSChannel> channels = new ArrayList<>();
        if (!TextUtils.isEmpty(model.getChannelKeys())) {
            for (String key : model.getChannelKeys().split(",")) {
                RSChannel channel = DeviceRepostiory.INSTANCE.getChannelByChannelKey(Long.parseLong(key));
                if (channel != null) {
                    channels.add(channel);
                }
            }
        }
        return channels;
    }
}
