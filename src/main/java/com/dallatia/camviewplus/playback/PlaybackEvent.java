package com.dallatia.camviewplus.playback;

/**
 * Sticky event read by RemotePlayActivity: what to play. 16 from Live (the channels), 17 from an alarm
 * (the channels, the alarm type and the start time "yyyy-MM-dd HH:mm:ss").
 */
public class PlaybackEvent<T> {
    private final int mEventType;
    private T mData;
    private int mAlarmType;
    private String mStartTime;

    public PlaybackEvent(int eventType) {
        mEventType = eventType;
    }

    public int getEventType() {
        return mEventType;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
    }

    public void setAlarmType(int alarmType) {
        mAlarmType = alarmType;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String startTime) {
        mStartTime = startTime;
    }
}
