package com.dallatia.camviewplus.customwidget.tutorialview;

import android.app.Activity;

import com.dallatia.camviewplus.R;

/** The playback screen's one-time tip, shown like the live screen's. */
public class RemotePlayBackTutorialView {

    public static void showBasicTutorialView(Activity activity) {
        LiveTutorialView.show(activity, "tutorial_playback_basic", R.string.PLAYBACK_TUTORIAL_BASIC);
    }
}
