package com.dallatia.camviewplus.model.data;

/** An event of a numbered type for the greenrobot bus, with its data and the object it concerns where it has them. */
public class BusEvent {
    private final int mEventType;
    private final Object mData;
    private final Object mObject;

    public BusEvent(int eventType) {
        this(eventType, null, null);
    }

    public BusEvent(int eventType, Object data, Object object) {
        mEventType = eventType;
        mData = data;
        mObject = object;
    }

    public int getEventType() {
        return mEventType;
    }

    public Object getData() {
        return mData;
    }

    public Object getObject() {
        return mObject;
    }
}
