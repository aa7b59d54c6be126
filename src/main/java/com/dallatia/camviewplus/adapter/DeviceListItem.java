package com.dallatia.camviewplus.adapter;

import android.os.Handler;
import android.os.Looper;

import androidx.databinding.Observable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dallatia.camviewplus.model.data.DeviceStatusCallback;
import com.dallatia.camviewplus.model.data.RSDevice;

/** A device row of a device list (live, playback), with its channel rows C as sub items; a click plays all its channels. */
public abstract class DeviceListItem<T extends DeviceListItem<T, C>, C> extends AbstractExpandableItem<C> implements MultiItemEntity {
    public static final int TYPE_DEVICE = 0;

    public interface DeviceItemInterface<T> {
        void onDeviceItemClick(T item);
    }

    private RSDevice mRsDevice;
    private DeviceItemInterface<T> mDeviceItemInterface;
    private DeviceStatusCallback<T> mDeviceStatusCallback;
    private Runnable mOnChanged;

    // a change of the device's connection (or what a subclass watches) redraws the row; the connection reaches the status
    // callback on the main thread, as any thread may change it (a worker logs the device out)
    protected final Observable.OnPropertyChangedCallback mPropertyCallback = new Observable.OnPropertyChangedCallback() {
        @SuppressWarnings("unchecked")
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (mOnChanged != null) {
                mOnChanged.run();
            }
            if (sender == mRsDevice.isConnected && mDeviceStatusCallback != null) {
                new Handler(Looper.getMainLooper()).post(() -> mDeviceStatusCallback.onDeviceStatus(mRsDevice, (T) DeviceListItem.this));
            }
        }
    };

    @Override
    public int getItemType() {
        return TYPE_DEVICE;
    }

    public RSDevice getRsDevice() {
        return mRsDevice;
    }

    public void setRsDevice(RSDevice rsDevice) {
        mRsDevice = rsDevice;
    }

    public void setDeviceItemInterface(DeviceItemInterface<T> deviceItemInterface) {
        mDeviceItemInterface = deviceItemInterface;
    }

    public void setDeviceStatusCallback(DeviceStatusCallback<T> deviceStatusCallback) {
        mDeviceStatusCallback = deviceStatusCallback;
    }

    /** Set by the list adapter to redraw this row. */
    public void setOnChanged(Runnable onChanged) {
        mOnChanged = onChanged;
    }

    @SuppressWarnings("unchecked")
    public void onClick() {
        if (mDeviceItemInterface != null) {
            mDeviceItemInterface.onDeviceItemClick((T) this);
        }
    }

    public void registerPropertyCallback() {
        mRsDevice.isConnected.addOnPropertyChangedCallback(mPropertyCallback);
    }

    public void unRegisterPropertyCallback() {
        mRsDevice.isConnected.removeOnPropertyChangedCallback(mPropertyCallback);
    }
}
