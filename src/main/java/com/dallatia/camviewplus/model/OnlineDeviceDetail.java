package com.dallatia.camviewplus.model;

/** A device that the LAN search found (one entry of the search's JSON answer). */
public class OnlineDeviceDetail {
    private String deviceIp;
    private String devicePort;
    private String webPort;
    private boolean supportApiNetWork;
    private String deviceP2P;
    private String deviceType;

    public String getDeviceIp() {
        return deviceIp;
    }

    public String getDevicePort() {
        return devicePort;
    }

    public String getWebPort() {
        return webPort;
    }

    public boolean isSupportApiNetWork() {
        return supportApiNetWork;
    }

    public String getDeviceP2P() {
        return deviceP2P;
    }

    public String getDeviceType() {
        return deviceType;
    }
}
