// Stand-in for the Google Cast SDK (a device; Google's repository only): no receiver is ever found, so the
// button gets no routes to offer.
package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;

public final class CastButtonFactory {
    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
    }
}
