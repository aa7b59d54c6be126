package com.dallatia.camviewplus.utils;

import android.widget.FrameLayout;

/** A screen that can show a snapshot's preview in a layout over its content. */
public interface SnapShotLayoutCallback {
    void addSnapShotLayout();

    void removeSnapShotLayout();

    FrameLayout getSnapShotLayout();
}
