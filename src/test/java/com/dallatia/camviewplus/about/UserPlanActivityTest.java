/*
 * Checks the user-plan switch under Robolectric. Turning it on opens a privacy-policy page, and
 * that page's agree or refuse button decides whether the opt-in preference is stored as true and
 * the switch stays checked. Turning it off stores false at once, with no page. setUp builds a
 * fresh resumed activity and finds the switch before each test. join replays the page round trip
 * by hand, because Robolectric does not deliver a started activity's result to its caller by
 * itself.
 */
package com.dallatia.camviewplus.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.customwidget.SwitchCompat;
import com.dallatia.camviewplus.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UserPlanActivityTest {

    private ActivityController<UserPlanActivity> mController;
    private UserPlanActivity mActivity;
    private SwitchCompat mSwitch;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so the switch exists in the inflated layout when
        // it is looked up.
        mController = Robolectric.buildActivity(UserPlanActivity.class).setup();
        mActivity = mController.get();
        mSwitch = mActivity.findViewById(R.id.switch_user_plan);
    }

    /** Turns the switch on and answers the privacy page with its agree or refuse button; gives the page's result. */
    private int join(int button) {
        mSwitch.performClick();
        // Pausing and stopping the screen mirrors it going behind the privacy page, so that the
        // later restart and resume run whatever refresh it does on return.
        mController.pause().stop();
        ShadowActivity.IntentForResult request = shadowOf(mActivity).getNextStartedActivityForResult();
        // The page is built from the captured intent so it gets the extras the screen sent; with
        // them it shows its agree layout, as the next line asserts.
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, request.intent).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_agree).getVisibility());
        page.findViewById(button).performClick();
        // The page's own result code is handed to the screen's onActivityResult, with no data
        // intent, before the screen comes back to the front.
        shadowOf(mActivity).receiveResult(request.intent, shadowOf(page).getResultCode(), null);
        mController.restart().resume();
        return shadowOf(page).getResultCode();
    }

    @Test
    public void savesTheJoinAndLeaveChoice() {
        assertFalse(mSwitch.isChecked());
        // The default of false makes this assertion fail when nothing was written, rather than
        // passing on a missing key.
        assertEquals(Activity.RESULT_OK, join(R.id.btn_agree));
        assertTrue(PreferenceUtils.getBoolean(mActivity, "enableBugly", false));
        assertTrue(mSwitch.isChecked());

        // Switching off needs no page: the click alone must store false, which is checked against
        // a default of true.
        mSwitch.performClick();
        assertFalse(PreferenceUtils.getBoolean(mActivity, "enableBugly", true));
        assertFalse(mSwitch.isChecked());

        // A refused page returns RESULT_CANCELED and leaves both the stored value and the switch
        // off.
        assertEquals(Activity.RESULT_CANCELED, join(R.id.btn_refuse));
        assertFalse(PreferenceUtils.getBoolean(mActivity, "enableBugly", true));
        assertFalse(mSwitch.isChecked());
    }
}
