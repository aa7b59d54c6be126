package com.dallatia.camviewplus.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.dallatia.camviewplus.model.DeviceModel;
import com.dallatia.common.security.CipherProvider;

import java.io.File;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.Locale;

/** The app's folders (set by initFileDir) and small file and text helpers. */
public class AppFileUtils {
    /** The app's log files; logDirPath is the same folder. */
    public static String logDir;
    public static String logDirPath;
    /** xCrash's crash logs; crashDirPath is the same folder. */
    public static String crashLogDir;
    public static String crashDirPath;
    /** Feedback archives and shared files; both end with a separator. */
    public static String zipDirPath;
    public static String shareDirPath;

    /** Makes the app's folders under its external files folder (internal when none). */
    public static void initFileDir() {
        File root = rootDir();
        logDir = logDirPath = makeDir(root, "log");
        crashLogDir = crashDirPath = makeDir(root, "crash");
        zipDirPath = makeDir(root, "zip") + File.separator;
        shareDirPath = makeDir(root, "share") + File.separator;
    }

    /** Where the live and playback screens save snapshots (images); FileFragment lists them. */
    public static File getSnapshotDir() {
        return new File(makeDir(rootDir(), "snapshot"));
    }

    /** Where the live and playback screens save recordings (videos); FileFragment lists them. */
    public static File getRecordDir() {
        return new File(makeDir(rootDir(), "record"));
    }

    private static File rootDir() {
        File root = Utils.getApp().getExternalFilesDir(null);
        return root == null ? Utils.getApp().getFilesDir() : root;
    }

    private static String makeDir(File root, String name) {
        File dir = new File(root, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The name of the process this code runs in, e.g. "pkg" or "pkg:remote". */
    public static String getCurProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == android.os.Process.myPid()) {
                    return process.processName;
                }
            }
        }
        return context.getPackageName();
    }

    /** The app's language as the web services take it: "en-US", or the bare language. */
    public static String getAppSupportLanguageSend2Web() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A size for people: "512B", "1.50KB", "2.00MB", "1.25GB". */
    public static String byteToString(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? size + "B" : String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    /**
     * The app's language as a resource qualifier: "fr-rFR", or the bare language when the
     * locale names no country.
     */
    public static String getLocaleLanguage() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-r" + country;
    }

    // Device passwords are encrypted with a key of this app on this phone.
    private static String passwordKey() {
        return Utils.getApp().getPackageName() + Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getEncryptedPassword(String password) {
        try {
            return CipherProvider.getSimpleCipher().encrypt(passwordKey(), password);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device's password: its encrypted one decrypted, else the plain one ("" when none). */
    public static String getDecryptedPassword(DeviceModel model) {
        if (!TextUtils.isEmpty(model.getEncryptedPassword())) {
            try {
                return CipherProvider.getSimpleCipher().decrypt(passwordKey(), model.getEncryptedPassword());
            } catch (GeneralSecurityException e) {
                LogUtils.e("AppFileUtils", "getDecryptedPassword [%s]: %s", model.getAddress(), e.getMessage());
            }
        }
        return model.getPassword() == null ? "" : model.getPassword();
    }
}
