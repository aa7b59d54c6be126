package com.dallatia.camviewplus.live;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dallatia.camviewplus.model.data.DeviceStatusCallback;
import com.dallatia.camviewplus.model.data.RSDevice;

/** A device row of the live device list, with its channels as sub items. */
public class LiveDeviceItem extends AbstractExpandableItem<LiveChannelItem> implements MultiItemEntity {
    public static final int TYPE_DEVICE = 0;

    public interface DeviceItemInterface {
        void onDeviceItemClick(LiveDeviceItem item);
    }

    /** The row's push switch (products that show it in live). */
    public static class NotificationSettingItem {
        public final ObservableBoolean enabled = new ObservableBoolean(false);
    }

    public final ObservableBoolean expanded = new ObservableBoolean(false);
    private final NotificationSettingItem mNotificationSettingItem = new NotificationSettingItem();
    private RSDevice mRsDevice;
    private DeviceItemInterface mDeviceItemInterface;
    private DeviceStatusCallback<LiveDeviceItem> mDeviceStatusCallback;
    private Runnable mOnChanged;

    // a change of the device's connection or name redraws the row and reaches the status callback
    private final Observable.OnPropertyChangedCallback mPropertyCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (mOnChanged != null) {
                mOnChanged.run();
            }
            if (sender == mRsDevice.isConnected && mDeviceStatusCallback != null) {
                mDeviceStatusCallback.onDeviceStatus(mRsDevice, LiveDeviceItem.this);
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

    public void setDeviceItemInterface(DeviceItemInterface deviceItemInterface) {
        mDeviceItemInterface = deviceItemInterface;
    }

    public void setDeviceStatusCallback(DeviceStatusCallback<LiveDeviceItem> deviceStatusCallback) {
        mDeviceStatusCallback = deviceStatusCallback;
    }

    public NotificationSettingItem getNotificationSettingItem() {
        return mNotificationSettingItem;
    }

    /** Set by the list adapter to redraw this row. */
    public void setOnChanged(Runnable onChanged) {
        mOnChanged = onChanged;
    }

    public void onClick() {
        if (mDeviceItemInterface != null) {
            mDeviceItemInterface.onDeviceItemClick(this);
        }
    }

    public void registerPropertyCallback() {
        mRsDevice.isConnected.addOnPropertyChangedCallback(mPropertyCallback);
        mRsDevice.deviceNameObservable.addOnPropertyChangedCallback(mPropertyCallback);
    }

    public void unRegisterPropertyCallback() {
        mRsDevice.isConnected.removeOnPropertyChangedCallback(mPropertyCallback);
        mRsDevice.deviceNameObservable.removeOnPropertyChangedCallback(mPropertyCallback);
    }
}
