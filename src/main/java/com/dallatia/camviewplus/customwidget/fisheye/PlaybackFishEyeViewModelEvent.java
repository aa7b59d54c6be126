package com.dallatia.camviewplus.customwidget.fisheye;

/** Fish-eye panel on the playback screen: 1 toggles it (its close button), 2 tells that it is shown. */
public class PlaybackFishEyeViewModelEvent {
    private final int mEventType;

    public PlaybackFishEyeViewModelEvent(int eventType) {
        mEventType = eventType;
    }

    public int getEventType() {
        return mEventType;
    }
}
