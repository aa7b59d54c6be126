package com.dallatia.camviewplus.playback;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.dallatia.camviewplus.customwidget.RSGridView.RSGridAdapterInterface;
import com.dallatia.camviewplus.model.data.RSChannel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * The playback grid's data: what each window plays, the split, the page and the selected window. In sync
 * mode a change of time or record type applies to every window.
 */
public class PlaybackGridAdapter implements RSGridAdapterInterface {
    private static final int MAX_WINDOWS = 16;
    private final Context mContext;
    private final RemotePlayBackViewModel mViewModel;
    private final SparseArray<RemotePlaybackVideoViewViewModel> mWindows = new SparseArray<>();
    private final TreeMap<Integer, PlaybackChannelInfo> mInfos = new TreeMap<>();
    private int mShowView = 1;
    private int mPreShowView = 1;
    private int mCurPageIndex;
    private int mSelectedPos;
    private boolean mSyncPlay;
    private String mSyncCurrentTime;
    private Runnable mDataChangedListener;

    public PlaybackGridAdapter(Context context, List<PlaybackChannelInfo> infos, RemotePlayBackViewModel viewModel) {
        mContext = context;
        mViewModel = viewModel;
        for (int i = 0; i < infos.size(); i++) {
            mInfos.put(i, infos.get(i));
        }
    }

    /** Windows whose info changed play it (or stop); the view model and the grid follow. */
    public void notifyDataSetChanged() {
        for (Map.Entry<Integer, PlaybackChannelInfo> entry : mInfos.entrySet()) {
            RemotePlaybackVideoViewViewModel window = getWindow(entry.getKey());
            if (window.getmRemotePlaybackInfo() != entry.getValue()) {
                window.play(entry.getValue());
            }
        }
        for (int i = 0; i < mWindows.size(); i++) {
            if (!mInfos.containsKey(mWindows.keyAt(i))) {
                mWindows.valueAt(i).stop();
            }
        }
        mViewModel.onGridChanged(getWindow(mSelectedPos), (mCurPageIndex + 1) + "/" + getPageCount());
        if (mDataChangedListener != null) {
            mDataChangedListener.run();
        }
    }

    private RemotePlaybackVideoViewViewModel getWindow(int position) {
        RemotePlaybackVideoViewViewModel window = mWindows.get(position);
        if (window == null) {
            window = new RemotePlaybackVideoViewViewModel(mContext, mViewModel);
            mWindows.put(position, window);
        }
        return window;
    }

    /** The windows a change of time or record type applies to: all in sync mode, else the selected one. */
    List<Integer> getTargets() {
        return mSyncPlay ? new ArrayList<>(mInfos.keySet()) : Collections.singletonList(mSelectedPos);
    }

    PlaybackChannelInfo getInfo(int position) {
        return mInfos.get(position);
    }

    RemotePlaybackVideoViewViewModel getWindowAt(int position) {
        return getWindow(position);
    }

    /** Plays info in window position. */
    void setInfo(int position, PlaybackChannelInfo info) {
        mInfos.put(position, info);
    }

    public void replaceMapData(Map<Integer, PlaybackChannelInfo> infos) {
        mInfos.clear();
        for (Map.Entry<Integer, PlaybackChannelInfo> entry : infos.entrySet()) {
            PlaybackChannelInfo info = entry.getValue();
            mInfos.put(entry.getKey(), mSyncPlay && mSyncCurrentTime != null ? info.at(mSyncCurrentTime) : info);
        }
        mSyncCurrentTime = null;
        notifyDataSetChanged();
    }

    /** The windows' new record types (unless they already search them). */
    public void setRecordType(int recordType, List<Long> recordTypeEx, List<String> recordTypeList) {
        for (int position : getTargets()) {
            PlaybackChannelInfo info = mInfos.get(position);
            RemotePlaybackVideoViewViewModel window = mWindows.get(position);
            if (info != null && (info.getRecordType() != recordType || !Objects.equals(info.getRecordTypeEx(), recordTypeEx)
                    || !Objects.equals(info.getRecordTypeList(), recordTypeList))) {
                String time = window == null || window.getCurrentPlayTime() == null ? info.getTime() : window.getCurrentPlayTime();
                mInfos.put(position, new PlaybackChannelInfo(info.getmChannel(), info.getStreamType(), recordType, recordTypeEx, recordTypeList, time));
            }
        }
        notifyDataSetChanged();
    }

    /** The smallest split (1, 4, 9, 16) that shows every window on one page. */
    void setShowView() {
        int count = mInfos.isEmpty() ? 1 : mInfos.lastKey() + 1;
        setShowView(count <= 1 ? 1 : count <= 4 ? 4 : count <= 9 ? 9 : 16, true);
    }

    public void setShowView(int showView, boolean notify) {
        if (showView != mShowView) {
            mPreShowView = mShowView;
            mShowView = showView;
        }
        mCurPageIndex = mSelectedPos / mShowView;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getShowView() {
        return mShowView;
    }

    public int getPreShowView() {
        return mPreShowView;
    }

    public void setPreShowView(int preShowView) {
        mPreShowView = preShowView;
    }

    @Override
    public int getPageCount() {
        return Math.max(mSelectedPos, mInfos.isEmpty() ? 0 : mInfos.lastKey()) / mShowView + 1;
    }

    @Override
    public int getCurPageIndex() {
        return mCurPageIndex;
    }

    @Override
    public void setCurrentPageIndex(int page) {
        mCurPageIndex = Math.max(0, Math.min(page, MAX_WINDOWS / mShowView - 1));
        mSelectedPos = mCurPageIndex * mShowView;
        notifyDataSetChanged();
    }

    @Override
    public int getCurrentPosition() {
        return mSelectedPos;
    }

    public int getSelectedPos() {
        return mSelectedPos;
    }

    @Override
    public void setSelectedPosition(int position) {
        mSelectedPos = Math.max(0, Math.min(position, MAX_WINDOWS - 1));
        mCurPageIndex = mSelectedPos / mShowView;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position) {
        return getWindow(position).getVideoView();
    }

    @Override
    public void setOnDataChangedListener(Runnable listener) {
        mDataChangedListener = listener;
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
            for (Map.Entry<Integer, PlaybackChannelInfo> entry : mInfos.entrySet()) {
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
