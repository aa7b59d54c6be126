package com.dallatia.camviewplus.live;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.dallatia.camviewplus.customwidget.RSGridView.RSGridAdapterInterface;
import com.dallatia.camviewplus.model.data.RSChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The live grid's data: which channel each window shows, the split, the page and the selected window.
 * Only the current page's windows keep a preview open.
 */
public class LiveGridAdapter implements RSGridAdapterInterface {
    private static final int MAX_WINDOWS = 64;
    private static final int[] SPLITS = {1, 4, 6, 8, 9, 16};
    private final Context mContext;
    private final LiveViewModel mLiveViewModel;
    private final SparseArray<LiveVideoViewViewModel> mWindows = new SparseArray<>();
    private final TreeMap<Integer, RSChannel> mChannels = new TreeMap<>();
    private int mShowView = 1;
    private int mPreShowView = 1;
    private int mCurPageIndex;
    private int mCurrentPosition;
    private boolean mUseHWDecode;
    private boolean mFullWindow = true;
    private Runnable mDataChangedListener;

    public LiveGridAdapter(Context context, LiveViewModel liveViewModel) {
        mContext = context;
        mLiveViewModel = liveViewModel;
    }

    /** Opens the current page's windows, closes the others and tells the grid and the view model. */
    public void notifyDataSetChanged() {
        int first = mCurPageIndex * mShowView;
        for (int i = 0; i < mWindows.size(); i++) {
            LiveVideoViewViewModel window = mWindows.valueAt(i);
            int position = mWindows.keyAt(i);
            RSChannel channel = position >= first && position < first + mShowView ? mChannels.get(position) : null;
            if (channel == null) {
                window.stop();
            } else if (channel != window.getRsChannel()) {
                window.play(channel);
            }
        }
        mLiveViewModel.onGridChanged(getWindow(mCurrentPosition));
        if (mDataChangedListener != null) {
            mDataChangedListener.run();
        }
    }

    private LiveVideoViewViewModel getWindow(int position) {
        LiveVideoViewViewModel window = mWindows.get(position);
        if (window == null) {
            window = new LiveVideoViewViewModel(mContext, position);
            window.setUseHWDecode(mUseHWDecode);
            window.setFullWindow(mFullWindow);
            mWindows.put(position, window);
            RSChannel channel = mChannels.get(position);
            if (channel != null && position / mShowView == mCurPageIndex) {
                window.play(channel);
            }
        }
        return window;
    }

    @Override
    public View getView(int position) {
        return getWindow(position).getVideoView();
    }

    @Override
    public void setOnDataChangedListener(Runnable listener) {
        mDataChangedListener = listener;
    }

    /** Shows channels in windows 0 .. n-1 from the first page on. */
    void setChannels(List<RSChannel> channels) {
        mChannels.clear();
        for (int i = 0; i < channels.size() && i < MAX_WINDOWS; i++) {
            mChannels.put(i, channels.get(i));
        }
        mCurPageIndex = 0;
        mCurrentPosition = 0;
        notifyDataSetChanged();
    }

    /** Shows channel in the selected window, or selects the window that already shows it. */
    void playChannel(RSChannel channel) {
        for (Map.Entry<Integer, RSChannel> entry : mChannels.entrySet()) {
            if (entry.getValue() == channel) {
                setSelectedPosition(entry.getKey());
                return;
            }
        }
        mChannels.put(mCurrentPosition, channel);
        notifyDataSetChanged();
    }

    /** The smallest split that shows every channel on one page (16 at most). */
    public void setShowView() {
        int count = mChannels.isEmpty() ? 1 : mChannels.lastKey() + 1;
        int split = 16;
        for (int s : new int[]{1, 4, 9, 16}) {
            if (s >= count) {
                split = s;
                break;
            }
        }
        setShowView(split, true, false);
    }

    /**
     * Sets the windows per page. Unless keepPage, the page becomes the one that holds the selected window.
     * Only 1, 4, 6, 8, 9 and 16 are taken.
     */
    public void setShowView(int showView, boolean notify, boolean keepPage) {
        boolean known = false;
        for (int s : SPLITS) {
            known |= s == showView;
        }
        if (!known) {
            return;
        }
        if (showView != mShowView) {
            mPreShowView = mShowView;
            mShowView = showView;
        }
        if (!keepPage || mCurPageIndex >= getPageCount()) {
            mCurPageIndex = mCurrentPosition / mShowView;
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getShowView() {
        return mShowView;
    }

    public void setPreShowView(int preShowView) {
        mPreShowView = preShowView;
    }

    public int getPreShowView() {
        return mPreShowView;
    }

    /** Enough pages for the last used or selected window, at least one. */
    @Override
    public int getPageCount() {
        int last = Math.max(mCurrentPosition, mChannels.isEmpty() ? 0 : mChannels.lastKey());
        return last / mShowView + 1;
    }

    @Override
    public int getCurPageIndex() {
        return mCurPageIndex;
    }

    /** Turns to page; the selection moves to its first window when it was elsewhere. */
    @Override
    public void setCurrentPageIndex(int page) {
        mCurPageIndex = Math.max(0, Math.min(page, MAX_WINDOWS / mShowView - 1));
        if (mCurrentPosition / mShowView != mCurPageIndex) {
            mCurrentPosition = mCurPageIndex * mShowView;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    public void setSelectedPosition(int position) {
        mCurrentPosition = Math.max(0, Math.min(position, MAX_WINDOWS - 1));
        mCurPageIndex = mCurrentPosition / mShowView;
        notifyDataSetChanged();
    }

    /** The shown channels in window order. */
    public List<RSChannel> getPlayChannels() {
        return new ArrayList<>(mChannels.values());
    }

    /** The index-th of getPlayChannels(). */
    public RSChannel getChannel(int index) {
        return getPlayChannels().get(index);
    }

    public void removeChannel(RSChannel channel) {
        if (mChannels.values().remove(channel)) {
            notifyDataSetChanged();
        }
    }

    /** Empties the selected window. */
    void removeCurrent() {
        if (mChannels.remove(mCurrentPosition) != null) {
            notifyDataSetChanged();
        }
    }

    public void replaceMapData(Map<Integer, RSChannel> channels) {
        mChannels.clear();
        mChannels.putAll(channels);
        notifyDataSetChanged();
    }

    /** "channelKey:window;..." of the shown channels, as restored through replaceMapData. */
    public String getStopChannels() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<Integer, RSChannel> entry : mChannels.entrySet()) {
            builder.append(entry.getValue().getModel().getPrimaryKey()).append(':').append(entry.getKey()).append(';');
        }
        return builder.toString();
    }

    /** Closes every preview; clear also empties the windows. */
    void stopAll(boolean clear) {
        if (clear) {
            mChannels.clear();
        }
        for (int i = 0; i < mWindows.size(); i++) {
            mWindows.valueAt(i).stop();
        }
    }

    /** Sets every window's stream type; open previews reopen on it. */
    void setAllStreamType(int streamType) {
        for (int i = 0; i < mWindows.size(); i++) {
            mWindows.valueAt(i).setStreamType(streamType);
        }
    }

    public void setUseHWDecode(boolean useHWDecode) {
        mUseHWDecode = useHWDecode;
        for (int i = 0; i < mWindows.size(); i++) {
            mWindows.valueAt(i).setUseHWDecode(useHWDecode);
        }
    }

    void setFullWindow(boolean fullWindow) {
        mFullWindow = fullWindow;
        for (int i = 0; i < mWindows.size(); i++) {
            mWindows.valueAt(i).setFullWindow(fullWindow);
        }
    }
}
