/*
 * Binds the landscape live screen, where the video grid fills the screen and the device panel and
 * bottom tool bar appear over it. setViewmodel passes the model to the tool bar binding and then
 * follows landToolVisible to show or hide both overlays together.
 */
package com.dallatia.camviewplus.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.live.LiveViewModel;

/** Binding of live_frag_land: full-screen grid with the device list and tools over it while shown. */
public class LiveFragLandBinding extends LiveBindingBase {
    public final ConstraintLayout constraintLayout;
    public final FrameLayout liveVideoViewLayout;
    public final LiveDeviceLayoutBinding liveDeviceLayout;
    public final LiveBottomToolbarBinding bottomToolbar;

    public LiveFragLandBinding(View root) {
        super(root);
        constraintLayout = (ConstraintLayout) root;
        liveVideoViewLayout = root.findViewById(R.id.live_video_view_layout);
        liveDeviceLayout = new LiveDeviceLayoutBinding(root.findViewById(R.id.live_device_layout));
        bottomToolbar = new LiveBottomToolbarBinding(root.findViewById(R.id.bottom_toolbar));
    }

    public void setViewmodel(LiveViewModel viewModel) {
        unfollowAll();
        bottomToolbar.setViewmodel(viewModel);
        // One flag drives both overlays, so the device panel and the tool bar are always shown or
        // hidden together.
        follow(viewModel.toolbarState.landToolVisible, () -> {
            int visibility = visibleIf(viewModel.toolbarState.landToolVisible.get());
            liveDeviceLayout.llTool.setVisibility(visibility);
            bottomToolbar.llBottomToolbar.setVisibility(visibility);
        });
    }
}
