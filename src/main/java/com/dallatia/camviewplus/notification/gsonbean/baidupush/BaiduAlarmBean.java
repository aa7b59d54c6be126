/*
 * Gson target for a Baidu push payload, with the alarm fields nested two objects deep; every alarm
 * field except the time is kept as a string.
 */
package com.dallatia.camviewplus.notification.gsonbean.baidupush;

import com.google.gson.annotations.SerializedName;

/** A Baidu push message: {"custom_content":{"key":{"alarmType":"3","pushID","channelID","alarmTime":ms}}}. */
public class BaiduAlarmBean {
    /**
     * The JSON name has an underscore, so the field needs an explicit mapping to be filled.
     */
    @SerializedName("custom_content")
    private CustomContent customContent;

    public CustomContent getCustomContent() {
        return customContent;
    }

    public static class CustomContent {
        private Key key;

        public Key getKey() {
            return key;
        }
    }

    public static class Key {
        private String alarmType;
        private String pushID;
        private String channelID;
        /**
         * Milliseconds; a missing value reads as 0.
         */
        private long alarmTime;

        public String getAlarmType() {
            return alarmType;
        }

        public String getPushID() {
            return pushID;
        }

        public String getChannelID() {
            return channelID;
        }

        public long getAlarmTime() {
            return alarmTime;
        }
    }
}
