/*
 * Holds the device's info reply as one Data object of plain fields read through getters, plus a
 * capability list queried by name through hasAbility. Flags and counts are primitives, so a key
 * the device leaves out reads as false or 0 and looks the same as an explicit off or zero.
 */
package com.dallatia.network.dallatia.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The device's info page: {"data":{...}}. */
public class ApiDeviceInfo {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("device_type")
        private String deviceType;
        @SerializedName("channel_num")
        private int channelNum;
        @SerializedName("analog_channel_num")
        private int analogChannelNum;
        @SerializedName("push_type")
        private String pushType;
        /**
         * Typed Object, so whatever JSON value the device sends for these two keys is kept without
         * a fixed shape, and callers must check its runtime type before use.
         */
        @SerializedName("push_info_type")
        private Object pushInfoType;
        @SerializedName("device_type_cloud")
        private Object deviceTypeCloud;
        @SerializedName("mac_addr")
        private String macAddr;
        @SerializedName("p2p_id")
        private String p2pId;
        @SerializedName("support_hls_server")
        private boolean supportHlsServer;
        @SerializedName("get_cast_screen_url_by_api")
        private boolean getCastScreenUrlByApi;
        @SerializedName("support_short_live_acc_token")
        private boolean supportShortLiveAccToken;
        @SerializedName("support_multi_ch_light_siren")
        private boolean supportMultiChLightSiren;
        @SerializedName("cast_screen_google_url")
        private String castScreenGoogleUrl;
        @SerializedName("cast_screen_aws_url")
        private String castScreenAwsUrl;
        /**
         * Null when the reply has no such key; callers test membership themselves, as there is no
         * helper like hasAbility for this list.
         */
        @SerializedName("accepted_compress_encoding")
        private List<String> acceptedCompressEncoding;
        /**
         * Each entry is one IP speaker with the channels bound to it; null when the key is absent.
         */
        @SerializedName("speaker_alarm")
        private List<ApiSpeakerAlarm> speakerAlarmList;
        // Names of what the device supports: a DeviceAbility check's name in snake case without
        // "is"/"support" (e.g. "pir", "io_alarm", "ai_hm", "sub_stream_playback").
        private List<String> ability;

        public String getDeviceType() {
            return deviceType;
        }

        public int getChannelNum() {
            return channelNum;
        }

        public int getAnalogChannelNum() {
            return analogChannelNum;
        }

        public String getPushType() {
            return pushType;
        }

        public Object getPushInfoType() {
            return pushInfoType;
        }

        public Object getDeviceTypeCloud() {
            return deviceTypeCloud;
        }

        public String getMacAddr() {
            return macAddr;
        }

        public String getP2pID() {
            return p2pId;
        }

        public boolean isSupportHlsServer() {
            return supportHlsServer;
        }

        public boolean isGetCastScreenUrlByApi() {
            return getCastScreenUrlByApi;
        }

        public boolean isSupportShortLiveAccToken() {
            return supportShortLiveAccToken;
        }

        public boolean isSupportMultiChLightSiren() {
            return supportMultiChLightSiren;
        }

        public String getCastScreenGoogleUrl() {
            return castScreenGoogleUrl;
        }

        public String getCastScreenAwsUrl() {
            return castScreenAwsUrl;
        }

        public List<String> getAcceptedCompressEncoding() {
            return acceptedCompressEncoding;
        }

        public List<ApiSpeakerAlarm> getSpeakerAlarmList() {
            return speakerAlarmList;
        }

        /**
         * Case-sensitive exact match on the list, and false when the device sent no ability list;
         * with ["pir","io_alarm"], hasAbility("pir") is true while "PIR" or "io" are false.
         */
        public boolean hasAbility(String name) {
            return ability != null && ability.contains(name);
        }
    }
}
