package com.dallatia.common.log;

import com.dallatia.camviewplus.utils.LogUtils;

/** The modules' logger; its lines go where the app's do. */
public class Logger {

    public static void e(String tag, String msg) {
        LogUtils.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        LogUtils.i(tag, msg);
    }
}
