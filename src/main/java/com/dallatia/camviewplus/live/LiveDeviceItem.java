package com.dallatia.camviewplus.live;

import androidx.databinding.ObservableBoolean;

import com.dallatia.camviewplus.adapter.DeviceListItem;

/** A device row of the live device list, with its channels as sub items; a change of the device's name redraws it too. */
public class LiveDeviceItem extends DeviceListItem<LiveDeviceItem, LiveChannelItem> {

    /** The row's push switch (products that show it in live). */
    public static class NotificationSettingItem {
        public final ObservableBoolean enabled = new ObservableBoolean(false);
    }

    public final ObservableBoolean expanded = new ObservableBoolean(false);
    private final NotificationSettingItem mNotificationSettingItem = new NotificationSettingItem();

    public NotificationSettingItem getNotificationSettingItem() {
        return mNotificationSettingItem;
    }

    @Override
    public void registerPropertyCallback() {
        super.registerPropertyCallback();
        getRsDevice().deviceNameObservable.addOnPropertyChangedCallback(mPropertyCallback);
    }

    @Override
    public void unRegisterPropertyCallback() {
        super.unRegisterPropertyCallback();
        getRsDevice().deviceNameObservable.removeOnPropertyChangedCallback(mPropertyCallback);
    }
}
