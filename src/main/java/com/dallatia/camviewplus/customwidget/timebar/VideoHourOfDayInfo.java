/*
 * Holds one recording for the time bar: its begin and end time, which ScalableTimebarView places
 * on its millisecond scale, and its record type.
 */
package com.dallatia.camviewplus.customwidget.timebar;

import java.util.List;

/** One recording on the time bar: its span in milliseconds and record type. */
public class VideoHourOfDayInfo {
    private final int index;
    /**
     * The time bar draws type 1 as a normal record and every other value as an event record.
     */
    private final int type;
    private final int newRecordType;
    private final List<String> recordTypeArr;
    /**
     * The time bar compares these with its own times, which start from System.currentTimeMillis.
     */
    private final long beginTime;
    private final long endTime;

    public VideoHourOfDayInfo(int index, int type, int newRecordType, List<String> recordTypeArr, long beginTime, long endTime) {
        this.index = index;
        this.type = type;
        this.newRecordType = newRecordType;
        this.recordTypeArr = recordTypeArr;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    public int getType() {
        return type;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
