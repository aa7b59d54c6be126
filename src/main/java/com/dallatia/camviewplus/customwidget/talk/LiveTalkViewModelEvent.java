package com.dallatia.camviewplus.customwidget.talk;

import com.dallatia.camviewplus.model.data.BusEvent;

/** Talk state for the live screen: 1 closed, 2 reset, 3 start and 4 stop the call timer. */
public class LiveTalkViewModelEvent extends BusEvent {

    public LiveTalkViewModelEvent(int eventType) {
        super(eventType);
    }
}
