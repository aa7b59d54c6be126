package com.dallatia.camviewplus.functions;

import com.dallatia.camviewplus.model.data.RSDefine;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.sdkwrapper.functions.JniHandler;

/** The old path's device parameters (blocks of JSON by message id, e.g. 511 the network), through the device's SDK login. */
public class RSRemoteSetting {

    /** The block as JSON; "err" when the device is not logged in, "" when it has no such block. */
    public static String getParameter(RSDevice device, int msgId, int subId) {
        DeviceConnection connection = device.getmConnection();
        if (connection == null) {
            return "err";
        }
        String json = JniHandler.rs_get_parameter(connection.mSession, msgId, subId);
        return json == null ? "" : json;
    }

    public static RSDefine.RSErrorCode setParameter(RSDevice device, int msgId, int subId, String json) {
        DeviceConnection connection = device.getmConnection();
        if (connection == null || JniHandler.rs_set_parameter(connection.mSession, msgId, subId, json) != 0) {
            return RSDefine.RSErrorCode.rs_fail;
        }
        return RSDefine.RSErrorCode.rs_success;
    }
}
