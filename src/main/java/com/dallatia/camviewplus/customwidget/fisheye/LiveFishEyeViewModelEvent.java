package com.dallatia.camviewplus.customwidget.fisheye;

/** Fish-eye panel on the live screen: 1 toggles it (its close button), 2 tells that it is shown. */
public class LiveFishEyeViewModelEvent {
    private final int mEventType;

    public LiveFishEyeViewModelEvent(int eventType) {
        mEventType = eventType;
    }

    public int getEventType() {
        return mEventType;
    }
}
