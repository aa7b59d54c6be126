/*
 * Exercises the app-lock screens: the settings screen with its lock and fingerprint switches,
 * setting a password twice, unlocking, changing the password and fingerprint unlock. setUp
 * replaces RxJava's computation scheduler with one TestScheduler and runs main-thread work inline,
 * so a typed password is handled only when enter advances virtual time by 800 ms. tearDown resets
 * both plugins. The password preferences are seeded directly, and screens the app launches are
 * rebuilt from their captured intents by start.
 */
package com.dallatia.camviewplus.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;
import android.widget.Toast;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.customwidget.gridpasswordview.GridPasswordView;
import com.dallatia.camviewplus.utils.PreferenceUtils;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    /**
     * One shared virtual clock: delays on the computation scheduler fire only when enter advances
     * it.
     */
    private final TestScheduler mScheduler = new TestScheduler();
    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        RxJavaPlugins.setComputationSchedulerHandler(s -> mScheduler);
        // trampoline runs main-thread callbacks inline, so their effects can be asserted as soon
        // as advanceTimeBy returns.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Both plugins are reset so that later tests get the real schedulers again.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    // types a whole password into a grid; the input screen acts on it 800 ms later
    private void enter(Activity activity, int gridId, String password) {
        ((GridPasswordView) activity.findViewById(gridId)).setPassword(password);
        // Advancing exactly 800 ms fires the input screen's delayed check on the password just
        // typed.
        mScheduler.advanceTimeBy(800, TimeUnit.MILLISECONDS);
    }

    private void setPassword(String password) {
        PreferenceUtils.setString(mApp, "password", password);
        // Both keys are written: the stored password, and the flag that marks the lock as on.
        PreferenceUtils.setBoolean(mApp, "isSetPassword", true);
    }

    private boolean pref(String key) {
        return PreferenceUtils.getBoolean(mApp, key, false);
    }

    private String lastToast() {
        shadowOf(Looper.getMainLooper()).idle();
        // utilcode's ToastUtils shows the text in a view of its own
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown; otherwise it returns the message text from
        // the toast's custom view.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    // an intent the app made must name the screen
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // Intents that name a component must name the expected screen; intents without one are
        // accepted and only get the class set.
        if (intent.getComponent() != null) {
            assertEquals(type.getName(), intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent.setClass(mApp, type)).setup().get();
    }

    @Test
    public void lockSwitchSetsAPasswordEnteredTwice() {
        PassWordActivity settings = Robolectric.buildActivity(PassWordActivity.class).setup().get();
        settings.findViewById(R.id.switch_protect).performClick();
        ShadowActivity.IntentForResult next = shadowOf(settings).getNextStartedActivityForResult();
        // Turning the lock on starts password input with request code 1; turning it off uses 0, as
        // the lock-off test shows.
        assertEquals(1, next.requestCode);
        InputPassWordActivity input = start(InputPassWordActivity.class, next.intent);

        // The first full entry reveals the confirmation layout, not a stored password.
        enter(input, R.id.update_password, "123456");
        assertEquals(View.VISIBLE, input.findViewById(R.id.comfirmlayout).getVisibility());
        // back from another app, typing still goes to the confirmation
        input.onWindowFocusChanged(true);
        assertTrue(input.findViewById(R.id.update_check_password).isFocused());
        // A mismatched confirmation shows the wrong-password toast, stores nothing and keeps the
        // screen open.
        enter(input, R.id.update_check_password, "123465");
        assertEquals(mApp.getString(R.string.LOCALSETTING_PASSWORD_WRONG), lastToast());
        assertFalse(pref("isSetPassword"));
        assertFalse(input.isFinishing());

        // A matching confirmation stores the password and the lock flag, then finishes.
        enter(input, R.id.update_check_password, "123456");
        assertTrue(input.isFinishing());
        assertTrue(pref("isSetPassword"));
        assertEquals("123456", PreferenceUtils.getString(mApp, "password", null));
    }

    @Test
    public void unlockAsMainActivityStartsItAcceptsOnlyThePassword() {
        setPassword("123456");
        PassWordChangeActivity unlock = start(PassWordChangeActivity.class,
                new Intent().putExtra("isClose", false).putExtra("isFromMainActivity", true));
        // These extras make the screen act as the unlock screen: a wrong password shows a toast
        // and the screen stays.
        enter(unlock, R.id.grid_password, "654321");
        assertEquals(mApp.getString(R.string.LOCALSETTING_PASSWORD_WRONG), lastToast());
        assertFalse(unlock.isFinishing());
        enter(unlock, R.id.grid_password, "123456");
        assertTrue(unlock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
        assertTrue(pref("isSetPassword"));
    }

    @Test
    public void changePasswordChecksTheOldOneThenTakesTheNewTwice() {
        setPassword("123456");
        PassWordActivity settings = Robolectric.buildActivity(PassWordActivity.class).setup().get();
        settings.findViewById(R.id.layout_change_pwd).performClick();
        PassWordChangeActivity change = start(PassWordChangeActivity.class, shadowOf(settings).getNextStartedActivity());
        TextView tip = change.findViewById(R.id.tv_password_tip);

        // A wrong old password keeps the input tip; the right one switches the tip to asking for
        // the new password.
        enter(change, R.id.grid_password, "111111");
        assertEquals(mApp.getString(R.string.LOCALSETTING_PASSWORD_INPUT), tip.getText().toString());
        enter(change, R.id.grid_password, "123456");
        assertEquals(mApp.getString(R.string.LOCALSETTING_PASSWORD_NEW), tip.getText().toString());
        // The two new entries differ (222222, then 333333), so a toast is shown and the stored
        // password stays 123456.
        enter(change, R.id.grid_password, "222222");
        enter(change, R.id.grid_password, "333333");
        assertEquals(mApp.getString(R.string.LOCALSETTING_PASSWORD_WRONG), lastToast());
        assertEquals("123456", PreferenceUtils.getString(mApp, "password", null));
        // After the mismatch, entering 222222 again matches the first new entry, and that password
        // is saved.
        enter(change, R.id.grid_password, "222222");
        assertTrue(change.isFinishing());
        assertEquals("222222", PreferenceUtils.getString(mApp, "password", null));
        assertTrue(pref("isSetPassword"));
    }

    @Test
    public void lockSwitchTurnsTheLockOffAfterThePassword() {
        setPassword("123456");
        // The fingerprint flag is seeded so the test can check that turning the lock off clears it
        // as well.
        PreferenceUtils.setBoolean(mApp, "isSetFinger", true);
        ActivityController<PassWordActivity> controller = Robolectric.buildActivity(PassWordActivity.class).setup();
        PassWordActivity settings = controller.get();
        assertTrue(((Checkable) settings.findViewById(R.id.switch_protect)).isChecked());
        settings.findViewById(R.id.switch_protect).performClick();
        ShadowActivity.IntentForResult next = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(0, next.requestCode);
        PassWordChangeActivity close = start(PassWordChangeActivity.class, next.intent);
        enter(close, R.id.grid_password, "123456");
        // The close screen returns RESULT_OK once the right password is typed, having cleared both
        // flags.
        assertEquals(Activity.RESULT_OK, shadowOf(close).getResultCode());
        assertFalse(pref("isSetPassword"));
        assertFalse(pref("isSetFinger"));

        // The result is delivered by hand, and pause and resume let the settings screen redraw:
        // the switch is off and the change-password row is no longer clickable.
        shadowOf(settings).receiveResult(next.intent, Activity.RESULT_OK, null);
        controller.pause().resume();
        assertFalse(((Checkable) settings.findViewById(R.id.switch_protect)).isChecked());
        assertFalse(settings.findViewById(R.id.layout_change_pwd).isClickable());
    }

    @Test
    public void fingerprintSwitchAsksForAPasswordFirstThenTurnsItOn() {
        ActivityController<PassWordActivity> controller = Robolectric.buildActivity(PassWordActivity.class).setup();
        PassWordActivity settings = controller.get();
        settings.findViewById(R.id.finger_print).performClick();
        // With no password set, the fingerprint switch opens password input marked isFromFinger
        // and leaves the fingerprint flag off.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(InputPassWordActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFromFinger", false));
        assertFalse(pref("isSetFinger"));

        setPassword("123456");
        // Once a password exists, a resume and another tap turn fingerprint on directly.
        controller.pause().resume();
        settings.findViewById(R.id.finger_print).performClick();
        assertTrue(pref("isSetFinger"));
        assertTrue(((Checkable) settings.findViewById(R.id.finger_print)).isChecked());
    }

    @Test
    public void fingerprintNeedsHardwareAndAnEnrolledFinger() {
        // The shadow controls what BiometricManager reports to the settings screen.
        ShadowBiometricManager biometric = Shadow.extract(mApp.getSystemService(BiometricManager.class));
        // Without the ability to authenticate, a no-support toast is shown, no screen is started
        // and the switch stays unchecked.
        biometric.setCanAuthenticate(false);
        PassWordActivity settings = Robolectric.buildActivity(PassWordActivity.class).setup().get();
        settings.findViewById(R.id.finger_print).performClick();
        assertEquals(mApp.getString(R.string.LOCALSETTING_NO_SUPPORT_TOUCH_ID), lastToast());
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(((Checkable) settings.findViewById(R.id.finger_print)).isChecked());

        biometric.setCanAuthenticate(true);
        // Hardware that is present but has no finger enrolled gives the not-set toast, and the
        // flag stays off.
        biometric.setAuthenticatorType(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED);
        settings.findViewById(R.id.finger_print).performClick();
        assertEquals(mApp.getString(R.string.LOCALSETTING_FINGERPRINT_FACEID_NOT_SET), lastToast());
        assertFalse(pref("isSetFinger"));
    }

    @Test
    public void fingerprintUnlockAsMainActivityStartsIt() {
        Intent intent = new Intent().putExtra("isClose", false).putExtra("isFromMainActivity", true);
        FingerPasswdActivity unlock = start(FingerPasswdActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        // A successful prompt finishes the unlock with RESULT_OK.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unlock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());

        // cancelled: no result, so MainActivity asks for the password
        FingerPasswdActivity cancelled = start(FingerPasswdActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        // A cancelled prompt still finishes the screen, but with RESULT_CANCELED.
        ShadowBiometricPrompt.cancelCurrentSession();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }
}
