package com.dallatia.camviewplus.customwidget.listpopupwindow;

public interface PopupItemListener {
    // itemId: the clicked item's text resource id
    void itemClick(int itemId);
}
