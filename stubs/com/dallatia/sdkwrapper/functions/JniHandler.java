// Stand-in for the recorder SDK's native wrapper and the devices behind it. It answers from a table of
// simulated devices (a JSON file; see the README) and opens no socket.
package com.dallatia.sdkwrapper.functions;

import com.dallatia.sdkwrapper.callback.DeviceCallback;

public class JniHandler {
    // CONTRACT (the device-layer issue fills the bodies; callers code against these signatures):
    //
    // rs_device_login(param, callback): param {"ip","port","user","password","protocol"} (protocol "media"
    //   = old path, else the device HTTP API path). Returns a session id > 0 (0 = unusable param). The status
    //   JSON {"status": S, "info": {...}?, "http_body": "..."?} then arrives on callback.connction_callback_process
    //   from an SDK thread: S "success" / "user or password error" / "close" (after logout) / "connecting" ...;
    //   "info" on the API path holds ip, port, real_port, cookie, token, is_https, real_ip_or_id, protocol,
    //   channel_info (JSON text), device_info (JSON text).
    // rs_get_login_rsp(session): the old path's login response JSON (DevVer, HighType, ChannelNum, ...), or null.
    // rs_http_request(ip, port, url, body): the device HTTP API answer (JSON text), null when no device answers.
    // rs_simulate_alarm(ip, type, param): plays the device's part: alarm_callback_process(type, param) to the
    //   sessions logged in to that device.

    public static native String getSdkVersion();

    public static native int rs_sdk_wrapper_init(String json);

    public static native int rs_enable_tutk_many_connection(boolean many);

    public static native long rs_device_login(String param, DeviceCallback callback);

    public static native String rs_get_login_rsp(long session);

    public static native void rs_device_logout(long session);

    public static native String rs_http_request(String ip, int port, String url, String body);

    public static native void rs_simulate_alarm(String ip, String type, String param);
}
