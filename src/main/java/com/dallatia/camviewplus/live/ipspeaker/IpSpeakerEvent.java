package com.dallatia.camviewplus.live.ipspeaker;

import com.dallatia.camviewplus.model.data.BusEvent;

/** From the IP speaker list: 1 close it, 2 talk to the speaker in data, 3 edit it. */
public class IpSpeakerEvent extends BusEvent {

    public IpSpeakerEvent(int eventType, Object data) {
        super(eventType, data, null);
    }
}
