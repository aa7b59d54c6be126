/*
 * Hosts the playback fragment and feeds it the request that launched the screen. On a fresh start
 * it takes the sticky PlaybackEvent off the bus and passes it, with the single-live flag, to the
 * activity-scoped RemotePlayViewModel. It also tags the fragment with the event type, and it
 * forwards screen touches to the fragment.
 */
package com.dallatia.camviewplus.playback;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Hosts RemotePlayBackFragment. The sticky PlaybackEvent posted before the start says what to play
 * (extra "is_single_live" from Live); the fragment then gets arguments so that it plays it.
 */
public class RemotePlayActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.remoteplay_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removed on every create, including recreation, so a later start never sees a stale
        // event. After recreation the fragment manager restores the fragment instead.
        PlaybackEvent<?> event = EventBus.getDefault().removeStickyEvent(PlaybackEvent.class);
        if (savedInstanceState == null) {
            RemotePlayBackFragment fragment = RemotePlayBackFragment.newInstance();
            if (event != null) {
                // Kept in the activity's ViewModel, which survives configuration changes.
                new ViewModelProvider(this).get(RemotePlayViewModel.class).setPlayback(event, getIntent().getBooleanExtra("is_single_live", false));
                // Relies on newInstance having set an arguments Bundle.
                fragment.getArguments().putInt("playType", event.getEventType());
            }
            // commitNow attaches the fragment synchronously, so findFragmentById finds it right
            // away.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_remoteplay, fragment).commitNow();
        }
    }

    /** Landscape taps show or hide the fragment's tools. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_remoteplay);
        if (fragment instanceof RemotePlayBackFragment) {
            // Only down (x) and up (x and y) are forwarded, letting the fragment compare the two
            // ends of one tap.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                ((RemotePlayBackFragment) fragment).setTouchDown(ev.getX());
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                ((RemotePlayBackFragment) fragment).setTouchUp(ev.getX(), ev.getY());
            }
        }
        // The event is still dispatched normally; the fragment only observes it.
        return super.dispatchTouchEvent(ev);
    }
}
