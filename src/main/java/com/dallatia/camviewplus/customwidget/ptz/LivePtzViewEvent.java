package com.dallatia.camviewplus.customwidget.ptz;

import com.dallatia.camviewplus.model.data.BusEvent;

/** Asks the live screen to open (1) or close (2) the PTZ panel. */
public class LivePtzViewEvent extends BusEvent {

    public LivePtzViewEvent(int eventType) {
        super(eventType);
    }
}
