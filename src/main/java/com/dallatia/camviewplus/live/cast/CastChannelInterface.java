package com.dallatia.camviewplus.live.cast;

import com.dallatia.camviewplus.model.data.RSChannel;

/** Casts a channel: castType 0 to a Google Cast receiver, 1 to a fling player. */
public interface CastChannelInterface {
    void onCastChannel(RSChannel channel, int castType);
}
