package com.dallatia.camviewplus.playback;

import com.dallatia.camviewplus.model.data.BusEvent;

/**
 * From the playback view model to its screen: 1 the time bar's recordings, 2 "current:mostLeft" ms,
 * 3 device list refreshed, 4 the month's days with recordings, 8 fish-eye panel, 9 smart search, 10 date picker.
 * object is the window concerned, if any.
 */
public class RemotePlaybackViewModelEvent extends BusEvent {

    public RemotePlaybackViewModelEvent(int eventType, Object object, Object data) {
        super(eventType, data, object);
    }
}
