// Stand-in for the recorder SDK (see JniHandler): the callbacks a logged-in device reports through.
package com.dallatia.sdkwrapper.callback;

public interface DeviceCallback {
    void alarm_callback_process(String type, String param);

    void connction_callback_process(String param);
}
