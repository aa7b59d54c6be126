/*
 * Reads the device's network page into one Address per interface and a list of service ports, each
 * port naming its service and internal port number.
 */
package com.dallatia.network.dallatia.bean.remotesetting.network.general;

import java.util.List;

/** The device's network page: its addresses (WAN, LAN, LAN1, LAN2) and service ports. */
public class NetworkBase {
    private Address wan;
    private Address lan;
    private Address lan1;
    private Address lan2;
    /**
     * Null when the page has no ports list; each PortInfo pairs a service name such as "Web" with
     * its internal port.
     */
    private List<PortInfo> ports;

    public Address getWan() {
        return wan;
    }

    public Address getLan() {
        return lan;
    }

    public Address getLan1() {
        return lan1;
    }

    public Address getLan2() {
        return lan2;
    }

    public List<PortInfo> getPorts() {
        return ports;
    }

    public static class Address {
        private String ipAddress;

        public String getIpAddress() {
            return ipAddress;
        }
    }
}
