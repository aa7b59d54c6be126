package com.dallatia.camviewplus.notification.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.android.pushservice.PushManager;
import com.dallatia.camviewplus.utils.LogUtils;

import java.util.Collections;
import java.util.List;

/**
 * Subscribes the phone to a device's alarms on the push service, or drops the subscription
 * (extras "pushID", "open" 1 / 0, as RSDevice posts them): the device's push id is a tag of the app.
 */
public class PushRegisterIntentService extends IntentService {
    private static final String TAG = "PushRegisterIntentService";

    public PushRegisterIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle bundle = intent == null ? null : intent.getExtras();
        if (bundle == null || bundle.getString("pushID", "").isEmpty()) {
            return;
        }
        List<String> tags = Collections.singletonList(bundle.getString("pushID"));
        LogUtils.i(TAG, "push %s open %d", tags, bundle.getInt("open"));
        if (bundle.getInt("open") == 1) {
            PushManager.setTags(getApplicationContext(), tags);
        } else {
            PushManager.delTags(getApplicationContext(), tags);
        }
    }
}
