/*
 * Keeps an on/off row's state in a LiveData that starts at false; the live settings screen reads
 * it to draw the switch and writes it on each toggle.
 */
package com.dallatia.camviewplus.remotesetting.nat.sub.base.multiadapter.model;

import androidx.lifecycle.MutableLiveData;

/** An on/off row. */
public class SwitchSettingItem extends SettingItem {
    private final MutableLiveData<Boolean> labelValue = new MutableLiveData<>(false);

    public SwitchSettingItem(int type, String label) {
        super(type, label);
    }

    public MutableLiveData<Boolean> getLabelValue() {
        return labelValue;
    }
}
