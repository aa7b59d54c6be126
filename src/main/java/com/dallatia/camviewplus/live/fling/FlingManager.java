package com.dallatia.camviewplus.live.fling;

import android.content.Context;

import com.dallatia.camviewplus.utils.LogUtils;

/**
 * Hands a stream to a fling player (a TV) on the local network. No fling service answers here,
 * so discovery never finds a player, no device is ever chosen and nothing is flung.
 */
public class FlingManager {
    private static final String TAG = "FlingManager";
    private static FlingManager sInstance;
    private FlingListener mFlingListener;
    private String mCurrentDevice;

    public static synchronized FlingManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FlingManager();
        }
        return sInstance;
    }

    public void setFlingListener(FlingListener listener) {
        mFlingListener = listener;
    }

    /** Starts discovery; the listener would hear onDiscovered for each player found. */
    public void start() {
        LogUtils.d(TAG, "discovery started, listener %s", mFlingListener);
    }

    public void stop() {
        LogUtils.d(TAG, "discovery stopped");
    }

    /** The chosen player, or null. */
    public String getCurrentDevice() {
        return mCurrentDevice;
    }

    public void fling(String url, String title) {
        LogUtils.i(TAG, "fling %s (%s) to %s", title, url, mCurrentDevice);
    }
}
