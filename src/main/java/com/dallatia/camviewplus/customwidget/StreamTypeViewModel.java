package com.dallatia.camviewplus.customwidget;

import androidx.databinding.ObservableInt;

import com.dallatia.camviewplus.live.LiveVideoViewViewModel;

import javax.inject.Inject;

/** The stream-type panel of one window: shows its stream and switches it. */
public class StreamTypeViewModel {
    /** The window's stream (LiveVideoViewViewModel.STREAM_*), -1 without a window. */
    public final ObservableInt streamType = new ObservableInt(-1);
    private LiveVideoViewViewModel mLiveVideoViewViewModel;

    @Inject
    public StreamTypeViewModel() {
    }

    public void setLiveVideoViewViewModel(LiveVideoViewViewModel liveVideoViewViewModel) {
        mLiveVideoViewViewModel = liveVideoViewViewModel;
        streamType.set(liveVideoViewViewModel == null ? -1 : liveVideoViewViewModel.getStreamType());
    }

    /** Switches the window's stream. */
    public void setStreamType(int type) {
        if (mLiveVideoViewViewModel != null) {
            mLiveVideoViewViewModel.setStreamType(type);
            streamType.set(type);
        }
    }
}
