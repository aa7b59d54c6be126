package com.dallatia.camviewplus.playback;

import com.dallatia.camviewplus.adapter.ChannelListItem;

/** A channel row under its device in the playback device list. */
public class PlaybackChannelItem extends ChannelListItem<PlaybackChannelItem> {
}
