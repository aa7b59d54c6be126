package initmodel

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** A name to give a device being set up: its text, its type icon, and whether it is picked. */
data class DeviceNameItem(@StringRes val stringRes: Int, @DrawableRes val iconRes: Int, var selected: Boolean = false)
