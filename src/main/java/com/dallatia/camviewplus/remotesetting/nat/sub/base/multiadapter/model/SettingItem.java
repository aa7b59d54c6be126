package com.dallatia.camviewplus.remotesetting.nat.sub.base.multiadapter.model;

/** A row of a settings page: its type key (which setting it edits) and its label. */
public class SettingItem {
    private final int type;
    private final String label;

    public SettingItem(int type, String label) {
        this.type = type;
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }
}
