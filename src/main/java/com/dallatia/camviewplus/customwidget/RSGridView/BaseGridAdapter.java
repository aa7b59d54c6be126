package com.dallatia.camviewplus.customwidget.RSGridView;

import android.content.Context;
import android.util.SparseArray;

import java.util.TreeMap;

/**
 * What a grid adapter (live, playback) keeps: the item T each window position shows, the windows W made
 * when first asked for, the split, the page and the selected window.
 */
public abstract class BaseGridAdapter<T, W> implements RSGridAdapterInterface {
    protected final Context mContext;
    protected final int mMaxWindows;
    protected final SparseArray<W> mWindows = new SparseArray<>();
    protected final TreeMap<Integer, T> mItems = new TreeMap<>();
    protected int mShowView = 1;
    protected int mPreShowView = 1;
    protected int mCurPageIndex;
    protected int mCurrentPosition;
    protected Runnable mDataChangedListener;

    protected BaseGridAdapter(Context context, int maxWindows) {
        mContext = context;
        mMaxWindows = maxWindows;
    }

    public abstract void notifyDataSetChanged();

    protected abstract W createWindow(int position);

    protected W getWindow(int position) {
        W window = mWindows.get(position);
        if (window == null) {
            window = createWindow(position);
            mWindows.put(position, window);
        }
        return window;
    }

    @Override
    public void setOnDataChangedListener(Runnable listener) {
        mDataChangedListener = listener;
    }

    /** The smallest split (1, 4, 9, 16) that shows every window on one page. */
    protected int getFitShowView() {
        int count = mItems.isEmpty() ? 1 : mItems.lastKey() + 1;
        return count <= 1 ? 1 : count <= 4 ? 4 : count <= 9 ? 9 : 16;
    }

    /** Sets the windows per page. Unless keepPage, the page becomes the one that holds the selected window. */
    public void setShowView(int showView, boolean notify, boolean keepPage) {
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
        return Math.max(mCurrentPosition, mItems.isEmpty() ? 0 : mItems.lastKey()) / mShowView + 1;
    }

    @Override
    public int getCurPageIndex() {
        return mCurPageIndex;
    }

    @Override
    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    public void setSelectedPosition(int position) {
        mCurrentPosition = Math.max(0, Math.min(position, mMaxWindows - 1));
        mCurPageIndex = mCurrentPosition / mShowView;
        notifyDataSetChanged();
    }
}
