package com.dallatia.camviewplus.remotesetting.nat.sub.base.multiadapter.model;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

/** A row whose value is one of its items; the checked position is -1 when none is. */
public class ListSettingItem extends SettingItem {
    private List<String> items;
    private final MutableLiveData<Integer> checkedPosition = new MutableLiveData<>(-1);

    public ListSettingItem(int type, String label) {
        super(type, label);
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public MutableLiveData<Integer> getCheckedPosition() {
        return checkedPosition;
    }
}
