package com.dallatia.camviewplus.customwidget.split;

import com.dallatia.camviewplus.model.data.BusEvent;

/** The split picked in SplitView: 1, 4, 6, 8, 9 or 16 windows. */
public class LiveSplitViewModelEvent extends BusEvent {

    public LiveSplitViewModelEvent(int eventType) {
        super(eventType);
    }
}
