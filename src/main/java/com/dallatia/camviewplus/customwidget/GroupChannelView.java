package com.dallatia.camviewplus.customwidget;

import android.content.Context;
import android.widget.LinearLayout;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.live.LiveViewModel;
import com.dallatia.camviewplus.model.data.GroupRepository;
import com.dallatia.camviewplus.model.data.RSChannel;
import com.dallatia.camviewplus.model.data.RSGroup;

import java.util.List;

/**
 * The group panel: a row per channel group, a tap plays it in the grid, Edit opens the group editor. The
 * group that plays now is marked with a triangle; with the channel status shown, each row also counts its online channels.
 */
public class GroupChannelView extends ToolPanel implements LiveViewModel.LiveVideoInterface {
    private LiveViewModel mLiveViewModel;
    private final LinearLayout mGroupRows;
    private boolean mChannelStatusVisible;
    private List<RSGroup> mGroups;

    public GroupChannelView(Context context, LiveViewModel liveViewModel) {
        super(context);
        mLiveViewModel = liveViewModel;
        mGroupRows = addLine(new LinearLayout(context));
        mGroupRows.setOrientation(LinearLayout.VERTICAL);
        addRow(i -> mLiveViewModel.editGroup(null), R.string.LIVE_GROUP_NEW);
    }

    public void setLiveViewModel(LiveViewModel liveViewModel) {
        mLiveViewModel = liveViewModel;
    }

    public void setChannelStatusVisible(boolean visible) {
        mChannelStatusVisible = visible;
        refreshGroupChannels();
    }

    /** Rebuilds the rows from the stored groups. */
    public void refreshGroupChannels() {
        mGroupRows.removeAllViews();
        mGroups = GroupRepository.INSTANCE.getList();
        List<RSChannel> playing = mLiveViewModel.getPlayChannels();
        for (RSGroup group : mGroups) {
            List<RSChannel> channels = group.getChannelList();
            int online = 0;
            for (RSChannel channel : channels) {
                online += channel.isOnline.get() ? 1 : 0;
            }
            LinearLayout row = new LinearLayout(getContext());
            mGroupRows.addView(row);
            String name = (!channels.isEmpty() && channels.equals(playing) ? "\u25B6 " : "") + group.getModel().getGroupName()
                    + (mChannelStatusVisible ? " (" + online + "/" + channels.size() + ")" : "");
            addButton(row, name, v -> mLiveViewModel.playAndFit(group.getChannelList()));
            addButton(row, getContext().getString(R.string.SPEAKER_EDIT), v -> mLiveViewModel.editGroup(group));
        }
    }

    @Override
    public void onLiveChannelsChanged() {
        if (mGroups != null) {
            refreshGroupChannels();
        }
    }
}
