package initmodel

/** A time zone to set on a device being set up, and whether it is picked. */
data class TimeZoneItem(val timeZoneInfo: TimeZoneInfo, var selected: Boolean = false)

/** A city and its zone as the time-zone list names them (e.g. "Taipei", "GMT+08:00"). */
data class TimeZoneInfo(val cityName: String, val timeZone: String)
