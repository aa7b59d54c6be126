package com.dallatia.camviewplus.playback;

import com.dallatia.camviewplus.model.data.BusEvent;

/** About one playback window: 0 the selected window after a rotation, 7 (sticky) its channel for the thumbnails. */
public class RemotePlaybackVideoViewViewModelEvent extends BusEvent {

    public RemotePlaybackVideoViewViewModelEvent(int eventType, Object data, PlaybackChannelInfo channelInfo) {
        super(eventType, channelInfo, null);
    }

    public RemotePlaybackVideoViewViewModelEvent(int eventType, RemotePlaybackVideoViewViewModel viewModel) {
        super(eventType, null, viewModel);
    }

    public PlaybackChannelInfo getChannelInfo() {
        return (PlaybackChannelInfo) getData();
    }

    public RemotePlaybackVideoViewViewModel getViewModel() {
        return (RemotePlaybackVideoViewViewModel) getObject();
    }
}
