package com.dallatia.camviewplus.customwidget.loadingindicator.indicators;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A busy spinner that shows while work is under way. */
public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
