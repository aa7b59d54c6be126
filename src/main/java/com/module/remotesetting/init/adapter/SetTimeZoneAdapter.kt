/*
 * Shows each TimeZoneItem's city name and time zone text in item_init_device_time_zone. Both lines
 * use the uikit textColor when the item is selected and textDetail otherwise.
 */
package com.module.remotesetting.init.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.client.taiwanboss.R
import initmodel.TimeZoneItem

class SetTimeZoneAdapter(data: MutableList<TimeZoneItem>? = null) :
    BaseQuickAdapter<TimeZoneItem, BaseViewHolder>(R.layout.item_init_device_time_zone, data) {
    override fun convert(holder: BaseViewHolder, item: TimeZoneItem) {
        holder.setText(R.id.city_name_tv, item.timeZoneInfo.cityName)
        holder.setText(R.id.time_zone_tv, item.timeZoneInfo.timeZone)
        val textColor = if (item.selected) com.widgets.uikit.R.color.textColor else R.color.textDetail
        // The color id is resolved through mContext, the context BaseQuickAdapter provides. The
        // same color is set on both text views, so a row's two lines always match.
        holder.setTextColor(R.id.city_name_tv, ContextCompat.getColor(mContext, textColor))
        holder.setTextColor(R.id.time_zone_tv, ContextCompat.getColor(mContext, textColor))
    }
}
