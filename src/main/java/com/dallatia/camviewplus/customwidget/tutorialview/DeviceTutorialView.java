package com.dallatia.camviewplus.customwidget.tutorialview;

import android.app.Activity;

import com.dallatia.camviewplus.R;

/** The first-start tip that points a new user at the device list, shown like the live screen's. */
public class DeviceTutorialView {

    public static void showServerListTutorialView(Activity activity) {
        LiveTutorialView.show(activity, "tutorial_server_list", R.string.DEVICE_TUTORIAL_SERVER_LIST);
    }
}
