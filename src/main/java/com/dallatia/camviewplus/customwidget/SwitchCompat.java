package com.dallatia.camviewplus.customwidget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's on/off switch, declared in layouts; a click toggles it.
 */
public class SwitchCompat extends androidx.appcompat.widget.SwitchCompat {

    public SwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
