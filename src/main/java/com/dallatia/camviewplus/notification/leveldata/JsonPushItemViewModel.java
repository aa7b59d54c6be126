package com.dallatia.camviewplus.notification.leveldata;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the push settings list. The request type is the alarm type (a string id) or a sub-alarm
 * code; the position is the channel or group index the row stands for.
 */
public abstract class JsonPushItemViewModel<T extends JsonPushItemViewModel<?>> extends AbstractExpandableItem<T> implements MultiItemEntity {
    public final ObservableField<String> obserLevelName = new ObservableField<>();
    public final ObservableBoolean obserSelected = new ObservableBoolean();
    private int mRequestType;
    private int mPosition;

    public int getRequestType() {
        return mRequestType;
    }

    public void setRequestType(int requestType) {
        mRequestType = requestType;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    /** A row with sub rows is selected when all of them are; a row without keeps its own state. */
    public void updateObserSelected() {
        if (!hasSubItem()) {
            return;
        }
        boolean all = true;
        for (T item : mSubItems) {
            item.updateObserSelected();
            all &= item.obserSelected.get();
        }
        obserSelected.set(all);
    }

    /** Selects or clears this row and every row under it. */
    public void setSelected(boolean selected) {
        obserSelected.set(selected);
        if (hasSubItem()) {
            for (T item : mSubItems) {
                item.setSelected(selected);
            }
        }
    }
}
