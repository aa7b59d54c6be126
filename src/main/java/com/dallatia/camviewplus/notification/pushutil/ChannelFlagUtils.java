/*
 * Reads and sets one channel's bit in a list of 32-bit flag words, growing the list with zero
 * words when setting a bit past its end.
 */
package com.dallatia.camviewplus.notification.pushutil;

import java.util.List;

/** Channel push flags: one bit a channel, 32 channels to each int of the list. */
public class ChannelFlagUtils {

    public static boolean isChannelEnable(List<Integer> chnFlags, int channelIndex) {
        // Channel 35 lies in word 1, bit 3; a null list, a missing word or a null entry reads as
        // disabled.
        int word = channelIndex / 32;
        return chnFlags != null && word < chnFlags.size() && chnFlags.get(word) != null
                && (chnFlags.get(word) >> (channelIndex % 32) & 1) == 1;
    }

    public static void setChannelEnable(List<Integer> chnFlags, int channelIndex, boolean enable) {
        int word = channelIndex / 32;
        while (chnFlags.size() <= word) {
            chnFlags.add(0);
        }
        int bit = 1 << (channelIndex % 32);
        int value = chnFlags.get(word) == null ? 0 : chnFlags.get(word);
        chnFlags.set(word, enable ? value | bit : value & ~bit);
    }
}
