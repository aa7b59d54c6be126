package com.dallatia.camviewplus.utils;

import android.os.Looper;

import com.blankj.utilcode.util.FileIOUtils;

import java.io.File;

public class CrashUtils {

    /** Writes tag and the main thread's stack to a file in the crash-log folder. */
    public static void saveCrashInfo2File(String tag) {
        StringBuilder info = new StringBuilder(tag).append('\n');
        for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
            info.append("\tat ").append(element).append('\n');
        }
        LogUtils.e("CrashUtils", info.toString());
        FileIOUtils.writeFileFromString(new File(AppFileUtils.crashLogDir, tag + "_" + System.currentTimeMillis() + ".log"), info.toString());
    }
}
