/*
 * Pairs a row's type and label with a LiveData that holds its text; the caller supplies that
 * LiveData, and it is stored as given, so the row and its creator share one value.
 */
package com.dallatia.camviewplus.remotesetting.nat.sub.base.multiadapter.model;

import androidx.lifecycle.MutableLiveData;

/** A row that shows a text value. */
public class TextSettingItem extends SettingItem {
    private final MutableLiveData<String> value;

    public TextSettingItem(int type, String label, MutableLiveData<String> value) {
        super(type, label);
        this.value = value;
    }

    public MutableLiveData<String> getValue() {
        return value;
    }
}
