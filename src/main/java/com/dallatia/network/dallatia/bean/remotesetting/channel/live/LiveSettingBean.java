/*
 * Holds every channel's live display settings in a map keyed by channel name, each value a
 * ChannelInfo with nested Name and Datetime parts. Setting fields are wrappers such as Boolean and
 * Integer, so a setting the device leaves out stays null instead of turning into false or 0.
 * Equality and hash both come from the bean's JSON text, so two beans built apart, such as a
 * loaded one and an edited one, compare by content.
 */
package com.dallatia.network.dallatia.bean.remotesetting.channel.live;

import com.dallatia.network.dallatia.util.GsonHelper;

import java.util.Map;

/** The live (OSD) settings of each channel: {"channel_info":{"CH1":ChannelInfo, ...}}. */
public class LiveSettingBean {
    private Map<String, ChannelInfo> channelInfo;

    public Map<String, ChannelInfo> getChannelInfo() {
        return channelInfo;
    }

    // Equal when all settings are equal
    @Override
    public boolean equals(Object o) {
        // Serializes both sides with the same Gson and compares the strings; two beans that differ
        // only in one channel's refreshRate, say "50Hz" and "60Hz", give different text and are
        // unequal. Each call does two full serializations.
        return o instanceof LiveSettingBean && GsonHelper.getGson().toJson(this).equals(GsonHelper.getGson().toJson(o));
    }

    @Override
    public int hashCode() {
        // Hashes the same JSON text that equals compares, so equal beans always get equal hash
        // codes.
        return GsonHelper.getGson().toJson(this).hashCode();
    }

    public static class ChannelInfo {
        private Name name;
        private String cameraType;
        private Datetime datetime;
        private String refreshRate;
        private Boolean flickerless;
        private Boolean privacyProtection;
        private Boolean osdInvert;
        private Boolean covert;
        /**
         * copyChFlag, status and reason have only getters, so edits made through this class cannot
         * change them.
         */
        private Integer copyChFlag;
        private String status;
        private String reason;

        public Name getName() {
            return name;
        }

        public String getCameraType() {
            return cameraType;
        }

        public void setCameraType(String cameraType) {
            this.cameraType = cameraType;
        }

        public Datetime getDatetime() {
            return datetime;
        }

        public String getRefreshRate() {
            return refreshRate;
        }

        public void setRefreshRate(String refreshRate) {
            this.refreshRate = refreshRate;
        }

        public Boolean getFlickerless() {
            return flickerless;
        }

        public void setFlickerless(Boolean flickerless) {
            this.flickerless = flickerless;
        }

        /**
         * Returns the Boolean itself; unboxing it in a condition throws when the device sent no
         * value.
         */
        public Boolean isPrivacyProtection() {
            return privacyProtection;
        }

        public void setPrivacyProtection(Boolean privacyProtection) {
            this.privacyProtection = privacyProtection;
        }

        public Boolean getOsdInvert() {
            return osdInvert;
        }

        public void setOsdInvert(Boolean osdInvert) {
            this.osdInvert = osdInvert;
        }

        public Boolean getCovert() {
            return covert;
        }

        public void setCovert(Boolean covert) {
            this.covert = covert;
        }

        public Integer getCopyChFlag() {
            return copyChFlag;
        }

        public String getStatus() {
            return status;
        }

        public String getReason() {
            return reason;
        }

        public static class Name {
            private String text;
            private Boolean show;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            /**
             * Same null rule as the channel flags: show may be null, so compare it with
             * Boolean.TRUE rather than unboxing it.
             */
            public Boolean isShow() {
                return show;
            }

            public void setShow(Boolean show) {
                this.show = show;
            }
        }

        public static class Datetime {
            private String dateFormat;
            private Integer timeFormat;
            private Boolean show;

            public String getDateFormat() {
                return dateFormat;
            }

            public void setDateFormat(String dateFormat) {
                this.dateFormat = dateFormat;
            }

            public Integer getTimeFormat() {
                return timeFormat;
            }

            public void setTimeFormat(Integer timeFormat) {
                this.timeFormat = timeFormat;
            }

            public Boolean isShow() {
                return show;
            }

            public void setShow(Boolean show) {
                this.show = show;
            }
        }
    }
}
