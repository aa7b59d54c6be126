package com.dallatia.camviewplus.live;

import android.content.Context;
import android.view.View;

import com.dallatia.camviewplus.customwidget.RSGridView.BaseGridAdapter;
import com.dallatia.camviewplus.model.data.RSChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The live grid's data: which channel each window shows, the split, the page and the selected window.
 * Only the current page's windows keep a preview open.
 */
public class LiveGridAdapter extends BaseGridAdapter<RSChannel, LiveVideoViewViewModel> {
    private static final int[] SPLITS = {1, 4, 6, 8, 9, 16};
    private final LiveViewModel mLiveViewModel;
    private boolean mUseHWDecode;
    private boolean mFullWindow = true;

    public LiveGridAdapter(Context context, LiveViewModel liveViewModel) {
        super(context, 64);
        mLiveViewModel = liveViewModel;
    }

    /** Opens the current page's windows, closes the others and tells the grid and the view model. */
    @Override
    public void notifyDataSetChanged() {
        int first = mCurPageIndex * mShowView;
        for (int i = 0; i < mWindows.size(); i++) {
            LiveVideoViewViewModel window = mWindows.valueAt(i);
            int position = mWindows.keyAt(i);
            RSChannel channel = position >= first && position < first + mShowView ? mItems.get(position) : null;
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

    // a new window on the current page opens its channel
    @Override
    protected LiveVideoViewViewModel createWindow(int position) {
        LiveVideoViewViewModel window = new LiveVideoViewViewModel(mContext);
        window.setUseHWDecode(mUseHWDecode);
        window.setFullWindow(mFullWindow);
        RSChannel channel = mItems.get(position);
        if (channel != null && position / mShowView == mCurPageIndex) {
            window.play(channel);
        }
        return window;
    }

    @Override
    public View getView(int position) {
        return getWindow(position).getVideoView();
    }

    /** Shows channels in windows 0 .. n-1 from the first page on. */
    void setChannels(List<RSChannel> channels) {
        mItems.clear();
        for (int i = 0; i < channels.size() && i < mMaxWindows; i++) {
            mItems.put(i, channels.get(i));
        }
        mCurPageIndex = 0;
        mCurrentPosition = 0;
        notifyDataSetChanged();
    }

    /** Shows channel in the selected window, or selects the window that already shows it. */
    void playChannel(RSChannel channel) {
        for (Map.Entry<Integer, RSChannel> entry : mItems.entrySet()) {
            if (entry.getValue() == channel) {
                setSelectedPosition(entry.getKey());
                return;
            }
        }
        mItems.put(mCurrentPosition, channel);
        notifyDataSetChanged();
    }

    /** The smallest split that shows every channel on one page (16 at most). */
    public void setShowView() {
        setShowView(getFitShowView(), true, false);
    }

    /** Only 1, 4, 6, 8, 9 and 16 are taken. */
    @Override
    public void setShowView(int showView, boolean notify, boolean keepPage) {
        boolean known = false;
        for (int s : SPLITS) {
            known |= s == showView;
        }
        if (known) {
            super.setShowView(showView, notify, keepPage);
        }
    }

    /** Turns to page; the selection moves to its first window when it was elsewhere. */
    @Override
    public void setCurrentPageIndex(int page) {
        mCurPageIndex = Math.max(0, Math.min(page, mMaxWindows / mShowView - 1));
        if (mCurrentPosition / mShowView != mCurPageIndex) {
            mCurrentPosition = mCurPageIndex * mShowView;
        }
        notifyDataSetChanged();
    }

    /** The shown channels in window order. */
    public List<RSChannel> getPlayChannels() {
        return new ArrayList<>(mItems.values());
    }

    /** The index-th of getPlayChannels(). */
    public RSChannel getChannel(int index) {
        return getPlayChannels().get(index);
    }

    public void removeChannel(RSChannel channel) {
        if (mItems.values().remove(channel)) {
            notifyDataSetChanged();
        }
    }

    /** Empties the selected window. */
    void removeCurrent() {
        if (mItems.remove(mCurrentPosition) != null) {
            notifyDataSetChanged();
        }
    }

    public void replaceMapData(Map<Integer, RSChannel> channels) {
        mItems.clear();
        mItems.putAll(channels);
        notifyDataSetChanged();
    }

    /** "channelKey:window;..." of the shown channels, as restored through replaceMapData. */
    public String getStopChannels() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<Integer, RSChannel> entry : mItems.entrySet()) {
            builder.append(entry.getValue().getModel().getPrimaryKey()).append(':').append(entry.getKey()).append(';');
        }
        return builder.toString();
    }

    /** Closes every preview; clear also empties the windows. */
    void stopAll(boolean clear) {
        if (clear) {
            mItems.clear();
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
