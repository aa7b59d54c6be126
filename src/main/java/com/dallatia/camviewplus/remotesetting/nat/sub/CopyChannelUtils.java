package com.dallatia.camviewplus.remotesetting.nat.sub;

import com.dallatia.camviewplus.model.data.RSChannel;
import com.dallatia.camviewplus.model.data.RSDevice;

import java.util.ArrayList;
import java.util.List;

public class CopyChannelUtils {

    /**
     * The channels settings may be copied to: those of the list that the device has online. None when the
     * settings carry no copy flag.
     */
    public static List<String> getSupportCopyChannelList(RSDevice device, Integer copyChFlag, List<String> channels) {
        List<String> enabled = new ArrayList<>();
        if (copyChFlag == null) {
            return enabled;
        }
        for (RSChannel channel : device.getChannelList()) {
            if (channel.isOnline.get() && channel.getChannelApiInfo() != null && channels.contains(channel.getChannelApiInfo().getChannel())) {
                enabled.add(channel.getChannelApiInfo().getChannel());
            }
        }
        return enabled;
    }
}
