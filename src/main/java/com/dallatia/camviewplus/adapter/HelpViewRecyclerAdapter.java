/*
 * Binds each bitmap in the list to the picture view of one row, in list order.
 */
package com.dallatia.camviewplus.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallatia.camviewplus.R;

import java.util.List;

/** The help screen's rows: one picture each. */
public class HelpViewRecyclerAdapter extends BaseQuickAdapter<Bitmap, BaseViewHolder> {

    /**
     * The layout given here must contain iv_help_picture, which convert fills.
     */
    public HelpViewRecyclerAdapter(int layoutResId, List<Bitmap> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Bitmap item) {
        ((ImageView) helper.getView(R.id.iv_help_picture)).setImageBitmap(item);
    }
}
