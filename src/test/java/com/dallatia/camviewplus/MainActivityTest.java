/*
 * Drives MainActivity through startup, menu navigation, exit confirmation, password verification,
 * the first-start user-plan dialog, the snapshot overlay and opening from an alarm notification.
 * Each start goes through start(Intent), which resets process lifecycle state with newProcess,
 * builds the activity and then drains the main looper. screen reads the fragment in contentFrame
 * after another idle. dialog and click find dialogs and buttons by their visible string-resource
 * text rather than by view ids, so they depend on the texts the app shows.
 */
package com.dallatia.camviewplus;

import static com.dallatia.camviewplus.TestHelper.await;
import static com.dallatia.camviewplus.TestHelper.device;
import static com.dallatia.camviewplus.TestHelper.find;
import static com.dallatia.camviewplus.TestHelper.newProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.notification.push.AlarmModelFactory;

import com.dallatia.camviewplus.about.AboutFragment;
import com.dallatia.camviewplus.db.GreenDaoHelper;
import com.dallatia.camviewplus.file.FileFragment;
import com.dallatia.camviewplus.help.HelpFragment;
import com.dallatia.camviewplus.live.LiveFragment;
import com.dallatia.camviewplus.local.LocalFragment;
import com.dallatia.camviewplus.local.PassWordChangeActivity;
import com.dallatia.camviewplus.model.AlarmInfoModel;
import com.dallatia.camviewplus.model.data.AlarmInfoRepostiory;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.RSAlarmInfo;
import com.dallatia.camviewplus.model.data.RSDefine;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.notification.NotificationFragment;
import com.dallatia.camviewplus.notification.receiver.BaiduPushProxyReceiver;
import com.dallatia.camviewplus.notification.service.PNotificationService;
import com.dallatia.camviewplus.remotesetting.RemoteSettingFragment;
import com.dallatia.camviewplus.serverlist.ServerListFragment;
import com.dallatia.camviewplus.utils.AecModelUtils;
import com.dallatia.camviewplus.utils.PreferenceUtils;
import com.dallatia.camviewplus.utils.configapp.ProductConfigRegistry;
import com.dallatia.camviewplus.utils.configapp.TaiwanBossProductConfig;
import com.dallatia.sdkwrapper.functions.JniHandler;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import statusbar.StatusBarHelper;

