/*
 * Shows who is being talked to, a call timer and a hang-up button over the TalkViewModel. The
 * title follows the view model, and hang-up goes back to it. The timer is driven from outside
 * through the start, stop and reset methods.
 */
package com.dallatia.camviewplus.customwidget.talk;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.Chronometer;
import android.widget.TextView;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.customwidget.ToolPanel;

/** The talk panel: who is talked to, the call time and hang up. */
public class TalkView extends ToolPanel {
    private final TalkViewModel mViewModel;
    private final TextView mTitle;
    private final Chronometer mChronometer;

    public TalkView(Context context, TalkViewModel viewModel) {
        super(context);
        mViewModel = viewModel;
        mTitle = addLine(new TextView(context));
        mChronometer = addLine(new Chronometer(context));
        for (TextView text : new TextView[]{mTitle, mChronometer}) {
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.WHITE);
        }
        addRow(i -> viewModel.hangUp(), R.string.TALK_HANG_UP);
        // refresh copies this observable into the title line.
        follow(viewModel.title);
    }

    public void startChronometer() {
        // Counts on from the current base. Stopping and starting again without a reset keeps the
        // earlier time.
        mChronometer.start();
    }

    public void stopChronometer() {
        mChronometer.stop();
    }

    public void resetChronometer() {
        // Setting the base to now makes the timer show zero again.
        mChronometer.setBase(SystemClock.elapsedRealtime());
    }

    @Override
    protected void refresh() {
        mTitle.setText(mViewModel.title.get());
    }
}
