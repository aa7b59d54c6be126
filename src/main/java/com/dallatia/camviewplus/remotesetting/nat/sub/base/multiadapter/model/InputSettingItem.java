/*
 * Holds the limits of an editable text row: an input length that LiveSettingActivity.editName
 * turns into a LengthFilter, and extra filters that it applies before that one.
 */
package com.dallatia.camviewplus.remotesetting.nat.sub.base.multiadapter.model;

import android.text.InputFilter;

import androidx.lifecycle.MutableLiveData;

/** A text row the user edits, up to inputLength characters, through its filters. */
public class InputSettingItem extends TextSettingItem {
    /**
     * The LengthFilter maximum. It stays 0 until setInputLength is called.
     */
    private int inputLength;
    private InputFilter[] filters = new InputFilter[0];

    public InputSettingItem(int type, String label, MutableLiveData<String> value) {
        super(type, label, value);
    }

    public int getInputLength() {
        return inputLength;
    }

    public void setInputLength(int inputLength) {
        this.inputLength = inputLength;
    }

    public InputFilter[] getFilters() {
        return filters;
    }

    public void setFilters(InputFilter[] filters) {
        this.filters = filters;
    }
}
