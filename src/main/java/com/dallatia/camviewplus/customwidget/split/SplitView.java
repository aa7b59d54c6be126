package com.dallatia.camviewplus.customwidget.split;

import android.content.Context;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.customwidget.LivePanelView;

import org.greenrobot.eventbus.EventBus;

/** The split panel: a button for each split; a tap posts LiveSplitViewModelEvent. */
public class SplitView extends LivePanelView {
    private static final int[] SPLITS = {1, 4, 6, 8, 9, 16};

    public SplitView(Context context) {
        super(context, R.string.LIVE_TOOL_SPLIT);
        for (int split : SPLITS) {
            addButton(String.valueOf(split), () -> EventBus.getDefault().post(new LiveSplitViewModelEvent(split)));
        }
    }

    /** Marks the split in use. */
    public void setSplitType(int split) {
        int index = -1;
        for (int i = 0; i < SPLITS.length; i++) {
            index = SPLITS[i] == split ? i : index;
        }
        setChecked(index);
    }

    /** A column beside the grid in landscape, a row under it in portrait. */
    public void setLand(boolean land) {
        mButtons.setOrientation(land ? VERTICAL : HORIZONTAL);
    }

    public void fadeInAnim() {
        mButtons.setAlpha(0f);
        mButtons.animate().alpha(1f).setDuration(200).start();
    }

    public void fadeOutAnim() {
        mButtons.animate().alpha(0f).setDuration(200).start();
    }
}
