/*
 * Binds the portrait live screen. The constructor wraps the title bar, the bottom tool bar and the
 * device panel in their own bindings. setViewmodel drives the menu, the account text and the alarm
 * icon from the view model and hands the rest to the bottom tool bar binding, while
 * setClickListener wires the title bar and account clicks to a separate listener. The two setters
 * are independent, and each can be called again.
 */
package com.dallatia.camviewplus.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.live.LiveClickListener;
import com.dallatia.camviewplus.live.LiveViewModel;

/** Binding of live_frag, the portrait live screen. */
public class LiveFragBinding extends LiveBindingBase {
    public final ConstraintLayout constraintLayout;
    /**
     * Built from the toolbar_layout child, so it registers its own detach listener on that view.
     */
    public final LiveToolbarBinding toolbarLayout;
    public final FrameLayout liveVideoViewLayout;
    public final LinearLayout bottomToolbar;
    public final LiveDeviceLayoutBinding liveDeviceLayout;
    public final View menuLayout;
    public final ListView lvMenu;
    private final TextView mTvAccount;
    /**
     * Built on the same LinearLayout that bottomToolbar exposes, so both fields refer to one view.
     */
    private final LiveBottomToolbarBinding mBottomToolbarBinding;

    public LiveFragBinding(View root) {
        super(root);
        constraintLayout = (ConstraintLayout) root;
        toolbarLayout = new LiveToolbarBinding(root.findViewById(R.id.toolbar_layout));
        liveVideoViewLayout = root.findViewById(R.id.live_video_view_layout);
        bottomToolbar = root.findViewById(R.id.bottom_toolbar);
        mBottomToolbarBinding = new LiveBottomToolbarBinding(bottomToolbar);
        liveDeviceLayout = new LiveDeviceLayoutBinding(root.findViewById(R.id.live_device_layout));
        menuLayout = root.findViewById(R.id.menu_layout);
        lvMenu = root.findViewById(R.id.lv_menu);
        mTvAccount = root.findViewById(R.id.tv_account);
    }

    public void setViewmodel(LiveViewModel viewModel) {
        // Drops only this binding's own observers; the bottom tool bar binding clears its own
        // inside its setViewmodel on the next line.
        unfollowAll();
        mBottomToolbarBinding.setViewmodel(viewModel);
        follow(viewModel.menuShown, () -> menuLayout.setVisibility(visibleIf(viewModel.menuShown.get())));
        follow(viewModel.accountText, () -> mTvAccount.setText(viewModel.accountText.get()));
        // The alarm icon lives in the title bar binding, but this binding follows the flag, so
        // unfollowAll here is what removes that observer.
        follow(viewModel.toolbarState.alarmIconVisible, () -> toolbarLayout.ivAlarm.setVisibility(visibleIf(viewModel.toolbarState.alarmIconVisible.get())));
    }

    /**
     * Plain click listeners, not observers: unfollowAll and detaching do not remove them, and a
     * new call replaces them.
     */
    public void setClickListener(LiveClickListener clickListener) {
        toolbarLayout.llLeft.setOnClickListener(v -> clickListener.onClickMenu());
        toolbarLayout.ivRight.setOnClickListener(v -> clickListener.onClickMore());
        toolbarLayout.ivForcePreview.setOnClickListener(v -> clickListener.onClickForcePreview());
        toolbarLayout.ivStream.setOnClickListener(v -> clickListener.onClickStream());
        mTvAccount.setOnClickListener(v -> clickListener.onClickAccount());
    }
}
