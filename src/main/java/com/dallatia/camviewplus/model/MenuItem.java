package com.dallatia.camviewplus.model;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

/** A side-menu entry: icon, title, a badge for devices with an upgrade and an optional unread count. */
public class MenuItem {
    private final int mResId;
    private final String mTitle;
    private final ObservableBoolean mHasUpgradeDevice = new ObservableBoolean(false);
    private final ObservableInt mUnreadCount;

    public MenuItem(int resId, String title) {
        this(resId, title, null);
    }

    public MenuItem(int resId, String title, ObservableInt unreadCount) {
        mResId = resId;
        mTitle = title;
        mUnreadCount = unreadCount;
    }

    public int getResId() {
        return mResId;
    }

    public String getTitle() {
        return mTitle;
    }

    public ObservableBoolean getHasUpgradeDevice() {
        return mHasUpgradeDevice;
    }

    /** Null when the entry shows no count. */
    public ObservableInt getUnreadCount() {
        return mUnreadCount;
    }
}
