/*
 * A list adapter over a copy of the menu items, drawing each with icon, title and badge. It
 * subscribes to each item's upgrade flag and unread count, and any change to either redraws the
 * whole list.
 */
package com.dallatia.camviewplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Observable;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.model.MenuItem;

import java.util.ArrayList;
import java.util.List;

/** The live side menu: icon, title and a badge (upgrade available, unread count) that follows its item. */
public class MenuAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<MenuItem> mItems = new ArrayList<>();
    /**
     * One shared callback serves all items: it does not tell which item changed, so everything is
     * redrawn.
     */
    private final Observable.OnPropertyChangedCallback mBadgeCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            notifyDataSetChanged();
        }
    };

    public MenuAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the items so later changes to the caller's list do not reach the adapter; the unread
     * count is optional and watched only when present.
     */
    public void setItemList(List<MenuItem> items) {
        mItems.clear();
        mItems.addAll(items);
        for (MenuItem item : items) {
            item.getHasUpgradeDevice().addOnPropertyChangedCallback(mBadgeCallback);
            if (item.getUnreadCount() != null) {
                item.getUnreadCount().addOnPropertyChangedCallback(mBadgeCallback);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.live_menu_item, parent, false);
        MenuItem item = getItem(position);
        ((ImageView) view.findViewById(R.id.iv_menu_icon)).setImageResource(item.getResId());
        ((TextView) view.findViewById(R.id.tv_menu_title)).setText(item.getTitle());
        // A missing unread count counts as zero.
        int unread = item.getUnreadCount() == null ? 0 : item.getUnreadCount().get();
        TextView badge = view.findViewById(R.id.tv_menu_badge);
        badge.setText(unread > 0 ? String.valueOf(unread) : "");
        // Unread 3 shows "3"; unread 0 with an upgrade available shows the badge with no text;
        // with neither, the badge is hidden.
        badge.setVisibility(unread > 0 || item.getHasUpgradeDevice().get() ? View.VISIBLE : View.GONE);
        return view;
    }
}
