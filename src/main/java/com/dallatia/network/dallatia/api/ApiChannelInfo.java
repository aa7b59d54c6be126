/*
 * Maps the device's channel list reply onto nested objects, so a caller walks getData(),
 * getChannelParam() and getItems() to reach each ChannelInfo. Each level is null when its key is
 * missing from the reply, so every step of that chain needs a null check.
 */
package com.dallatia.network.dallatia.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The device's channel page: {"data":{"channel_param":{"max_size":n,"items":[ChannelInfo]}}}. */
public class ApiChannelInfo {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("channel_param")
        private ChannelParam channelParam;

        public ChannelParam getChannelParam() {
            return channelParam;
        }
    }

    public static class ChannelParam {
        /**
         * An int, so a reply without max_size reads as 0 rather than failing.
         */
        @SerializedName("max_size")
        private int maxSize;
        /**
         * Null, not empty, when the reply has no items array.
         */
        private List<ChannelInfo> items;

        public int getMaxSize() {
            return maxSize;
        }

        public List<ChannelInfo> getItems() {
            return items;
        }
    }

    public static class ChannelInfo {
        private String channel;
        @SerializedName("channel_name")
        private String channelName;
        /**
         * A Boolean so a missing key stays null; unboxing it straight into a boolean throws.
         */
        @SerializedName("preview_permission")
        private Boolean previewPermission;
        @SerializedName("connect_status")
        private String connectStatus;

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public Boolean getPreviewPermission() {
            return previewPermission;
        }

        public String getConnectStatus() {
            return connectStatus;
        }
    }
}
