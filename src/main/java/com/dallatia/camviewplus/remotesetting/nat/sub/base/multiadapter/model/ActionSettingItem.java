package com.dallatia.camviewplus.remotesetting.nat.sub.base.multiadapter.model;

/** A row that starts an action (such as copying to other channels) when clicked. */
public class ActionSettingItem extends SettingItem {

    public ActionSettingItem(int type, String label) {
        super(type, label);
    }
}
