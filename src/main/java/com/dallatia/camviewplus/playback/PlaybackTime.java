/*
 * Parses a start time once into a Calendar. It exposes the year, month and day, and can format the
 * time back with the library's default pattern.
 */
package com.dallatia.camviewplus.playback;

import com.blankj.utilcode.util.TimeUtils;

import java.util.Calendar;

/** A time to play from, "yyyy-MM-dd HH:mm:ss"; the month counts from 1. */
public class PlaybackTime {
    private final Calendar mCalendar = Calendar.getInstance();

    public PlaybackTime(String time) {
        mCalendar.setTime(TimeUtils.string2Date(time));
    }

    public int getYear() {
        return mCalendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        // Calendar months are zero-based, so March is stored as 2 and returned as 3.
        return mCalendar.get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return mCalendar.get(Calendar.DAY_OF_MONTH);
    }

    public String formatString() {
        return TimeUtils.date2String(mCalendar.getTime());
    }
}
