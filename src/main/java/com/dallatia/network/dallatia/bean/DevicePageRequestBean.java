package com.dallatia.network.dallatia.bean;

/** Request data of the device page request (none is needed). */
public class DevicePageRequestBean {
}
