package com.dallatia.camviewplus.playback;

/** About one playback window: 0 the selected window after a rotation, 7 (sticky) its channel for the thumbnails. */
public class RemotePlaybackVideoViewViewModelEvent {
    private final int mEventType;
    private final PlaybackChannelInfo mChannelInfo;
    private final RemotePlaybackVideoViewViewModel mViewModel;

    public RemotePlaybackVideoViewViewModelEvent(int eventType, Object data, PlaybackChannelInfo channelInfo) {
        mEventType = eventType;
        mChannelInfo = channelInfo;
        mViewModel = null;
    }

    public RemotePlaybackVideoViewViewModelEvent(int eventType, RemotePlaybackVideoViewViewModel viewModel) {
        mEventType = eventType;
        mChannelInfo = null;
        mViewModel = viewModel;
    }

    public int getEventType() {
        return mEventType;
    }

    public PlaybackChannelInfo getChannelInfo() {
        return mChannelInfo;
    }

    public RemotePlaybackVideoViewViewModel getViewModel() {
        return mViewModel;
    }
}
