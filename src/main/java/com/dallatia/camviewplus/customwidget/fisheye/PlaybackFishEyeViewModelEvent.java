package com.dallatia.camviewplus.customwidget.fisheye;

import com.dallatia.camviewplus.model.data.BusEvent;

/** Fish-eye panel on the playback screen: 1 toggles it (its close button), 2 tells that it is shown. */
public class PlaybackFishEyeViewModelEvent extends BusEvent {

    public PlaybackFishEyeViewModelEvent(int eventType) {
        super(eventType);
    }
}
