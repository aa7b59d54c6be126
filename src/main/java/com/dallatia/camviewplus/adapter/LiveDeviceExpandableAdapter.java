/*
 * Binds device and channel items into two row layouts and forwards a row click to the item's own
 * onClick. On each bind the adapter gives the item a redraw runnable, which the item runs when its
 * watched state changes. The runnable hops to the main thread and refreshes the row wherever it
 * sits at that moment.
 */
package com.dallatia.camviewplus.adapter;

import android.os.Handler;
import android.os.Looper;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.model.data.RSDevice;

import java.util.List;

/** The live device list: device rows (name, state, expand arrow) and their channel rows; a row click plays it. */
public class LiveDeviceExpandableAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public LiveDeviceExpandableAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(DeviceListItem.TYPE_DEVICE, R.layout.live_device_item);
        addItemType(ChannelListItem.TYPE_CHANNEL, R.layout.live_channel_item);
        // Device and channel items handle their own clicks; other item types are ignored.
        setOnItemClickListener((adapter, view, position) -> {
            Object item = getItem(position);
            if (item instanceof DeviceListItem) {
                ((DeviceListItem<?, ?>) item).onClick();
            } else if (item instanceof ChannelListItem) {
                ((ChannelListItem<?>) item).onClick();
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // a device's state may change on any thread (a worker logs it out): the row redraws on the main thread
        Runnable redraw = () -> mMainHandler.post(() -> {
            // The position is looked up when the redraw runs, not at bind time, since expanding or
            // collapsing shifts rows; -1 means the row is collapsed away or removed, and nothing
            // is refreshed.
            int position = getData().indexOf(item);
            if (position >= 0) {
                notifyItemChanged(position);
            }
        });
        if (item instanceof DeviceListItem) {
            DeviceListItem<?, ?> deviceItem = (DeviceListItem<?, ?>) item;
            RSDevice device = deviceItem.getRsDevice();
            // Each bind replaces the item's runnable, so only the latest one is kept.
            deviceItem.setOnChanged(redraw);
            helper.setText(R.id.tv_dev_name, device.getModel().getShowName())
                    .setText(R.id.tv_dev_status, device.isConnected.get() ? R.string.LIVE_DEVICE_ONLINE : R.string.LIVE_DEVICE_OFFLINE)
                    .setImageResource(R.id.iv_dev_arrow, deviceItem.isExpanded() ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down)
                    .addOnClickListener(R.id.rl_dev_arrow);
        } else {
            // Any item that is not a device item is cast to a channel item; another type would
            // throw ClassCastException.
            ChannelListItem<?> channelItem = (ChannelListItem<?>) item;
            channelItem.setOnChanged(redraw);
            helper.setText(R.id.tv_channel_name, channelItem.getChannel().getModel().getChannelName())
                    .setText(R.id.tv_channel_status, channelItem.getChannel().isOnline.get() ? R.string.LIVE_DEVICE_ONLINE : R.string.LIVE_DEVICE_OFFLINE);
        }
    }
}
