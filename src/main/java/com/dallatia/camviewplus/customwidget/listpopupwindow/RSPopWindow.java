/*
 * Popup that lists PopupItem rows as icon-and-text lines in a vertical list and drops down below
 * an anchor. The constructor sets the size and dismiss behaviour once; setData builds the rows,
 * sets them as content and shows the window.
 */
package com.dallatia.camviewplus.customwidget.listpopupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dallatia.camviewplus.R;

import java.util.List;

/**
 * Drop-down list of icon + text rows under an anchor view.
 */
public class RSPopWindow extends PopupWindow {
    private final Context mContext;

    public RSPopWindow(Context context) {
        super(context);
        mContext = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, so a tap outside or the back key closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.ui_popup_bg)));
    }

    // Shows the items under the anchor; a click closes the window and passes on the item's text id
    public void setData(View anchor, List<PopupItem> items, PopupItemListener listener) {
        LinearLayout list = new LinearLayout(mContext);
        list.setOrientation(LinearLayout.VERTICAL);
        // 12 dp in pixels, e.g. 24 at density 2. Rows use it as the icon gap and as padding, with
        // double padding on the right.
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        for (PopupItem item : items) {
            TextView row = new TextView(mContext);
            row.setText(item.getTextRes());
            row.setTextColor(ContextCompat.getColor(mContext, R.color.live_window_text));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setCompoundDrawablesWithIntrinsicBounds(item.getIconRes(), 0, 0, 0);
            row.setCompoundDrawablePadding(pad);
            row.setPadding(pad, pad, pad * 2, pad);
            row.setOnClickListener(v -> {
                // Closes before the callback, which receives the text id as the item id.
                dismiss();
                listener.itemClick(item.getTextRes());
            });
            list.addView(row);
        }
        setContentView(list);
        showAsDropDown(anchor);
    }
}
