package com.dallatia.camviewplus.model.data;

/** A device's event: type 0 logged out, 2 a channel (the object) removed. */
public class RSDeviceEvent {
    private final int mType;
    private final RSDevice mDevice;
    private final Object mObject;

    public RSDeviceEvent(int type, RSDevice device) {
        this(type, device, null);
    }

    public RSDeviceEvent(int type, RSDevice device, Object object) {
        mType = type;
        mDevice = device;
        mObject = object;
    }

    public int getType() {
        return mType;
    }

    public RSDevice getDevice() {
        return mDevice;
    }

    public Object getObject() {
        return mObject;
    }
}
