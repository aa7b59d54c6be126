package com.dallatia.camviewplus.customwidget.tutorialview;

import android.app.Activity;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.base.BaseActivity;

/** The first-start tip that points a new user at the device list; it takes the place of a tip already shown. */
public class DeviceTutorialView {

    public static void showServerListTutorialView(Activity activity) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).removeTutorialView();
        }
        LiveTutorialView.show(activity, "tutorial_server_list", R.string.DEVICE_TUTORIAL_SERVER_LIST);
    }
}
