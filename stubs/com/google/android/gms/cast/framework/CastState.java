// Stand-in for the Google Cast SDK (a device; Google's repository only): the cast states.
package com.google.android.gms.cast.framework;

public final class CastState {
    public static final int NO_DEVICES_AVAILABLE = 1;
}
