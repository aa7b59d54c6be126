package com.dallatia.camviewplus.live.fling;

/** Fling list: 1 closes it (a device was chosen, or none). */
public class FlingEvent {
    private final int mEventType;

    public FlingEvent(int eventType) {
        mEventType = eventType;
    }

    public int getEventType() {
        return mEventType;
    }
}
