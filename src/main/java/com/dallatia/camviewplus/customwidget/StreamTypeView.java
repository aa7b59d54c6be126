/*
 * Panel of two buttons that switch the selected window's stream. It keeps its own callback on the
 * view model's streamType and marks the matching button whenever streamType changes.
 * registerEventBus and unRegisterEventBus attach and detach the callback; the constructor already
 * registers it.
 */
package com.dallatia.camviewplus.customwidget;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.databinding.Observable;

import com.dallatia.camviewplus.R;

/** The stream-type panel of the selected window: main or sub stream (LiveVideoViewViewModel.STREAM_*), the one in use marked. */
public class StreamTypeView extends ToolPanel {
    private final StreamTypeViewModel mViewModel;
    private final LinearLayout mRow;
    /**
     * Keeps the callback from being added twice when registerEventBus is called again.
     */
    private boolean mRegistered;
    private final Observable.OnPropertyChangedCallback mCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Reads the value again rather than the sender, so the mark always matches the current
            // streamType.
            select(mRow, mViewModel.streamType.get());
        }
    };

    public StreamTypeView(Context context, StreamTypeViewModel viewModel) {
        super(context);
        mViewModel = viewModel;
        mRow = addRow(viewModel::setStreamType, R.string.LIVE_STREAM_MAIN, R.string.LIVE_STREAM_SUB);
        registerEventBus();
    }

    /** Follows the window's stream type. */
    public void registerEventBus() {
        if (!mRegistered) {
            mRegistered = true;
            mViewModel.streamType.addOnPropertyChangedCallback(mCallback);
        }
        // Re-marks even when already registered, so registering again after the window has changed
        // shows its current stream.
        select(mRow, mViewModel.streamType.get());
    }

    public void unRegisterEventBus() {
        // Cleared so that a later registerEventBus adds the callback again.
        mRegistered = false;
        mViewModel.streamType.removeOnPropertyChangedCallback(mCallback);
    }
}
