package com.dallatia.camviewplus.model;

import androidx.databinding.ObservableBoolean;

/** One row of the local settings: its title, type (0 plain, 1 switch) and switch state. */
public class LocalItemModel {
    public final String title;
    public final int type;
    public final ObservableBoolean isOpenSwitch = new ObservableBoolean();

    public LocalItemModel(String title, int type) {
        this.title = title;
        this.type = type;
    }
}
