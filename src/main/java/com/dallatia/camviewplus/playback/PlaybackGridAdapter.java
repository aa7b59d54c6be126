package com.dallatia.camviewplus.playback;

import android.content.Context;
import android.view.View;

import com.dallatia.camviewplus.customwidget.RSGridView.BaseGridAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The playback grid's data: what each window plays, the split, the page and the selected window. In sync
 * mode a change of time or record type applies to every window.
 */
public class PlaybackGridAdapter extends BaseGridAdapter<PlaybackChannelInfo, RemotePlaybackVideoViewViewModel> {
    private final RemotePlayBackViewModel mViewModel;
    private boolean mSyncPlay;
    private String mSyncCurrentTime;

    public PlaybackGridAdapter(Context context, List<PlaybackChannelInfo> infos, RemotePlayBackViewModel viewModel) {
        super(context, 16);
        mViewModel = viewModel;
        for (int i = 0; i < infos.size(); i++) {
            mItems.put(i, infos.get(i));
        }
    }

    /** Windows whose info changed play it (or stop); the view model and the grid follow. */
    @Override
    public void notifyDataSetChanged() {
        for (Map.Entry<Integer, PlaybackChannelInfo> entry : mItems.entrySet()) {
            RemotePlaybackVideoViewViewModel window = getWindow(entry.getKey());
            if (window.getmRemotePlaybackInfo() != entry.getValue()) {
                window.play(entry.getValue());
            }
        }
        for (int i = 0; i < mWindows.size(); i++) {
            if (!mItems.containsKey(mWindows.keyAt(i))) {
                mWindows.valueAt(i).stop();
            }
        }
        mViewModel.onGridChanged(getWindow(mCurrentPosition), (mCurPageIndex + 1) + "/" + getPageCount());
        if (mDataChangedListener != null) {
            mDataChangedListener.run();
        }
    }

    @Override
    protected RemotePlaybackVideoViewViewModel createWindow(int position) {
        return new RemotePlaybackVideoViewViewModel(mContext, mViewModel);
    }

    /** The windows a change of time or record type applies to: all in sync mode, else the selected one. */
    List<Integer> getTargets() {
        return mSyncPlay ? new ArrayList<>(mItems.keySet()) : Collections.singletonList(mCurrentPosition);
    }

    PlaybackChannelInfo getInfo(int position) {
        return mItems.get(position);
    }

    RemotePlaybackVideoViewViewModel getWindowAt(int position) {
        return getWindow(position);
    }

    /** Plays info in window position. */
    void setInfo(int position, PlaybackChannelInfo info) {
        mItems.put(position, info);
    }

    public void replaceMapData(Map<Integer, PlaybackChannelInfo> infos) {
        mItems.clear();
        for (Map.Entry<Integer, PlaybackChannelInfo> entry : infos.entrySet()) {
            PlaybackChannelInfo info = entry.getValue();
            mItems.put(entry.getKey(), mSyncPlay && mSyncCurrentTime != null ? info.at(mSyncCurrentTime) : info);
        }
        mSyncCurrentTime = null;
        notifyDataSetChanged();
    }

    /** The windows' new record types (unless they already search them). */
    public void setRecordType(int recordType, List<Long> recordTypeEx, List<String> recordTypeList) {
        for (int position : getTargets()) {
            PlaybackChannelInfo info = mItems.get(position);
            RemotePlaybackVideoViewViewModel window = mWindows.get(position);
            if (info != null && (info.getRecordType() != recordType || !Objects.equals(info.getRecordTypeEx(), recordTypeEx)
                    || !Objects.equals(info.getRecordTypeList(), recordTypeList))) {
                String time = window == null || window.getCurrentPlayTime() == null ? info.getTime() : window.getCurrentPlayTime();
                mItems.put(position, new PlaybackChannelInfo(info.getmChannel(), info.getStreamType(), recordType, recordTypeEx, recordTypeList, time));
            }
        }
        notifyDataSetChanged();
    }

    /** The smallest split (1, 4, 9, 16) that shows every window on one page. */
    void setShowView() {
        setShowView(getFitShowView(), true);
    }

    public void setShowView(int showView, boolean notify) {
        setShowView(showView, notify, false);
    }

    @Override
    public void setCurrentPageIndex(int page) {
        mCurPageIndex = Math.max(0, Math.min(page, mMaxWindows / mShowView - 1));
        mCurrentPosition = mCurPageIndex * mShowView;
        notifyDataSetChanged();
    }

    public int getSelectedPos() {
        return mCurrentPosition;
    }

    @Override
    public View getView(int position) {
        return getWindow(position).getVideoView();
    }

    public boolean isSyncPlay() {
        return mSyncPlay;
    }

    public void setSyncPlay(boolean syncPlay) {
        mSyncPlay = syncPlay;
    }

    /** The time every restored window plays from in sync mode. */
    public void setSyncCurrentTime(String time) {
        mSyncCurrentTime = time;
    }

    /** What the windows play, as RemotePlayBackFragment stores and restores it. */
    public String getStopChannelsInfo() {
        JSONArray array = new JSONArray();
        try {
            for (Map.Entry<Integer, PlaybackChannelInfo> entry : mItems.entrySet()) {
                PlaybackChannelInfo info = entry.getValue();
                RemotePlaybackVideoViewViewModel window = mWindows.get(entry.getKey());
                String time = window == null || window.getCurrentPlayTime() == null ? info.getTime() : window.getCurrentPlayTime();
                array.put(new JSONObject().put("channelKeyPlayBackInfo", info.getmChannel().getModel().getPrimaryKey())
                        .put("indexPlaybackInfo", entry.getKey()).put("recordTypePlaybackInfo", info.getRecordType())
                        .put("recordTypeExPlaybackInfo", new JSONArray(info.getRecordTypeEx()))
                        .put("streamTypePlaybackInfo", info.getStreamType().name()).put("ctimePlaybackInfo", time));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return array.toString();
    }

    /** One second more played in every window. */
    void tick() {
        for (int i = 0; i < mWindows.size(); i++) {
            mWindows.valueAt(i).tick();
        }
    }

    /** Stops every window. */
    void stopAll() {
        for (int i = 0; i < mWindows.size(); i++) {
            mWindows.valueAt(i).stop();
        }
    }

    /** Stops and drops the windows; the infos stay until replaced. */
    public void onDestroy() {
        stopAll();
        mWindows.clear();
    }
}
