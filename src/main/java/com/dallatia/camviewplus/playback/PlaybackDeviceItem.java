package com.dallatia.camviewplus.playback;

import androidx.databinding.ObservableBoolean;

import com.dallatia.camviewplus.adapter.DeviceListItem;

/** A device row of the playback device list, with its channels as sub items. */
public class PlaybackDeviceItem extends DeviceListItem<PlaybackDeviceItem, PlaybackChannelItem> {
    public final ObservableBoolean expandState = new ObservableBoolean(false);
}
