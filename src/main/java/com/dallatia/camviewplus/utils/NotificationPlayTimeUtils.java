package com.dallatia.camviewplus.utils;

import com.dallatia.camviewplus.model.data.RSAlarmInfo;

/** Where an alarm's recording is played from: a little before the alarm, so what set it off shows. */
public class NotificationPlayTimeUtils {
    private static final long LEAD_MS = 10000;

    public static long getNotificationPlayTime(RSAlarmInfo info) {
        return info.getAlarmInfoModel().getAlarmTime() - LEAD_MS;
    }
}
