// Stand-in for BaseRecyclerViewAdapterHelper 2.x (JitPack only): a RecyclerView adapter over a list of items,
// with row and child click listeners and expand / collapse of IExpandable items (their sub items are inserted
// into / removed from the list).
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.IExpandable;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    // the adapter keeps the given list itself, as its callers expect
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
    }

    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        K holder = onCreateDefViewHolder(parent, viewType);
        holder.mAdapter = this;
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, getItem(position));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public int expand(int position) {
        return expand(position, true);
    }

    // animate: notify the changed range, else the whole data set; returns the count of rows inserted
    public int expand(int position, boolean animate) {
        if (!(getItem(position) instanceof IExpandable)) {
            return 0;
        }
        IExpandable expandable = (IExpandable) getItem(position);
        List<T> shown = new ArrayList<>();
        if (!expandable.isExpanded()) {
            expandable.setExpanded(true);
            addShown(expandable, shown);
            mData.addAll(position + 1, shown);
        }
        notifyRows(position, shown.size(), animate, true);
        return shown.size();
    }

    public int collapse(int position) {
        return collapse(position, true);
    }

    public int collapse(int position, boolean animate) {
        if (!(getItem(position) instanceof IExpandable)) {
            return 0;
        }
        IExpandable expandable = (IExpandable) getItem(position);
        List<T> shown = new ArrayList<>();
        if (expandable.isExpanded()) {
            addShown(expandable, shown);
            mData.subList(position + 1, position + 1 + shown.size()).clear();
            expandable.setExpanded(false);
        }
        notifyRows(position, shown.size(), animate, false);
        return shown.size();
    }

    // the rows an expanded item shows under it: its sub items and, under each expanded one, its own
    private void addShown(IExpandable expandable, List<T> shown) {
        List subItems = expandable.getSubItems();
        if (subItems != null) {
            for (Object subItem : subItems) {
                shown.add((T) subItem);
                if (subItem instanceof IExpandable && ((IExpandable) subItem).isExpanded()) {
                    addShown((IExpandable) subItem, shown);
                }
            }
        }
    }

    private void notifyRows(int position, int count, boolean animate, boolean inserted) {
        if (!animate) {
            notifyDataSetChanged();
            return;
        }
        notifyItemChanged(position);
        if (inserted) {
            notifyItemRangeInserted(position + 1, count);
        } else {
            notifyItemRangeRemoved(position + 1, count);
        }
    }

    // position of the expandable item whose sub items hold this item, or -1
    public int getParentPosition(T item) {
        // The library finds a parent by comparing IExpandable levels; this stub has no levels and
        // instead scans backwards for an expandable whose sub-item list contains the item.
        for (int i = mData.indexOf(item) - 1; i >= 0; i--) {
            T parent = mData.get(i);
            if (parent instanceof IExpandable && ((IExpandable) parent).getSubItems() != null
                    && ((IExpandable) parent).getSubItems().contains(item)) {
                return i;
            }
        }
        return -1;
    }
}
