package com.dallatia.camviewplus.customwidget.listpopupwindow;

/**
 * One row of an {@link RSPopWindow}; the text resource id also identifies the row.
 */
public class PopupItem {
    private final int mIconRes;
    private final int mTextRes;

    public PopupItem(int iconRes, int textRes) {
        mIconRes = iconRes;
        mTextRes = textRes;
    }

    public int getIconRes() {
        return mIconRes;
    }

    public int getTextRes() {
        return mTextRes;
    }
}
