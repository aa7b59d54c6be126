package com.dallatia.camviewplus.model.data;

/** A device's event (data the device): type 0 logged out, 2 a channel (the object) removed. */
public class RSDeviceEvent extends BusEvent {

    public RSDeviceEvent(int type, RSDevice device) {
        this(type, device, null);
    }

    public RSDeviceEvent(int type, RSDevice device, Object object) {
        super(type, device, object);
    }
}
