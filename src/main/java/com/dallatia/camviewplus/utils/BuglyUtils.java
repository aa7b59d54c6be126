package com.dallatia.camviewplus.utils;

import android.content.Context;

/**
 * The user's consent to crash reporting ("enableBugly", the user experience plan). The upload
 * service is not part of this build: crash logs stay in AppFileUtils.crashLogDir.
 */
public class BuglyUtils {

    public static void initBuglyCrashReport(Context context) {
        LogUtils.i("BuglyUtils", "crash report consent: %b", PreferenceUtils.getBoolean(context, "enableBugly", false));
    }

    public static void enableBugly(Context context, boolean enable) {
        PreferenceUtils.setBoolean(context, "enableBugly", enable);
    }
}
