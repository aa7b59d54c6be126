/*
 * Hands a device and one status item of type T to the listener.
 */
package com.dallatia.camviewplus.model.data;

public interface DeviceStatusCallback<T> {
    void onDeviceStatus(RSDevice device, T item);
}
