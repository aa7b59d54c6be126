/*
 * Lays out one page of an RSGridAdapterInterface's windows and turns touches into adapter calls. A
 * tap selects the window under it, and a mostly horizontal fling moves one page. The adapter owns
 * the split, page and selection. When it reports a change through the registered listener, refresh
 * re-adds that page's windows, onLayout places them and dispatchDraw outlines the selected one.
 * Changes are followed only between registerEvent and unRegisterEvent; setting an adapter while
 * registered hooks it at once.
 */
package com.dallatia.camviewplus.customwidget.RSGridView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.dallatia.camviewplus.R;

/**
 * The video grid: lays out the current page's windows for the adapter's split (1, 4, 6, 8, 9, 16),
 * selects a window on a tap, turns the page on a horizontal swipe and outlines the selected window.
 */
public class RSGridView extends ViewGroup {
    private RSGridAdapterInterface mAdapter;
    /**
     * Remembers registration, so an adapter set later is hooked only if registerEvent came first.
     */
    private boolean mRegistered;
    private final Runnable mDataChanged = this::refresh;
    private final Paint mSelectedPaint = new Paint();
    private final GestureDetector mGestureDetector;

    public RSGridView(Context context) {
        super(context);
        setWillNotDraw(false);
        mSelectedPaint.setStyle(Paint.Style.STROKE);
        mSelectedPaint.setStrokeWidth(4);
        mSelectedPaint.setColor(ContextCompat.getColor(context, R.color.themeItemEnd));
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector go on to report the tap-up and the
                // fling of the same gesture.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; mAdapter != null && i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight() && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        // Child i on page p is position p * split + i; for example, the second
                        // child on page 1 of a 4-split is 1 * 4 + 1 = 5.
                        mAdapter.setSelectedPosition(mAdapter.getCurPageIndex() * mAdapter.getShowView() + i);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mAdapter == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // A left swipe (negative velocity) goes to the next page and a right swipe to the
                // previous one; scrollToPage ignores a page out of range.
                scrollToPage(mAdapter.getCurPageIndex() + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    /** Follows the adapter's changes from now on. */
    public void registerEvent() {
        mRegistered = true;
        if (mAdapter != null) {
            mAdapter.setOnDataChangedListener(mDataChanged);
        }
    }

    public void unRegisterEvent() {
        mRegistered = false;
        if (mAdapter != null) {
            mAdapter.setOnDataChangedListener(null);
        }
    }

    public void setmRSGridAdapterInterface(RSGridAdapterInterface adapter) {
        mAdapter = adapter;
        if (mRegistered) {
            adapter.setOnDataChangedListener(mDataChanged);
        }
        refresh();
    }

    public void destroyRSGridAdapterInterface() {
        if (mAdapter != null) {
            mAdapter.setOnDataChangedListener(null);
        }
        mAdapter = null;
        removeAllViews();
    }

    public void setVideoViewSelected(int position) {
        if (mAdapter != null) {
            mAdapter.setSelectedPosition(position);
        }
    }

    /** Pages outside 0 .. page count - 1 are ignored. */
    public void scrollToPage(int page) {
        // The current page is skipped too, so a swipe against an edge causes no needless page
        // change.
        if (mAdapter != null && page >= 0 && page < mAdapter.getPageCount() && page != mAdapter.getCurPageIndex()) {
            mAdapter.setCurrentPageIndex(page);
        }
    }

    /** Shows the windows of the adapter's current page. */
    private void refresh() {
        removeAllViews();
        if (mAdapter != null) {
            int count = mAdapter.getShowView();
            int first = mAdapter.getCurPageIndex() * count;
            for (int i = 0; i < count; i++) {
                View window = mAdapter.getView(first + i);
                // addView throws for a view that already has a parent, so a window still held by
                // another container is detached first.
                if (window.getParent() instanceof ViewGroup) {
                    ((ViewGroup) window.getParent()).removeView(window);
                }
                addView(window);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        // A 6-split uses 3 columns and an 8-split 4; other splits use the square root rounded up
        // (1 → 1, 4 → 2, 9 → 3, 16 → 4). Rows always equal columns.
        int columns = count == 6 ? 3 : count == 8 ? 4 : (int) Math.ceil(Math.sqrt(count));
        float width = (r - l) / (float) columns;
        float height = (b - t) / (float) columns;
        for (int i = 0; i < count; i++) {
            int[] cell = cell(i, count, columns);
            int left = (int) (cell[1] * width);
            int top = (int) (cell[0] * height);
            int right = (int) ((cell[1] + cell[2]) * width);
            int bottom = (int) ((cell[0] + cell[2]) * height);
            View child = getChildAt(i);
            // Each child is measured at exactly its cell size just before it is placed, so a
            // spanning window fills all of its cells.
            child.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
            child.layout(left, top, right, bottom);
        }
    }

    /**
     * Row, column and span of window i. With 6 and 8 windows, window 0 spans all rows and columns but
     * the last; the next windows fill the last column from the top, then the last row from the left.
     */
    private static int[] cell(int i, int count, int columns) {
        if (count != 6 && count != 8) {
            // For plain splits, window i fills row i / columns and column i % columns; for
            // example, with 9 windows and 3 columns, window 5 sits at row 1, column 2.
            return new int[]{i / columns, i % columns, 1};
        }
        int big = columns - 1;
        if (i == 0) {
            return new int[]{0, 0, big};
        }
        // With 6 windows (3 columns, big = 2), windows 1 and 2 take rows 0 and 1 of column 2, and
        // windows 3, 4 and 5 take columns 0, 1 and 2 of row 2.
        return i <= big ? new int[]{i - 1, big, 1} : new int[]{big, i - big - 1, 1};
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mAdapter == null) {
            return;
        }
        // Turns the selection into a child index on this page; a selection on another page falls
        // outside 0 .. child count - 1 and gets no outline.
        int index = mAdapter.getCurrentPosition() - mAdapter.getCurPageIndex() * mAdapter.getShowView();
        if (index >= 0 && index < getChildCount()) {
            View child = getChildAt(index);
            // Inset by 2 pixels, half the 4-pixel stroke, so the whole outline stays inside the
            // cell.
            canvas.drawRect(child.getLeft() + 2, child.getTop() + 2, child.getRight() - 2, child.getBottom() - 2, mSelectedPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the gesture detector, which turns it into tap and fling calls.
        return mGestureDetector.onTouchEvent(event);
    }
}
