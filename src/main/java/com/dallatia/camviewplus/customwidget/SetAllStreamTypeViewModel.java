package com.dallatia.camviewplus.customwidget;

import androidx.databinding.ObservableInt;

import com.dallatia.camviewplus.live.LiveViewModel;

import javax.inject.Inject;

/** The panel that sets one stream type on every window of the grid. */
public class SetAllStreamTypeViewModel {
    /** The stream just set (LiveVideoViewViewModel.STREAM_*), -1 for none. */
    public final ObservableInt checkedStreamType = new ObservableInt(-1);
    private LiveViewModel mLiveViewModel;

    @Inject
    public SetAllStreamTypeViewModel() {
    }

    public void setLiveViewModel(LiveViewModel liveViewModel) {
        mLiveViewModel = liveViewModel;
    }

    /** Sets type on every window. */
    public void setStreamType(int type) {
        mLiveViewModel.setAllStreamType(type);
        checkedStreamType.set(type);
    }

    public void clearStreamTypeStatus() {
        checkedStreamType.set(-1);
    }
}
