// Stand-in for the Google Cast SDK (a device; Google's repository only): the app's cast state; no receiver
// is ever found, so there are no devices and no session.
package com.google.android.gms.cast.framework;

import android.content.Context;

public class CastContext {
    private static CastContext sInstance;

    public static synchronized CastContext getSharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CastContext();
        }
        return sInstance;
    }

    public int getCastState() {
        return CastState.NO_DEVICES_AVAILABLE;
    }
}
