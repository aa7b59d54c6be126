/*
 * Binds each DeviceNameItem into item_set_device_name, showing its string resource as the name and
 * its icon resource. The checkbox drawable is chosen from the item's selected flag, so a change to
 * that flag appears only once the row is bound again.
 */
package com.module.remotesetting.init.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.client.taiwanboss.R
import initmodel.DeviceNameItem

class DeviceNameAdapter(data: MutableList<DeviceNameItem>? = null) :
    BaseQuickAdapter<DeviceNameItem, BaseViewHolder>(R.layout.item_set_device_name, data) {
    override fun convert(holder: BaseViewHolder, item: DeviceNameItem) {
        holder.setText(R.id.tv_name, item.stringRes)
        holder.setImageResource(R.id.iv_type, item.iconRes)
        holder.setImageResource(
            R.id.iv_select,
            if (item.selected) com.widgets.uikit.R.drawable.ic_checkbox_selected
            else com.widgets.uikit.R.drawable.ic_checkbox_unselected
        )
    }

}
