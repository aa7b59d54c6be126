package com.dallatia.camviewplus.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * The app's logger: logcat, and after init a file per day in the log folder. The message is a
 * format when arguments follow; a Throwable as last argument adds its stack trace.
 */
public class LogUtils {
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private static Writer sWriter;

    public static synchronized void init(Context context, String fileName, String dir) {
        close();
        File file = new File(dir, fileName + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log");
        try {
            file.getParentFile().mkdirs();
            sWriter = new FileWriter(file, true);
        } catch (IOException e) {
            Log.e("LogUtils", "cannot open " + file, e);
        }
    }

    public static void d(String tag, String format, Object... args) {
        log(Log.DEBUG, tag, format, args);
    }

    public static void i(String tag, String format, Object... args) {
        log(Log.INFO, tag, format, args);
    }

    public static void w(String tag, String format, Object... args) {
        log(Log.WARN, tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        log(Log.ERROR, tag, format, args);
    }

    /** Writes out the buffered lines, e.g. before the log folder is zipped. */
    public static synchronized void appenderFlush() {
        try {
            if (sWriter != null) {
                sWriter.flush();
            }
        } catch (IOException ignored) {
        }
    }

    public static synchronized void close() {
        appenderFlush();
        try {
            if (sWriter != null) {
                sWriter.close();
            }
        } catch (IOException ignored) {
        }
        sWriter = null;
    }

    private static void log(int priority, String tag, String format, Object[] args) {
        String msg = String.valueOf(format);
        if (args != null && args.length > 0) {
            try {
                msg = String.format(Locale.US, msg, args);
            } catch (IllegalFormatException ignored) {
            }
            if (args[args.length - 1] instanceof Throwable) {
                msg += '\n' + Log.getStackTraceString((Throwable) args[args.length - 1]);
            }
        }
        Log.println(priority, tag, msg);
        synchronized (LogUtils.class) {
            if (sWriter != null) {
                try {
                    sWriter.write(TIME.format(new Date()) + " " + "VDIWE".charAt(priority - Log.VERBOSE) + "/" + tag + ": " + msg + "\n");
                } catch (IOException ignored) {
                }
            }
        }
    }
}
