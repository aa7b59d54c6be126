package com.dallatia.camviewplus.customwidget.RSGridView;

import android.view.View;

/**
 * What RSGridView asks of a screen's grid adapter (live, playback). Positions count the windows over
 * all pages: page p shows positions p * getShowView() .. p * getShowView() + getShowView() - 1.
 */
public interface RSGridAdapterInterface {
    /** Windows on one page: 1, 4, 6, 8, 9 or 16. */
    int getShowView();

    int getPageCount();

    int getCurPageIndex();

    /** The grid's swipe to another page. */
    void setCurrentPageIndex(int page);

    /** The selected window. */
    int getCurrentPosition();

    /** A tap on a window. */
    void setSelectedPosition(int position);

    /** The view of the window at position; the grid lays it out in its cell. */
    View getView(int position);

    /** The adapter runs listener after each change of split, page, selection or windows; null detaches it. */
    void setOnDataChangedListener(Runnable listener);
}
