package com.dallatia.camviewplus.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** The playback device list: the same rows as the live one's. */
public class PlaybackDevExpandableAdapter extends LiveDeviceExpandableAdapter {

    public PlaybackDevExpandableAdapter(List<MultiItemEntity> data) {
        super(data);
    }
}
