package com.dallatia.camviewplus.utils;

public class NetworkUtils {

    /** The active network's type, e.g. NETWORK_WIFI, NETWORK_4G or NETWORK_NO. */
    public static String getNetworkType() {
        return com.blankj.utilcode.util.NetworkUtils.getNetworkType().name();
    }
}
