package com.dallatia.camviewplus.live;

/** The portrait toolbar's and side menu's clicks (binding variable clickListener of live_frag). */
public interface LiveClickListener {
    void onClickMenu();

    void onClickMore();

    void onClickForcePreview();

    void onClickStream();

    void onClickAccount();
}
