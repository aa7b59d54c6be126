package com.dallatia.camviewplus.live;

import com.dallatia.camviewplus.adapter.ChannelListItem;

/** A channel row under its device in the live device list. */
public class LiveChannelItem extends ChannelListItem<LiveChannelItem> {
}
