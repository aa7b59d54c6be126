package com.dallatia.camviewplus.notification.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dallatia.camviewplus.MainActivity;

/** Hands an alarm to play (action ProcessPlayAlarmVideo, extra "RSAlarmInfo") to MainActivity, which opens its live view or playback. */
public class PNotificationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            startActivity(new Intent(intent.getAction()).setClass(this, MainActivity.class)
                    .putExtras(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
