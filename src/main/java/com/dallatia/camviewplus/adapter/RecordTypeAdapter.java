/*
 * Lists record types to search on older devices. A row tap passes that entry's type to the view
 * model's setSearchRecordType, with a one-element list holding 0L and null. The row whose type
 * equals the marked type is drawn in the theme colour. setSelectedRecordType only recolours the
 * rows; it starts no search.
 */
package com.dallatia.camviewplus.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.playback.RemotePlayBackViewModel;

import java.util.Collections;
import java.util.List;

/** The record type list of older devices: one type (or all, -1) is searched; a row click picks it. */
public class RecordTypeAdapter extends BaseQuickAdapter<RecordTypeAdapter.RecordTypeEntry, BaseViewHolder> {
    private final Context mActivity;
    /**
     * Starts at -1, the all-types value, so before any call to setSelectedRecordType an entry with
     * type -1 is the highlighted one.
     */
    private int mSelectedRecordType = -1;

    public static class RecordTypeEntry {
        final int recordType;
        final String name;

        public RecordTypeEntry(int recordType, String name) {
            this.recordType = recordType;
            this.name = name;
        }
    }

    public RecordTypeAdapter(int layoutResId, List<RecordTypeEntry> data, Context activity, RemotePlayBackViewModel viewModel) {
        super(layoutResId, data);
        mActivity = activity;
        // The entry is looked up by click position in the current data, so a replaced list is used
        // without setting the listener again.
        setOnItemClickListener((adapter, view, position) ->
                viewModel.setSearchRecordType(getItem(position).recordType, Collections.singletonList(0L), null));
    }

    /** Marks the searched type. */
    public void setSelectedRecordType(int recordType) {
        mSelectedRecordType = recordType;
        // Every row is rebound, so the previously marked row also loses its colour.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordTypeEntry item) {
        helper.setText(R.id.tv_record_type, item.name)
                .setTextColor(R.id.tv_record_type, ContextCompat.getColor(mActivity, item.recordType == mSelectedRecordType
                        ? R.color.themeItemEnd : R.color.live_window_text));
    }
}
