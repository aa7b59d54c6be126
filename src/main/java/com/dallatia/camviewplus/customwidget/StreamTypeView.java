package com.dallatia.camviewplus.customwidget;

import android.content.Context;

import androidx.databinding.Observable;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.live.LiveVideoViewViewModel;

/** The stream-type panel of the selected window: main or sub stream, the one in use marked. */
public class StreamTypeView extends LivePanelView {
    private final StreamTypeViewModel mViewModel;
    private boolean mRegistered;
    private final Observable.OnPropertyChangedCallback mCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            setChecked(mViewModel.streamType.get());
        }
    };

    public StreamTypeView(Context context, StreamTypeViewModel viewModel) {
        super(context, R.string.LIVE_TOOL_STREAM);
        mViewModel = viewModel;
        addButton(context.getString(R.string.LIVE_STREAM_MAIN), () -> viewModel.setStreamType(LiveVideoViewViewModel.STREAM_MAIN));
        addButton(context.getString(R.string.LIVE_STREAM_SUB), () -> viewModel.setStreamType(LiveVideoViewViewModel.STREAM_SUB));
        registerEventBus();
    }

    /** Follows the window's stream type. */
    public void registerEventBus() {
        if (!mRegistered) {
            mRegistered = true;
            mViewModel.streamType.addOnPropertyChangedCallback(mCallback);
        }
        setChecked(mViewModel.streamType.get());
    }

    public void unRegisterEventBus() {
        mRegistered = false;
        mViewModel.streamType.removeOnPropertyChangedCallback(mCallback);
    }
}
