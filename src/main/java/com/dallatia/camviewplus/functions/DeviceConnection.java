package com.dallatia.camviewplus.functions;

import android.text.TextUtils;

import com.dallatia.camviewplus.model.DeviceModel;
import com.dallatia.camviewplus.model.data.RSDefine;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.sdkwrapper.functions.JniHandler;

import org.json.JSONException;
import org.json.JSONObject;

/** One SDK login of a device; its statuses and alarms come back through the device's DeviceCallback. */
public class DeviceConnection {
    // the SDK session, 0 when the login was refused
    long mSession;

    /** Logs in with the model's address, port, user, password and protocol ("media", the old path, when unset). */
    public RSDefine.RSErrorCode startLogin(RSDevice device) throws JSONException {
        DeviceModel model = device.getModel();
        JSONObject param = new JSONObject();
        param.put("ip", model.getAddress());
        param.put("port", model.getPort());
        param.put("user", model.getUserName());
        param.put("password", device.getPassword());
        param.put("protocol", TextUtils.isEmpty(model.getProtocol()) ? "media" : model.getProtocol());
        mSession = JniHandler.rs_device_login(param.toString(), device);
        return mSession > 0 ? RSDefine.RSErrorCode.rs_success : RSDefine.RSErrorCode.rs_fail;
    }

    public String getLoginRsp() {
        return JniHandler.rs_get_login_rsp(mSession);
    }

    public void startLogout() {
        JniHandler.rs_device_logout(mSession);
    }

    /** How an address is reached: "ip" (IP address or host name), "tutk" (a 20-character UID) or "p2p" (other P2P ids). */
    public static String getP2PType(String address) {
        if (address == null || address.contains(".") || address.contains(":")) {
            return "ip";
        }
        return address.matches("[0-9A-Za-z]{20}") ? "tutk" : "p2p";
    }
}
