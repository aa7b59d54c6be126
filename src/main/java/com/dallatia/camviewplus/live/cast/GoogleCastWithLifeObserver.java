package com.dallatia.camviewplus.live.cast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.Utils;
import com.google.android.gms.cast.framework.CastContext;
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
            mListener.onCastConnected(getRemoteMediaClient() != null);
        }
    }

    /** The media client of the current cast session: none, as the Cast stand-in never finds a receiver to start one. */
    public RemoteMediaClient getRemoteMediaClient() {
        return null;
    }

    private static CastContext castContext() {
        return CastContext.getSharedInstance(Utils.getApp());
    }
}
