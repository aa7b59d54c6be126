package com.dallatia.camviewplus.live.cast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.Utils;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

/** Follows the cast state while its owner is resumed: shows the cast button when receivers exist. */
public class GoogleCastWithLifeObserver implements LifecycleEventObserver {
    private final CastStateListener mListener;

    public interface CastStateListener {
        void onCastConnected(boolean connected);

        void onNeedShow(boolean needShow);
    }

    public GoogleCastWithLifeObserver(CastStateListener listener) {
        mListener = listener;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            mListener.onNeedShow(castContext().getCastState() != CastState.NO_DEVICES_AVAILABLE);
            mListener.onCastConnected(getSession() != null);
        }
    }

    /** The media client of the current cast session, or null without one. */
    public RemoteMediaClient getRemoteMediaClient() {
        CastSession session = getSession();
        return session == null ? null : session.getRemoteMediaClient();
    }

    private CastSession getSession() {
        return castContext().getSessionManager().getCurrentCastSession();
    }

    private static CastContext castContext() {
        return CastContext.getSharedInstance(Utils.getApp());
    }
}
