package com.dallatia.camviewplus.about;

/** A click on a row of the About list; item is the row's string resource id. */
public interface AboutItemListener {
    void onAboutItemClick(int item);
}
