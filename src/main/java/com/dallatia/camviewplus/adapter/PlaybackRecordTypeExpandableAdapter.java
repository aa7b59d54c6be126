/*
 * Shows record type groups and their types in one row layout, told apart by item type, with
 * children indented. At construction it watches the selected flag of every group and every child,
 * including children not yet shown, and refreshes the row of whichever flag changed. Check box
 * taps are reported as child clicks.
 */
package com.dallatia.camviewplus.adapter;

import android.view.View;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.playback.PlaybackRecordTypeHeader;
import com.dallatia.camviewplus.playback.PlaybackRecordTypeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The record type list of API devices: groups with a check box and an arrow, their types indented under them.
 * Check boxes go to the child click listener; a row's check follows its item's selection.
 */
public class PlaybackRecordTypeExpandableAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public PlaybackRecordTypeExpandableAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(PlaybackRecordTypeHeader.TYPE_HEADER, R.layout.playback_record_type_row);
        addItemType(PlaybackRecordTypeItem.TYPE_ITEM, R.layout.playback_record_type_row);
        // At this point the data must hold only group headers; each header's sub items are added
        // so that collapsed children are watched too.
        List<MultiItemEntity> all = new ArrayList<>(data);
        for (MultiItemEntity entity : data) {
            all.addAll(((PlaybackRecordTypeHeader) entity).getSubItems());
        }
        for (MultiItemEntity entity : all) {
            selected(entity).addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    // Looked up at change time: a child whose group is collapsed is not in the
                    // data, gives -1 and is skipped, then shows the right state once expanded and
                    // bound.
                    int position = getData().indexOf(entity);
                    if (position >= 0) {
                        notifyItemChanged(position);
                    }
                }
            });
        }
    }

    /**
     * Any entity that is not a header is cast to an item.
     */
    private static ObservableBoolean selected(MultiItemEntity entity) {
        return entity instanceof PlaybackRecordTypeHeader ? ((PlaybackRecordTypeHeader) entity).getObservableSelected()
                : ((PlaybackRecordTypeItem) entity).getObservableSelected();
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        boolean header = item instanceof PlaybackRecordTypeHeader;
        // The arrow is shown only for a header whose expandable flag is true.
        helper.setText(R.id.tv_record_type, header ? ((PlaybackRecordTypeHeader) item).getTitle() : ((PlaybackRecordTypeItem) item).getTitle())
                .setChecked(R.id.cb_record_type, selected(item).get())
                .setGone(R.id.iv_record_type_arrow, header && ((PlaybackRecordTypeHeader) item).getIsExpandable().get())
                .addOnClickListener(R.id.cb_record_type);
        if (header) {
            helper.setImageResource(R.id.iv_record_type_arrow, ((PlaybackRecordTypeHeader) item).isExpanded() ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);
        }
        // Children get the playback_indent start padding and headers none; the call also sets top,
        // end and bottom padding to zero.
        helper.itemView.setPaddingRelative(header ? 0 : helper.itemView.getResources().getDimensionPixelSize(R.dimen.playback_indent), 0, 0, 0);
    }
}
