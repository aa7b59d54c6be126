package com.dallatia.camviewplus.utils;

/** Plain-text log lines, written like LogUtils's. */
public class AppLogger {

    public static void e(String tag, String msg) {
        LogUtils.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        LogUtils.i(tag, msg);
    }
}
