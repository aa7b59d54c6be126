package com.dallatia.camviewplus.functions.playback;

import java.util.List;

/** One recording found by a search: its time "begin - end" and record type bit (with the device's type name). */
public class RecordInfo {
    private final int index;
    private final int type;
    private final List<String> recordTypeArr;
    private final String time;

    public RecordInfo(int index, int type, List<String> recordTypeArr, String time) {
        this.index = index;
        this.type = type;
        this.recordTypeArr = recordTypeArr;
        this.time = time;
    }

    public int getIndex() {
        return index;
    }

    public int getType() {
        return type;
    }

    public int getNewRecordType() {
        return type;
    }

    public List<String> getRecordTypeArr() {
        return recordTypeArr;
    }

    public String getTime() {
        return time;
    }
}
