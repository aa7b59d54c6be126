package com.dallatia.camviewplus.customwidget.split;

import android.content.Context;
import android.widget.LinearLayout;

import com.dallatia.camviewplus.customwidget.ToolPanel;

import org.greenrobot.eventbus.EventBus;

/** The split panel: a button for each split; a tap posts LiveSplitViewModelEvent. */
public class SplitView extends ToolPanel {
    private static final int[] SPLITS = {1, 4, 6, 8, 9, 16};
    private final LinearLayout mRow;

    public SplitView(Context context) {
        super(context);
        mRow = addLine(new LinearLayout(context));
        for (int split : SPLITS) {
            addButton(mRow, String.valueOf(split), v -> EventBus.getDefault().post(new LiveSplitViewModelEvent(split)));
        }
    }

    /** Marks the split in use. */
    public void setSplitType(int split) {
        int index = -1;
        for (int i = 0; i < SPLITS.length; i++) {
            index = SPLITS[i] == split ? i : index;
        }
        select(mRow, index);
    }

    /** A column of full-width buttons beside the grid in landscape, a row of equal ones under it in portrait. */
    public void setLand(boolean land) {
        mRow.setOrientation(land ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        for (int i = 0; i < mRow.getChildCount(); i++) {
            mRow.getChildAt(i).setLayoutParams(land ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    : new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void fadeInAnim() {
        mRow.setAlpha(0f);
        mRow.animate().alpha(1f).setDuration(200).start();
    }

    public void fadeOutAnim() {
        mRow.animate().alpha(0f).setDuration(200).start();
    }
}
