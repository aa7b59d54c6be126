package com.dallatia.network.dallatia.bean;

/** Request data naming one channel ("CH1"). */
public class ChannelRequestBean {
    private String channel;

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
