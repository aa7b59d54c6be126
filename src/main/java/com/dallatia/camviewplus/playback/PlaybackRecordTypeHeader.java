/*
 * Header row of the expandable record-type list. It carries an id, a title and observable selected
 * and expandable flags for data binding. Its PlaybackRecordTypeItem children live in the base
 * class's sub-item list.
 */
package com.dallatia.camviewplus.playback;

import androidx.databinding.ObservableBoolean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

/** A group of record types (a check box for the group), or a single type when it does not expand. */
public class PlaybackRecordTypeHeader extends AbstractExpandableItem<PlaybackRecordTypeItem> implements MultiItemEntity {
    /**
     * Kept different from PlaybackRecordTypeItem.TYPE_ITEM (1), so a multi-type adapter can tell
     * headers from items.
     */
    public static final int TYPE_HEADER = 0;
    public final ObservableBoolean expandState = new ObservableBoolean(false);
    private final ObservableBoolean mSelected = new ObservableBoolean(false);
    private final ObservableBoolean mIsExpandable = new ObservableBoolean(true);
    private final int mId;
    private final String mTitle;

    public PlaybackRecordTypeHeader(int id, String title) {
        mId = id;
        mTitle = title;
        // Starts with an empty child list, so children can be added without a null check.
        mSubItems = new ArrayList<>();
    }

    @Override
    public int getItemType() {
        return TYPE_HEADER;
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

    public ObservableBoolean getIsExpandable() {
        return mIsExpandable;
    }
}
