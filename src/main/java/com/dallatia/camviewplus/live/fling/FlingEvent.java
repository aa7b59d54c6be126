package com.dallatia.camviewplus.live.fling;

import com.dallatia.camviewplus.model.data.BusEvent;

/** Fling list: 1 closes it (a device was chosen, or none). */
public class FlingEvent extends BusEvent {

    public FlingEvent(int eventType) {
        super(eventType);
    }
}
