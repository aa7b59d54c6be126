package com.dallatia.camviewplus.customwidget.ptz;

/** Asks the live screen to open (1) or close (2) the PTZ panel. */
public class LivePtzViewEvent {
    private final int mEventType;

    public LivePtzViewEvent(int eventType) {
        mEventType = eventType;
    }

    public int getEventType() {
        return mEventType;
    }
}
