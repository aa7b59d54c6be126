/*
 * Wires the bottom tool bar of the live screen to a LiveViewModel. setViewmodel sends every
 * button's click to the view model and follows the model's observables to set the split icon, the
 * selected and enabled states and which tools are visible. Each call first drops the previous
 * model's observers, so the setter can run again with a new model.
 */
package com.dallatia.camviewplus.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ObservableBoolean;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.live.LiveViewModel;

/** Binding of live_bottom_toolbar: the tools for the selected window and its device. */
public class LiveBottomToolbarBinding extends LiveBindingBase {
    // tool button -> LiveVideoViewViewModelEvent type it posts
    private static final int[][] TOOL_EVENTS = {{R.id.tv_split, 8}, {R.id.tv_stream_type, 5}, {R.id.tv_talk, 9},
            {R.id.tv_ptz, 3}, {R.id.tv_fisheye, 0}, {R.id.tv_playback, 11}, {R.id.tv_group, 12}, {R.id.tv_rotate, 26},
            {R.id.tv_remote_setting, 19}, {R.id.tv_manual_alarm, 20}, {R.id.tv_speaker, 23}, {R.id.tv_siren, 25},
            {R.id.tv_device_talk, 24}};
    /**
     * The root itself is the tool bar, so the layout's root must be a LinearLayout or the cast
     * throws.
     */
    public final LinearLayout llBottomToolbar;

    public LiveBottomToolbarBinding(View root) {
        super(root);
        llBottomToolbar = (LinearLayout) root;
    }

    public void setViewmodel(LiveViewModel viewModel) {
        // Clears this binding's earlier observers before adding new ones; without it a second call
        // would keep the old model driving the views.
        unfollowAll();
        View root = getRoot();
        for (int[] tool : TOOL_EVENTS) {
            // Each lambda captures its own pair, so a button passes its paired number and the
            // clicked view to onClickTool.
            root.findViewById(tool[0]).setOnClickListener(v -> viewModel.onClickTool(tool[1], v));
        }
        root.findViewById(R.id.tv_snapshot).setOnClickListener(v -> viewModel.onClickSnapshot());
        root.findViewById(R.id.tv_record).setOnClickListener(v -> viewModel.onClickRecord());
        root.findViewById(R.id.tv_close).setOnClickListener(v -> viewModel.onClickClose());
        root.findViewById(R.id.tv_stop_all).setOnClickListener(v -> viewModel.onClickStopAll());
        // Cast and fling share one handler and are told apart by the argument, 0 for tv_cast and 1
        // for tv_fling.
        root.findViewById(R.id.tv_cast).setOnClickListener(v -> viewModel.onClickCast(0));
        root.findViewById(R.id.tv_fling).setOnClickListener(v -> viewModel.onClickCast(1));
        root.findViewById(R.id.tv_face).setOnClickListener(v -> viewModel.onClickFace());
        TextView split = root.findViewById(R.id.tv_split);
        // splitIcon holds a drawable resource id set as the top drawable; the zeros leave the
        // other three sides empty.
        follow(viewModel.toolbarState.splitIcon, () -> split.setCompoundDrawablesWithIntrinsicBounds(0, viewModel.toolbarState.splitIcon.get(), 0, 0));
        // Record and talk show their on state through the selected flag, and stop-all is enabled
        // only while liveIconEnabled is true.
        follow(viewModel.isRecording, () -> root.findViewById(R.id.tv_record).setSelected(viewModel.isRecording.get()));
        follow(viewModel.isTalking, () -> root.findViewById(R.id.tv_talk).setSelected(viewModel.isTalking.get()));
        follow(viewModel.liveIconEnabled, () -> root.findViewById(R.id.tv_stop_all).setEnabled(viewModel.liveIconEnabled.get()));
        showWhile(R.id.tv_cast, viewModel.castVisible);
        showWhile(R.id.tv_fling, viewModel.flingVisible);
        showWhile(R.id.ll_device_tools, viewModel.deviceToolsVisible);
        showWhile(R.id.tv_manual_alarm, viewModel.manualAlarmVisible);
        showWhile(R.id.tv_speaker, viewModel.speakerVisible);
        showWhile(R.id.tv_siren, viewModel.sirenVisible);
        showWhile(R.id.tv_device_talk, viewModel.deviceTalkVisible);
        showWhile(R.id.tv_face, viewModel.faceVisible);
    }

    /**
     * Looks the view up once, then follows the flag; a false value makes the view GONE.
     */
    private void showWhile(int id, ObservableBoolean visible) {
        View view = getRoot().findViewById(id);
        follow(visible, () -> view.setVisibility(visibleIf(visible.get())));
    }
}
