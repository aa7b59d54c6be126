/*
 * Child row of the record-type list: an id, a title and an observable selected flag. It also holds
 * a string record type that stays null until setRecordType is called.
 */
package com.dallatia.camviewplus.playback;

import androidx.databinding.ObservableBoolean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** One record type under its group, with the type name a cloud device searches by. */
public class PlaybackRecordTypeItem implements MultiItemEntity {
    /**
     * Must stay different from PlaybackRecordTypeHeader.TYPE_HEADER (0) for the adapter to tell
     * the two row kinds apart.
     */
    public static final int TYPE_ITEM = 1;
    private final ObservableBoolean mSelected = new ObservableBoolean(false);
    private final int mId;
    private final String mTitle;
    private String mRecordType;

    public PlaybackRecordTypeItem(int id, String title) {
        mId = id;
        mTitle = title;
    }

    @Override
    public int getItemType() {
        return TYPE_ITEM;
    }

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public ObservableBoolean getObservableSelected() {
        return mSelected;
    }

    public String getRecordType() {
        return mRecordType;
    }

    public void setRecordType(String recordType) {
        mRecordType = recordType;
    }
}