// MainActivity started as the launcher starts it, in the app from the manifest
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The application Robolectric builds from the manifest, cast so the tests can read its own
     * members.
     */
    private final DallaTiaApplication mApp = (DallaTiaApplication) RuntimeEnvironment.getApplication();

    private MainActivity start() throws Exception {
        return start(new Intent(Intent.ACTION_MAIN)).get();
    }

    /**
     * newProcess must run first, so that lifecycle counters and observers left by an earlier test
     * in this JVM do not make the app look already in the foreground.
     */
    private ActivityController<MainActivity> start(Intent intent) throws Exception {
        newProcess();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Idles first so pending fragment transactions commit before the lookup; returns null if
     * contentFrame holds no fragment.
     */
    private static Fragment screen(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    // the showing dialog with a view that reads textRes
    private Dialog dialog(int textRes) {
        // getShownDialogs also returns dialogs already dismissed, so the isShowing check keeps
        // closed ones out; null means no showing dialog has that text.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), mApp.getString(textRes)) != null) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Throws a NullPointerException if no view in the dialog reads that text; the idle lets the
     * click's posted work finish.
     */
    private void click(Dialog dialog, int textRes) {
        find(dialog.getWindow().getDecorView(), mApp.getString(textRes)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startUpInitsTheAppAndShowsLiveFirst() throws Exception {
        // These checks run before any activity starts, so they test only what the application did
        // when it was created.
        assertSame(mApp, DallaTiaApplication.getInstance());
        assertTrue(ProductConfigRegistry.productConfig instanceof TaiwanBossProductConfig);
        // The SDK init parameters are a JSON string; its AEC file paths must match what
        // initAecModel reports for the same app.
        JSONObject sdk = new JSONObject(JniHandler.sInitParam);
        AecModelUtils.AecModel aec = AecModelUtils.initAecModel(mApp);
        assertEquals(aec.model1File, sdk.getString("rs_audio_aec_model1_file"));
        assertEquals(aec.model2File, sdk.getString("rs_audio_aec_model2_file"));
        assertEquals(1, sdk.getInt("near_vol"));
        assertEquals("iot-router.example", sdk.getString("rs iot router"));
        // The uid kept in preferences must be 32 lowercase hex characters, and the application
        // must return that same value.
        String uid = PreferenceUtils.getString(mApp, "phone_uid", "");
        assertTrue(uid.matches("[0-9a-f]{32}"));
        assertEquals(uid, mApp.getPhoneUid());
        assertTrue(shadowOf(mApp).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof BaiduPushProxyReceiver
                && r.intentFilter.hasAction("com.client.taiwanboss.baidu.push.proxy.message.RECEIVE")));

        // Set to true beforehand, so the false after start shows that starting the activity itself
        // clears it.
        DallaTiaApplication.isAppBackgrounded = true;
        MainActivity activity = start();
        assertTrue(screen(activity) instanceof LiveFragment);
        assertFalse(DallaTiaApplication.isAppBackgrounded);
    }

    @Test
    public void theMenuOpensEachScreenBackReturnsToLiveAndBackOnLiveAsksBeforeExiting() throws Exception {
        MainActivity activity = start();
        // After one back press right after start, no tutorial view is expected.
        activity.onBackPressed();
        assertNull(activity.getTutorialView());
        // The order matches menu rows 0 to 6, so index i both picks the adapter row and names the
        // expected fragment.
        Class<?>[] screens = {RemoteSettingFragment.class, LocalFragment.class, FileFragment.class, ServerListFragment.class,
                NotificationFragment.class, HelpFragment.class, AboutFragment.class};
        for (int i = 0; i < screens.length; i++) {
            activity.findViewById(R.id.ll_left).performClick();
            ListView menu = activity.findViewById(R.id.lv_menu);
            assertTrue(menu.isShown());
            // The row view is built from the adapter, both to click it and to read the title it
            // shows.
            View item = menu.getAdapter().getView(i, null, menu);
            menu.performItemClick(item, i, i);
            assertSame(screens[i], screen(activity).getClass());
            // titled as its menu entry
            View title = screen(activity).getView().findViewById(R.id.tv_title);
            assertEquals(((TextView) item.findViewById(R.id.tv_menu_title)).getText(), ((TextView) title).getText());
            // below the status bar, though this window reports no insets
            shadowOf(Looper.getMainLooper()).idle();
            int[] top = new int[2];
            screen(activity).getView().getLocationOnScreen(top);
            assertEquals(StatusBarHelper.getStatusBarHeight(activity), top[1]);
            // the title bar's button goes back, as the back key does
            screen(activity).getView().findViewById(R.id.iv_title_menu).performClick();
            assertTrue(screen(activity) instanceof LiveFragment);
        }

        // On Live, back opens an exit dialog: Cancel must close it and keep the activity, and
        // Confirm must finish it.
        activity.onBackPressed();
        click(dialog(R.string.PERMISSION_EXIT_APP), R.string.IDS_CANCEL);
        assertNull(dialog(R.string.PERMISSION_EXIT_APP));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        click(dialog(R.string.PERMISSION_EXIT_APP), R.string.IDS_CONFIRM);
        assertTrue(activity.isFinishing());
    }

    // the verification MainActivity starts (request 0), past the screens' permission requests
    private static Intent verification(MainActivity activity) {
        // Skips intents started for result with other request codes, such as permission screens;
        // if none has code 0, next ends up null and next.intent throws.
        ShadowActivity.IntentForResult next;
        // The body is empty because the loop condition both takes the next intent and tests it.
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null && next.requestCode != 0) {
        }
        return next.intent;
    }

    @Test
    public void withAPasswordSetTheUserVerifiesFirstAndGoesOnAfterOk() throws Exception {
        // Marking a password as set before start makes startup open verification first.
        PreferenceUtils.setBoolean(mApp, "isSetPassword", true);
        MainActivity activity = start();
        Intent verify = verification(activity);
        assertEquals(PassWordChangeActivity.class.getName(), verify.getComponent().getClassName());
        assertTrue(verify.getBooleanExtra("isFromMainActivity", false));
        // The user-plan dialog must wait until verification succeeds.
        assertNull(dialog(R.string.FACE_DATA_POLICY_ALLOW));

        // backing out only opens verification again
        shadowOf(activity).receiveResult(verify, Activity.RESULT_CANCELED, null);
        verify = verification(activity);
        assertTrue(verify.getBooleanExtra("isCancelFingerVerify", false));
        assertNull(dialog(R.string.FACE_DATA_POLICY_ALLOW));

        // Only RESULT_OK lets startup go on to the plan dialog.
        shadowOf(activity).receiveResult(verify, Activity.RESULT_OK, null);
        assertTrue(dialog(R.string.FACE_DATA_POLICY_ALLOW).isShowing());
    }

    @Test
    public void theUserPlanIsAskedOnTheFirstStartOnlyAndItsAnswerKept() throws Exception {
        MainActivity activity = start();
        Dialog plan = dialog(R.string.FACE_DATA_POLICY_DENY);
        // The message is the plan description and the privacy title joined by a newline.
        assertEquals(mApp.getString(R.string.RS_APP_JOIN_USER_PLAN_DESCRIPTION) + "\n" + mApp.getString(R.string.ABOUT_PRIVACY_TITLE),
                ((TextView) plan.findViewById(R.id.dialog_message)).getText().toString());
        // Deny stores false; reading with a default of true shows the key was actually written.
        click(plan, R.string.FACE_DATA_POLICY_DENY);
        assertFalse(plan.isShowing());
        assertFalse(PreferenceUtils.getBoolean(mApp, "enableBugly", true));
        // Finishing and starting again must not bring the dialog back, because the first answer is
        // kept.
        activity.finish();
        assertNull(dialog(R.string.FACE_DATA_POLICY_DENY));
        start();
        assertNull(dialog(R.string.FACE_DATA_POLICY_DENY));

        // as a fresh install: Allow turns crash reports on and points at the device list
        PreferenceUtils.setBoolean(mApp, "showuserplan", false);
        activity = start();
        click(dialog(R.string.FACE_DATA_POLICY_ALLOW), R.string.FACE_DATA_POLICY_ALLOW);
        // Reading with a default of false shows that Allow wrote true; the tutorial view then
        // names the device list.
        assertTrue(PreferenceUtils.getBoolean(mApp, "enableBugly", false));
        assertEquals(mApp.getString(R.string.DEVICE_TUTORIAL_SERVER_LIST), ((TextView) activity.getTutorialView()).getText().toString());
    }

    @Test
    public void aSnapshotOverlayLeftOnOverAPauseIsStillRemoved() throws Exception {
        ActivityController<MainActivity> main = start(new Intent(Intent.ACTION_MAIN));
        // The overlay is added, then the activity is paused and resumed before removal, so removal
        // must still detach that same view.
        main.get().addSnapShotLayout();
        View overlay = main.get().getSnapShotLayout();
        main.pause().resume();
        main.get().removeSnapShotLayout();
        assertNull(overlay.getParent());
    }

    @Test
    public void tappingAnAlarmNotificationPlaysItsChannelAndMarksItSeen() throws Exception {
        // Only this test's push should start the notification service, so sticky events from
        // earlier tests are cleared first.
        EventBus.getDefault().removeAllStickyEvents(); // an earlier test's device push would start its own service
        RSDevice nvr = device("127.0.0.2", 9000, "123456");
        DeviceRepostiory.INSTANCE.insertDevice(nvr);
        // Waits for login and four reported channels, so that the alarm's channel "1" exists on
        // the device.
        await(() -> nvr.isConnected.get() && nvr.getChannelList().size() == 4);
        AlarmInfoModel model = new AlarmInfoModel();
        model.setPushID(nvr.getModel().getPushID());
        model.setChannelID("1");
        model.setAlarmType(RSDefine.RSAlarmType.INTF_HUMANVEHICLE_ALARM_E.getValue());
        model.setAlarmTime(System.currentTimeMillis());
        // stored and notified as the push receiver does in the background
        AlarmInfoRepostiory.INSTANCE.insertRSAlarmInfo(new RSAlarmInfo(model));
        AlarmModelFactory.sendCustomNotification4S(mApp, new RSAlarmInfo(model));

        NotificationManager manager = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        // Starts the activity from the saved intent of the first posted notification, as a tap
        // would.
        ActivityController<MainActivity> main = start(shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Builds the service the activity asked to start, from that intent, and sends it one start
        // command, because Robolectric does not run started services by itself.
        Robolectric.buildService(PNotificationService.class, shadowOf(mApp).getNextStartedService()).create().startCommand(0, 1);
        // The service then starts an activity, and that intent is delivered to the running
        // MainActivity as a new intent between pause and resume.
        main.pause().newIntent(shadowOf(mApp).getNextStartedActivity()).resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The title is expected to become the device name followed by the channel name once the
        // alarm's channel opens.
        await(() -> "Office NVR Parking".equals(((TextView) main.get().findViewById(R.id.tv_title)).getText().toString()));
        // Still exactly one stored alarm, now selected, and the unselected count back to zero.
        assertEquals(1, GreenDaoHelper.getDaoSession().getAlarmInfoModelDao().loadAll().size());
        assertTrue(GreenDaoHelper.getDaoSession().getAlarmInfoModelDao().loadAll().get(0).getSelected());
        assertEquals(0, AlarmInfoRepostiory.INSTANCE.obserUnselectedCount.get());
        // Logs out so this device's connection does not carry into later tests.
        nvr.logout();
    }
}
