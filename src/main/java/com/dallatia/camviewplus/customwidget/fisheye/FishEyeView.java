/*
 * Panel that writes the chosen mount and picture mode into a shared FishEyeViewModel and mirrors
 * them back. Each row click sets the matching index (mount 0-2, picture 0-3), and refresh selects
 * the entries at the model's current values. The close row posts event 1 to the playback or live
 * screen, chosen by mPlayback. Event 2 from either screen sets mPlayback while the panel is
 * attached.
 */
package com.dallatia.camviewplus.customwidget.fisheye;

import android.content.Context;
import android.widget.LinearLayout;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.customwidget.ToolPanel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** The fish-eye panel of the live and playback screens: mount and picture choice, and close. */
public class FishEyeView extends ToolPanel {
    private final FishEyeViewModel mViewModel;
    private final LinearLayout mInstallRow;
    private final LinearLayout mShowRow;
    /** Shown last by the playback screen, so close goes back there. */
    private boolean mPlayback;

    public FishEyeView(Context context, FishEyeViewModel viewModel) {
        super(context);
        mViewModel = viewModel;
        mInstallRow = addRow(viewModel.installMode::set, R.string.FISHEYE_CEIL, R.string.FISHEYE_WALL, R.string.FISHEYE_DESK);
        mShowRow = addRow(viewModel.showMode::set, R.string.FISHEYE_ORIGINAL, R.string.FISHEYE_PANORAMA,
                R.string.FISHEYE_DOUBLE_PANORAMA, R.string.FISHEYE_FOUR_VIEWS);
        // The close row ignores its index; only the last event-2 sender decides where event 1
        // goes, and the live screen is the default.
        addRow(i -> EventBus.getDefault().post(mPlayback ? new PlaybackFishEyeViewModelEvent(1) : new LiveFishEyeViewModelEvent(1)),
                R.string.IDS_CLOSE);
        follow(viewModel.installMode, viewModel.showMode);
    }

    /** Listens while shown: the screen tells with event 2 that it has just shown this panel. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws when an already registered subscriber registers again, so a repeated
        // attach is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops events from reaching a panel that is no longer on screen.
        unRegisterEvent();
        super.onDetachedFromWindow();
    }

    public void unRegisterEvent() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LiveFishEyeViewModelEvent event) {
        if (event.getEventType() == 2) {
            mPlayback = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlaybackFishEyeViewModelEvent event) {
        if (event.getEventType() == 2) {
            mPlayback = true;
        }
    }

    @Override
    protected void refresh() {
        select(mInstallRow, mViewModel.installMode.get());
        select(mShowRow, mViewModel.showMode.get());
    }
}
