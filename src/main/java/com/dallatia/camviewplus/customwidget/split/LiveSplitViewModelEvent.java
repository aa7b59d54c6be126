package com.dallatia.camviewplus.customwidget.split;

/** The split picked in SplitView: 1, 4, 6, 8, 9 or 16 windows. */
public class LiveSplitViewModelEvent {
    private final int mEventType;

    public LiveSplitViewModelEvent(int eventType) {
        mEventType = eventType;
    }

    public int getEventType() {
        return mEventType;
    }
}
