/*
 * Holds the RecyclerView of the playback screen's record type panel, with no behaviour of its own.
 */
package com.dallatia.camviewplus.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dallatia.camviewplus.R;

/** Binding of playback_record_type, the playback screen's record type panel. */
public class PlaybackRecordTypeBinding extends ViewDataBinding {
    public final RecyclerView recordTypeRecycler;

    public PlaybackRecordTypeBinding(View root) {
        super(root);
        recordTypeRecycler = root.findViewById(R.id.record_type_recycler);
    }
}
