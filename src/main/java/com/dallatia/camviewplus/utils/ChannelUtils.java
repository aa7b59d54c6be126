/*
 * Filters a channel list down to the channels that are not the zero channel; the device overload
 * passes the device's own list to the list overload.
 */
package com.dallatia.camviewplus.utils;

import com.dallatia.camviewplus.model.data.RSChannel;
import com.dallatia.camviewplus.model.data.RSDevice;

import java.util.ArrayList;
import java.util.List;

public class ChannelUtils {

    /** The channels without the zero channel (the recorder's composite of all channels). */
    public static List<RSChannel> getChannelListNoZero(List<RSChannel> channels) {
        // A new list on each call, in the given order, so changing it leaves the input list
        // untouched.
        List<RSChannel> list = new ArrayList<>();
        for (RSChannel channel : channels) {
            // The flag is read now: a channel marked zero later stays in lists made earlier.
            if (!channel.isZeroChannel.get()) {
                list.add(channel);
            }
        }
        return list;
    }

    public static List<RSChannel> getChannelListNoZero(RSDevice device) {
        return getChannelListNoZero(device.getChannelList());
    }
}
