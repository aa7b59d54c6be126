/*
 * Describes the allowed values for each channel's live settings, matching LiveSettingBean's shape
 * with every level wrapped in an Items object. A caller reads getChannelInfo().getItems() for a
 * map from channel name to ChannelInfoObj, then that entry's getItems() for its Range. Choice
 * lists and name lengths sit one Items deeper again, for example getRefreshRate().getItems() for
 * the refresh rate choices.
 */
package com.dallatia.network.dallatia.bean.remotesetting.channel.live;

import java.util.List;
import java.util.Map;

/**
 * What each channel's live settings may hold: {"channel_info":{"items":{"CH1":{"items":Range}}}}; a
 * setting's choices are {"items":[...]}, a name's length {"items":{"text":{"min_len","max_len"}}}.
 */
public class LiveSettingRange {
    private Items<Map<String, ChannelInfoObj>> channelInfo;

    public Items<Map<String, ChannelInfoObj>> getChannelInfo() {
        return channelInfo;
    }

    public static class Items<T> {
        private T items;

        public T getItems() {
            return items;
        }
    }

    /**
     * Binds Items' type parameter to Range, so each map value is read as an object holding a
     * Range.
     */
    public static class ChannelInfoObj extends Items<Range> {
    }

    public static class Range {
        private Items<NameRange> name;
        private Items<List<String>> cameraType;
        private Items<DatetimeRange> datetime;
        private Items<List<String>> refreshRate;
        /**
         * Typed Object, so whatever the device sends under these keys is kept without a fixed
         * shape.
         */
        private Object privacyProtection;
        private Object osdInvert;

        public Items<NameRange> getName() {
            return name;
        }

        public Items<List<String>> getCameraType() {
            return cameraType;
        }

        public Items<DatetimeRange> getDatetime() {
            return datetime;
        }

        public Items<List<String>> getRefreshRate() {
            return refreshRate;
        }

        public Object getPrivacyProtection() {
            return privacyProtection;
        }

        public Object getOsdInvert() {
            return osdInvert;
        }
    }

    public static class NameRange {
        private Length text;

        public Length getText() {
            return text;
        }
    }

    public static class Length {
        /**
         * Plain ints, so a missing min_len or max_len reads as 0.
         */
        private int minLen;
        private int maxLen;

        public int getMinLen() {
            return minLen;
        }

        public int getMaxLen() {
            return maxLen;
        }
    }

    public static class DatetimeRange {
        private Items<List<String>> dateFormat;
        private Items<List<Integer>> timeFormat;

        public Items<List<String>> getDateFormat() {
            return dateFormat;
        }

        public Items<List<Integer>> getTimeFormat() {
            return timeFormat;
        }
    }
}
