package com.dallatia.camviewplus.live;

import com.dallatia.camviewplus.model.data.BusEvent;

/**
 * A live tool request, posted on the greenrobot bus for LiveFragment: 0 fish-eye, 3 PTZ, 5 stream type,
 * 8 split (data Boolean), 9 channel talk, 10 close panel, 11 playback, 12 group, 17 face tool, 19 remote
 * setting, 20 manual alarm, 22 force preview off, 23 IP speakers, 24 device talk, 25 light and siren
 * (object the button), 26 rotate. data is the current device where the type needs one.
 */
public class LiveVideoViewViewModelEvent extends BusEvent {

    public LiveVideoViewViewModelEvent(int eventType, Object data, Object object) {
        super(eventType, data, object);
    }
}
