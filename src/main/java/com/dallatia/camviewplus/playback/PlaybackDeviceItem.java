package com.dallatia.camviewplus.playback;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dallatia.camviewplus.model.data.DeviceStatusCallback;
import com.dallatia.camviewplus.model.data.RSDevice;

/** A device row of the playback device list, with its channels as sub items; a click plays all its channels. */
public class PlaybackDeviceItem extends AbstractExpandableItem<PlaybackChannelItem> implements MultiItemEntity {
    public static final int TYPE_DEVICE = 0;

    public interface DeviceItemInterface {
        void onDeviceItemClick(PlaybackDeviceItem item);
    }

    public final ObservableBoolean expandState = new ObservableBoolean(false);
    private RSDevice mRsDevice;
    private DeviceItemInterface mDeviceItemInterface;
    private DeviceStatusCallback<PlaybackDeviceItem> mDeviceStatusCallback;
    private Runnable mOnChanged;

    // a change of the device's connection redraws the row and reaches the status callback
    private final Observable.OnPropertyChangedCallback mPropertyCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (mOnChanged != null) {
                mOnChanged.run();
            }
            if (mDeviceStatusCallback != null) {
                mDeviceStatusCallback.onDeviceStatus(mRsDevice, PlaybackDeviceItem.this);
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

    public void setDeviceStatusCallback(DeviceStatusCallback<PlaybackDeviceItem> deviceStatusCallback) {
        mDeviceStatusCallback = deviceStatusCallback;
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
    }

    public void unRegisterPropertyCallback() {
        mRsDevice.isConnected.removeOnPropertyChangedCallback(mPropertyCallback);
    }
}
