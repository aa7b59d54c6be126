/*
 * Panel with one row of two buttons that set the same stream type on every window. It follows the
 * view model's checkedStreamType while attached, and refresh marks the button at that index.
 */
package com.dallatia.camviewplus.customwidget;

import android.content.Context;
import android.widget.LinearLayout;

import com.dallatia.camviewplus.R;

/** The set-all-streams panel: main or sub stream (LiveVideoViewViewModel.STREAM_*) for every window, the one set marked. */
public class SetAllStreamTypeView extends ToolPanel {
    private final SetAllStreamTypeViewModel mViewModel;
    private final LinearLayout mRow;

    public SetAllStreamTypeView(Context context, SetAllStreamTypeViewModel viewModel) {
        super(context);
        mViewModel = viewModel;
        // The button index (0 main, 1 sub) is passed to setStreamType as the stream type itself.
        mRow = addRow(viewModel::setStreamType, R.string.LIVE_STREAM_MAIN, R.string.LIVE_STREAM_SUB);
        follow(viewModel.checkedStreamType);
    }

    @Override
    protected void refresh() {
        // A value of -1 dims both buttons, since no child has that index.
        select(mRow, mViewModel.checkedStreamType.get());
    }
}
