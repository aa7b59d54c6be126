package com.dallatia.camviewplus.live.fling;

/** Fling discovery callbacks, from the discovery thread. */
public interface FlingListener {
    void onDiscoverFailed();

    void onStatusChange();

    void onDiscovered();

    void onLost();
}
