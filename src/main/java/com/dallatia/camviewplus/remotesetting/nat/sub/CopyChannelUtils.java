package com.dallatia.camviewplus.remotesetting.nat.sub;

import com.dallatia.camviewplus.model.data.RSChannel;
import com.dallatia.camviewplus.model.data.RSDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class CopyChannelUtils {

    /**
     * The channels settings may be copied to: those of the list that the device has online and whose copy
     * flag (copyChFlagOf) is the source's. None when the settings carry no copy flag.
     */
    public static List<String> getSupportCopyChannelList(RSDevice device, Integer copyChFlag, List<String> channels, Function<String, Integer> copyChFlagOf) {
        List<String> enabled = new ArrayList<>();
        if (copyChFlag == null) {
            return enabled;
        }
        for (RSChannel channel : device.getChannelList()) {
            if (channel.isOnline.get() && channel.getChannelApiInfo() != null && channels.contains(channel.getChannelApiInfo().getChannel())
                    && copyChFlag.equals(copyChFlagOf.apply(channel.getChannelApiInfo().getChannel()))) {
                enabled.add(channel.getChannelApiInfo().getChannel());
            }
        }
        return enabled;
    }
}
