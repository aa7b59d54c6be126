package com.dallatia.camviewplus.live.fling;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.dallatia.camviewplus.R;

import org.greenrobot.eventbus.EventBus;

/** The list of fling players found; none is ever found, and a tap closes it. */
public class FlingDeviceView extends TextView {
    public FlingDeviceView(Context context) {
        super(context);
        setText(R.string.LIVE_FLING_NO_DEVICE);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xCC000000);
        setOnClickListener(v -> EventBus.getDefault().post(new FlingEvent(1)));
    }
}
