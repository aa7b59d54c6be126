package com.dallatia.network.dallatia.bean.remotesetting.network.general;

/** One service port of the device ("Web", "Client", ...). */
public class PortInfo {
    private String service;
    private int internalPort;

    public String getService() {
        return service;
    }

    public int getInternalPort() {
        return internalPort;
    }
}
