package com.dallatia.camviewplus.live.ipspeaker;

/** From the IP speaker list: 1 close it, 2 talk to the speaker in data, 3 edit it. */
public class IpSpeakerEvent {
    private final int mEventType;
    private final Object mData;

    public IpSpeakerEvent(int eventType, Object data) {
        mEventType = eventType;
        mData = data;
    }

    public int getEventType() {
        return mEventType;
    }

    public Object getData() {
        return mData;
    }
}
