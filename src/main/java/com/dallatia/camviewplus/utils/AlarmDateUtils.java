package com.dallatia.camviewplus.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Local times as the alarm and playback screens write them. */
public class AlarmDateUtils {

    /** "yyyy-MM-dd HH:mm:ss". */
    public static String millis2String(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    /** The time playback starts from, "yyyy-MM-dd HH:mm:ss". */
    public static String getAlarmDate(long millis) {
        return millis2String(millis);
    }

    /** Today, "yyyy-MM-dd". */
    public static String getNowDay() {
        return format("yyyy-MM-dd", System.currentTimeMillis());
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
