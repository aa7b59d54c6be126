package com.dallatia.camviewplus.customwidget.talk;

/** Talk state for the live screen: 1 closed, 2 reset, 3 start and 4 stop the call timer. */
public class LiveTalkViewModelEvent {
    private final int mEventType;

    public LiveTalkViewModelEvent(int eventType) {
        mEventType = eventType;
    }

    public int getEventType() {
        return mEventType;
    }
}
