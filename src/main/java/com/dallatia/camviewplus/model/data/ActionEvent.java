package com.dallatia.camviewplus.model.data;

/** An app event with an optional payload, posted on the app's buses. */
public class ActionEvent {
    private final RSDefine.ActionEventType mEventType;
    private final Object mObject;

    public ActionEvent(RSDefine.ActionEventType eventType) {
        this(eventType, null);
    }

    public ActionEvent(RSDefine.ActionEventType eventType, Object object) {
        mEventType = eventType;
        mObject = object;
    }

    public RSDefine.ActionEventType getEventType() {
        return mEventType;
    }

    public Object getObject() {
        return mObject;
    }
}
