package com.dallatia.camviewplus.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.File;

public class DeviceFdUtils {

    /** An integer meta-data value of the app's manifest; 0 when missing. */
    public static int getMetaIntValue(Context context, String metaKey) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? 0 : meta.getInt(metaKey);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** How many file descriptors the process holds open. */
    public static int getFdSize() {
        String[] fds = new File("/proc/self/fd").list();
        return fds == null ? 0 : fds.length;
    }
}
