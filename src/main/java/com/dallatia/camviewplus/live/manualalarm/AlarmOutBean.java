package com.dallatia.camviewplus.live.manualalarm;

/** The manual alarm outputs of a device (Gson bean). */
public class AlarmOutBean {

    /** An alarm-output state report (the infoData of a RemoteCtl/AlarmOutState alarm). */
    public static class AlarmOutState {
    }
}
