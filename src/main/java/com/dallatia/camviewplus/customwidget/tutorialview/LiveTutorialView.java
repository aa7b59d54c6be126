/*
 * Shows one-time tip overlays on an activity: each public method picks a preference key and a text
 * resource, and show does the work. A tip is a full-screen TextView laid over the activity's
 * content and marked as seen in preferences before it appears, so it does not come back even if it
 * is never tapped. On a BaseActivity host the activity holds the current tip, which blocks every
 * other tip until a tap removes it and clears that slot.
 */
package com.dallatia.camviewplus.customwidget.tutorialview;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.base.BaseActivity;
import com.dallatia.camviewplus.utils.PreferenceUtils;

/** The live screen's one-time tips: an overlay over the screen, shown once per tip, gone on a tap or Back. */
public class LiveTutorialView {
    /**
     * Shared by isShowPTZTutorialView and showPTZTutorialView, so the check and the show read the
     * same flag.
     */
    private static final String KEY_PTZ = "tutorial_live_ptz";

    public static void showLiveDeviceTutorialView(Activity activity) {
        show(activity, "tutorial_live_device", R.string.LIVE_TUTORIAL_DEVICE);
    }

    public static void showBasicTutorialView(Activity activity) {
        show(activity, "tutorial_live_basic", R.string.LIVE_TUTORIAL_BASIC);
    }

    /**
     * True until the PTZ tip has been shown once; a key never written reads as false, so a fresh
     * install gets true.
     */
    public static boolean isShowPTZTutorialView(Activity activity) {
        return !PreferenceUtils.getBoolean(activity, KEY_PTZ, false);
    }

    public static void showPTZTutorialView(Activity activity) {
        show(activity, KEY_PTZ, R.string.LIVE_TUTORIAL_PTZ);
    }

    public static void showFishEyesTutorialView(Activity activity) {
        show(activity, "tutorial_live_fisheye", R.string.LIVE_TUTORIAL_FISHEYE);
    }

    /** Shows tip once for key over the activity while no other tip shows; the host activity keeps it for Back. */
    public static void show(Activity activity, String key, int tipRes) {
        // Only a BaseActivity can count as busy; on any other activity tips are neither tracked
        // nor blocked, so two can stack. A caller that must replace the current tip, as the
        // device-list tip does, removes it before calling.
        boolean busy = activity instanceof BaseActivity && ((BaseActivity) activity).getTutorialView() != null;
        if (busy || PreferenceUtils.getBoolean(activity, key, false)) {
            return;
        }
        // Written before the view is built, so the tip counts as seen from the moment it is added,
        // whether or not the user taps it.
        PreferenceUtils.setBoolean(activity, key, true);
        TextView tip = new TextView(activity);
        tip.setText(tipRes);
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(ContextCompat.getColor(activity, R.color.live_window_text));
        tip.setBackgroundColor(ContextCompat.getColor(activity, R.color.live_tutorial_bg));
        // The tap detaches the overlay from its parent and empties the host's slot, which lets the
        // next tip pass the busy check.
        tip.setOnClickListener(v -> {
            ((ViewGroup) v.getParent()).removeView(v);
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).setTutorialView(null);
            }
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(tip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Registering the tip with the host is what makes later show calls see the activity as
        // busy.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setTutorialView(tip);
        }
    }
}
