/*
 * A channel row keeps its channel, an optional click receiver and an optional redraw runnable;
 * subscribing to the channel's online flag makes every change of it run the redraw. T is the
 * concrete subclass, so a click hands the receiver its own type.
 */
package com.dallatia.camviewplus.adapter;

import androidx.databinding.Observable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dallatia.camviewplus.model.data.RSChannel;

/** A channel row under its device in a device list (live, playback); a click plays it in the selected window. */
public abstract class ChannelListItem<T extends ChannelListItem<T>> implements MultiItemEntity {
    /**
     * Tells channel rows apart from device rows (type 0) in the multi-type adapters.
     */
    public static final int TYPE_CHANNEL = 1;

    public interface ChannelItemInterface<T> {
        void onChannelItemClick(T item);
    }

    private RSChannel mChannel;
    private ChannelItemInterface<T> mChannelItemInterface;
    private Runnable mOnChanged;

    /**
     * Any change of the online flag, whatever the property id, only runs the redraw; with no
     * runnable set it does nothing.
     */
    private final Observable.OnPropertyChangedCallback mPropertyCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (mOnChanged != null) {
                mOnChanged.run();
            }
        }
    };

    @Override
    public int getItemType() {
        return TYPE_CHANNEL;
    }

    public RSChannel getChannel() {
        return mChannel;
    }

    public void setChannel(RSChannel channel) {
        mChannel = channel;
    }

    public void setChannelItemInterface(ChannelItemInterface<T> channelItemInterface) {
        mChannelItemInterface = channelItemInterface;
    }

    /** Set by the list adapter to redraw this row. */
    public void setOnChanged(Runnable onChanged) {
        mOnChanged = onChanged;
    }

    @SuppressWarnings("unchecked")
    public void onClick() {
        if (mChannelItemInterface != null) {
            mChannelItemInterface.onChannelItemClick((T) this);
        }
    }

    /**
     * Needs setChannel first; the channel held when unregistering must be the one registered, or
     * the callback stays on the first.
     */
    public void registerPropertyCallback() {
        mChannel.isOnline.addOnPropertyChangedCallback(mPropertyCallback);
    }

    public void unRegisterPropertyCallback() {
        mChannel.isOnline.removeOnPropertyChangedCallback(mPropertyCallback);
    }
}
