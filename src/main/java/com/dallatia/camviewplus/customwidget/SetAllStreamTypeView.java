package com.dallatia.camviewplus.customwidget;

import android.content.Context;

import androidx.databinding.Observable;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.live.LiveVideoViewViewModel;

/** The set-all-streams panel: main or sub stream for every window, the one set marked. */
public class SetAllStreamTypeView extends LivePanelView {

    public SetAllStreamTypeView(Context context, SetAllStreamTypeViewModel viewModel) {
        super(context, R.string.LIVE_STREAM_ALL);
        addButton(context.getString(R.string.LIVE_STREAM_MAIN), () -> viewModel.setStreamType(LiveVideoViewViewModel.STREAM_MAIN));
        addButton(context.getString(R.string.LIVE_STREAM_SUB), () -> viewModel.setStreamType(LiveVideoViewViewModel.STREAM_SUB));
        viewModel.checkedStreamType.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                setChecked(viewModel.checkedStreamType.get());
            }
        });
    }
}
