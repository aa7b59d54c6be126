package com.dallatia.camviewplus.customwidget.faceintelligence.faceintelligenceview;

/** Asks the live screen to open the face intelligence settings of the current channel (1). */
public class FaceIntelligenceViewModelEvent {
    private final int mEventType;

    public FaceIntelligenceViewModelEvent(int eventType) {
        mEventType = eventType;
    }

    public int getEventType() {
        return mEventType;
    }
}
