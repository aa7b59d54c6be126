/*
 * Calls BaiduPushMessageReceiver directly in place of the push service. onBind keeps the channel
 * ID only from a successful bind. onReceive parses the message's custom_content, matches its
 * pushID to a stored device, saves an alarm record, and posts a notification only while the app is
 * backgrounded. Messages with an unknown push ID, an empty alarm type or a non-numeric one leave
 * no record, no notification and no RxJava error. push idles the main looper after each message so
 * handling finishes before the assertions.
 */
package com.dallatia.camviewplus.notification.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dallatia.camviewplus.DallaTiaApplication;
import com.dallatia.camviewplus.model.AlarmInfoModel;
import com.dallatia.camviewplus.model.DeviceModel;
import com.dallatia.camviewplus.model.data.AlarmInfoRepostiory;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

// The test plays the push service: it binds the app and hands it pass-through messages.
@RunWith(RobolectricTestRunner.class)
public class BaiduPushReceiversTest {
    /**
     * The push ID given to the test device and placed in each alarm message.
     */
    private static final String NVR = "00:1a:2b:3c:4d:02";
    private Application mApp;
    private RSDevice mDevice;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Only tests that call addDeviceAndListen set mDevice, so tearDown checks for null.
        if (mDevice != null) {
            mDevice.logout();
        }
    }

    @Test
    public void aSuccessfulBindKeepsTheChannelIdAsTheBaiduToken() {
        BaiduPushMessageReceiver receiver = new BaiduPushMessageReceiver();
        receiver.onBind(mApp, 0, "app", "user", "channel-1", "request");
        // A bind with error code 10002 does not overwrite the token kept from the successful bind,
        // which used code 0.
        receiver.onBind(mApp, 10002, "app", "user", "channel-2", "request");
        assertEquals("channel-1", PreferenceUtils.getString(mApp, "baiduToken", ""));
    }

    @Test
    public void anAlarmOfAKnownDeviceIsStoredAndNotifiedInTheBackground() {
        addDeviceAndListen();
        DallaTiaApplication.isAppBackgrounded = true;
        // Alarm type "9" is stored as the int 9 and channel "2" as the string "2"; the device name
        // is taken from the matching device.
        push(NVR, "9", "2");
        List<AlarmInfoModel> alarms = storedAlarms();
        assertEquals(1, alarms.size());
        assertEquals(9, alarms.get(0).getAlarmType());
        assertEquals("2", alarms.get(0).getChannelID());
        assertEquals("Office NVR", alarms.get(0).getDevName());
        List<Notification> posted = shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Office NVR", posted.get(0).extras.getString(Notification.EXTRA_TITLE));

        // in the foreground the alarm is stored only
        DallaTiaApplication.isAppBackgrounded = false;
        push(NVR, "3", "1");
        assertEquals(2, storedAlarms().size());
        // The count is still 1, which is the notification from the background alarm.
        assertEquals(1, shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void messagesOfAnUnknownDeviceOrWithoutAnAlarmTypeAreDropped() {
        addDeviceAndListen();
        push("00:00:00:00:00:99", "3", "1");
        push(NVR, "", "1");
        // a type that is no number crashes nothing (the app's main thread would die of it)
        List<Throwable> crashes = new ArrayList<>();
        // RxJava errors go to the list instead of the default handler; the reset restores the
        // default so later tests are unaffected.
        RxJavaPlugins.setErrorHandler(crashes::add);
        push(NVR, "motion", "1");
        RxJavaPlugins.reset();
        assertTrue(crashes.isEmpty());
        assertTrue(storedAlarms().isEmpty());
        assertEquals(0, shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    // A device whose alarms push (DallaTiaApplication has registered the proxy receiver)
    private void addDeviceAndListen() {
        // The device is built from a model with push enabled and a push ID, and then inserted
        // through the repository.
        DeviceModel model = new DeviceModel();
        model.setAddress("127.0.0.2");
        model.setPort(9000);
        model.setUserName("admin");
        model.setPassword("123456");
        model.setDevName("Office NVR");
        model.setPushID(NVR);
        model.setPushOn(1);
        mDevice = new RSDevice(model);
        DeviceRepostiory.INSTANCE.insertDevice(mDevice);
    }

    private void push(String pushId, String alarmType, String channel) {
        String message = "{\"custom_content\":{\"key\":{\"alarmType\":\"" + alarmType + "\",\"pushID\":\"" + pushId
                + "\",\"channelID\":\"" + channel + "\",\"alarmTime\":1714550400000}}}";
        // A new receiver handles each message, which arrives with the push service's message
        // action.
        new BaiduPushMessageReceiver().onReceive(mApp, new Intent("com.baidu.android.pushservice.action.MESSAGE").putExtra("message", message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<AlarmInfoModel> storedAlarms() {
        List<AlarmInfoModel> list = new ArrayList<>();
        // Unwraps the model that each repository entry carries.
        AlarmInfoRepostiory.INSTANCE.getList().forEach(info -> list.add(info.getAlarmInfoModel()));
        return list;
    }
}
