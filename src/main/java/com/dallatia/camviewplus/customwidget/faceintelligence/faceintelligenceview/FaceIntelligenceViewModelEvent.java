package com.dallatia.camviewplus.customwidget.faceintelligence.faceintelligenceview;

import com.dallatia.camviewplus.model.data.BusEvent;

/** Asks the live screen to open the face intelligence settings of the current channel (1). */
public class FaceIntelligenceViewModelEvent extends BusEvent {

    public FaceIntelligenceViewModelEvent(int eventType) {
        super(eventType);
    }
}
