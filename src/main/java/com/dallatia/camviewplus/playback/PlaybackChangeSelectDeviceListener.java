package com.dallatia.camviewplus.playback;

import com.dallatia.camviewplus.model.data.RSDevice;

/** Told by the playback view model when the played device changes. */
public interface PlaybackChangeSelectDeviceListener {
    void onSelectDeviceChanged(RSDevice rsDevice);
}
