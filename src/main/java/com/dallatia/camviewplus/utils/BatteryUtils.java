package com.dallatia.camviewplus.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.blankj.utilcode.util.Utils;

/** The system's battery optimisation, which stops the app in the background unless it is exempt. */
public class BatteryUtils {

    /** Whether the app is exempt; defValue where the system has no such optimisation. */
    public static boolean isIgnoringBatteryOptimizations(boolean defValue) {
        PowerManager manager = (PowerManager) Utils.getApp().getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || manager == null) {
            return defValue;
        }
        return manager.isIgnoringBatteryOptimizations(Utils.getApp().getPackageName());
    }

    /** Asks the user to exempt the app, from activity or, when null, from the app. */
    @SuppressLint("BatteryLife")
    public static void requestIgnoreBatteryOptimizations(Activity activity) {
        Context context = activity != null ? activity : Utils.getApp();
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + context.getPackageName()));
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
