/*
 * Drives NotificationFragment and the main activity's push switch against the older-path device at
 * 127.0.0.2. Ticking a channel row in the motion section flips that channel's bit in the device's
 * push parameter. The switch adds or removes the device's push ID as a push tag, and that decides
 * whether a delivered alarm is stored and notified. A device that never logs in is listed by its
 * address. Helpers move the main looper by hand: click scrolls and idles so the row has a view
 * holder, registerPush runs the queued service starts, and alarmPush broadcasts a push message.
 */
package com.dallatia.camviewplus.notification;

import static com.dallatia.camviewplus.TestHelper.await;
import static com.dallatia.camviewplus.TestHelper.device;
import static com.dallatia.camviewplus.TestHelper.newProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.pushservice.PushManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dallatia.camviewplus.DallaTiaApplication;
import com.dallatia.camviewplus.MainActivity;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.functions.RSRemoteSetting;
import com.dallatia.camviewplus.model.data.AlarmInfoRepostiory;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.notification.gsonbean.AlarmTypeWithJsonPushBean;
import com.dallatia.camviewplus.notification.leveldata.JsonPushItemViewModel;
import com.dallatia.camviewplus.notification.pushutil.PushAlarmConfig;
import com.dallatia.camviewplus.notification.service.PushRegisterIntentService;
import com.dallatia.camviewplus.utils.GsonUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest {
    /**
     * Every test assigns this field, because tearDown calls logout on it without a null check.
     */
    private RSDevice mDevice;

    @After
    public void tearDown() {
        mDevice.logout();
    }

    @Test
    public void tickingAChannelOfASectionSavesTheDevicesFlags() throws Exception {
        mDevice = device("127.0.0.2", 9000, "123456");
        DeviceRepostiory.INSTANCE.insertDevice(mDevice);
        await(() -> mDevice.isConnected.get());

        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment synchronously, so its views can be looked up on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, NotificationFragment.newInstance()).commitNow();
        RecyclerView list = host.findViewById(R.id.rv_push);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The list fills only after the device's settings are read, so the test waits for the
        // adapter to hold items.
        await(() -> adapter.getItemCount() > 0);
        int motion = 0;
        // Finds the header row of the motion section; the loop expects such a row to exist.
        while (((JsonPushItemViewModel<?>) adapter.getItem(motion)).getRequestType() != R.string.NOTIFICATIONS_PUSH_MOTION) {
            motion++;
        }
        // The flags are read before any click so that each tick can be compared with them.
        int flags = motionFlags();
        // A view of 0 clicks the whole header row, which opens the section, so motion+1 is channel
        // 0 and motion+2 is channel 1.
        click(list, motion, 0);
        // the section's rows, channel 0 to 3; a tick on channel 1 flips its bit, a second one restores it
        assertEquals("Parking", ((JsonPushItemViewModel<?>) adapter.getItem(motion + 2)).obserLevelName.get());
        click(list, motion + 2, R.id.cb_push);
        // XOR with 2 flips bit 1, the bit of channel 1; flags of 15 would become 13, and the
        // second tick brings them back to 15. The test waits because the new value has to be
        // written to the device and read back.
        await(() -> motionFlags() == (flags ^ 2));
        click(list, motion + 2, R.id.cb_push);
        await(() -> motionFlags() == flags);
    }

    @Test
    public void theSwitchTurnsTheDevicesAlarmPushOnAndOff() throws Exception {
        newProcess();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        mDevice = device("127.0.0.2", 9000, "123456");
        DeviceRepostiory.INSTANCE.insertDevice(mDevice);
        await(() -> mDevice.isConnected.get());
        activity.findViewById(R.id.ll_left).performClick();
        ListView menu = activity.findViewById(R.id.lv_menu);
        // Menu item 4 opens the page that holds the push switch, and idling the looper lets that
        // page attach.
        menu.performItemClick(menu.getAdapter().getView(4, null, menu), 4, 4);
        shadowOf(Looper.getMainLooper()).idle();
        CompoundButton push = activity.findViewById(R.id.sw_push);
        assertFalse(push.isChecked());
        // The app is marked as backgrounded so that an alarm also posts a notification, not only a
        // stored record.
        DallaTiaApplication.isAppBackgrounded = true;

        push.performClick();
        // The switch only queues service starts, so the tag appears in PushManager.sTags only
        // after registerPush runs them.
        registerPush();
        assertTrue(PushManager.sTags.contains("00:1a:2b:3c:4d:02"));
        alarmPush();
        assertEquals(1, AlarmInfoRepostiory.INSTANCE.getList().size());
        assertEquals(1, shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).size());

        push.performClick();
        registerPush();
        assertFalse(PushManager.sTags.contains("00:1a:2b:3c:4d:02"));
        alarmPush();
        // With the tag removed, the second alarm is neither stored nor notified, and the count
        // stays at 1.
        assertEquals(1, AlarmInfoRepostiory.INSTANCE.getList().size());
    }

    @Test
    public void aDeviceWithoutANameIsListedByItsAddress() throws Exception {
        // With the wrong password the device never reports a name, so the spinner falls back to
        // showing its address.
        mDevice = device("127.0.0.2", 9000, "wrong");
        DeviceRepostiory.INSTANCE.insertDevice(mDevice);
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, NotificationFragment.newInstance()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("127.0.0.2", ((Spinner) host.findViewById(R.id.sp_device)).getSelectedItem());
    }

    // PushRegisterIntentService handles, in order, each start that MainActivity hands it, as Android would
    private static void registerPush() {
        // Drains every started service; only PushRegisterIntentService intents are handled, in
        // start order on the test thread, and all others are discarded.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (PushRegisterIntentService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildIntentService(PushRegisterIntentService.class, intent).create().handleIntent();
            }
        }
    }

    // the push service delivers an alarm of the Office NVR
    private static void alarmPush() {
        // The pushID matches the device's push ID, with alarm type 3 on channel 1.
        String message = "{\"custom_content\":{\"key\":{\"alarmType\":\"3\",\"pushID\":\"00:1a:2b:3c:4d:02\",\"channelID\":\"1\",\"alarmTime\":1714550400000}}}";
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").putExtra("message", message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(RecyclerView list, int position, int view) {
        // Scrolling and then idling lets the RecyclerView bind the row; without it,
        // findViewHolderForAdapterPosition can return null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        (view == 0 ? holder.itemView : holder.itemView.findViewById(view)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int motionFlags() {
        // Reads the device's push parameter and returns the first entry of the "motion" flags, a
        // bitmask with one bit per channel.
        String json = RSRemoteSetting.getParameter(mDevice, PushAlarmConfig.MSG_PUSH_PARAM, 1000);
        return GsonUtil.fromJson(json, AlarmTypeWithJsonPushBean.class).getData().chnFlags.get("motion").get(0);
    }

}
