package com.dallatia.camviewplus.playback;

/**
 * From the playback view model to its screen: 1 the time bar's recordings, 2 "current:mostLeft" ms,
 * 3 device list refreshed, 4 the month's days with recordings, 8 fish-eye panel, 9 smart search, 10 date picker.
 * object is the window concerned, if any.
 */
public class RemotePlaybackViewModelEvent {
    private final int mEventType;
    private final Object mObject;
    private final Object mData;

    public RemotePlaybackViewModelEvent(int eventType, Object object, Object data) {
        mEventType = eventType;
        mObject = object;
        mData = data;
    }

    public int getEventType() {
        return mEventType;
    }

    public Object getObject() {
        return mObject;
    }

    public Object getData() {
        return mData;
    }
}
