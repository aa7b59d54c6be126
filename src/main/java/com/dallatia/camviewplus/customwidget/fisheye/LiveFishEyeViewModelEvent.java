package com.dallatia.camviewplus.customwidget.fisheye;

import com.dallatia.camviewplus.model.data.BusEvent;

/** Fish-eye panel on the live screen: 1 toggles it (its close button), 2 tells that it is shown. */
public class LiveFishEyeViewModelEvent extends BusEvent {

    public LiveFishEyeViewModelEvent(int eventType) {
        super(eventType);
    }
}
