// Stand-in for the Google Cast SDK (a device; Google's repository only): no receiver is ever found, so no
// cast session is ever current.
package com.google.android.gms.cast.framework;

public class SessionManager {
    private CastSession mCurrentSession;

    public CastSession getCurrentCastSession() {
        return mCurrentSession;
    }
}
