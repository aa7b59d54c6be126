/*
 * Checks the LAN search list. OnlineDeviceActivity shows each found device as a row of type,
 * address and port, and a tap starts LoginCardDeviceActivity for a result. The login result then
 * makes the activity add the device, start another activity flagged isFromOnLineDevice, and
 * finish.
 */
package com.dallatia.camviewplus.serverlist;

import static com.dallatia.camviewplus.TestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.serverlist.carddevice.apmode.LoginCardDeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The simulated devices are those of stubs/sdkwrapper-devices.json: three of them are on the LAN.
@RunWith(RobolectricTestRunner.class)
public class OnlineDeviceActivityTest {

    @Test
    public void listsTheDevicesOnTheLanAndAddsTheOneTapped() throws Exception {
        OnlineDeviceActivity activity = Robolectric.setupActivity(OnlineDeviceActivity.class);
        LinearLayout items = activity.findViewById(R.id.ll_items);
        // The search answers asynchronously, so the test waits for all three rows before reading
        // them in order.
        await(() -> items.getChildCount() == 3);
        assertEquals("NVR  127.0.0.2:9000", ((TextView) items.getChildAt(0)).getText().toString());
        assertEquals("IPC  127.0.0.4:80", ((TextView) items.getChildAt(1)).getText().toString());
        assertEquals("IPC  127.0.0.5:9000", ((TextView) items.getChildAt(2)).getText().toString());

        items.getChildAt(0).performClick();
        // Getting the intent from getNextStartedActivityForResult shows that the tap started the
        // login for a result; the same intent is fed back below with RESULT_LOGIN.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginCardDeviceActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(activity).receiveResult(login, LoginCardDeviceActivity.RESULT_LOGIN,
                new Intent().putExtra("deviceUserName", "admin").putExtra("devicePassword", "123456"));
        // Index 0 relies on the repository list being empty before the tap, so the added device is
        // its first entry.
        RSDevice added = DeviceRepostiory.INSTANCE.getList().get(0);
        await(added.isConnected::get);
        // Logs out as soon as the device is connected, because this class has no tearDown to do
        // it.
        added.logout();
        assertEquals("127.0.0.2", added.getModel().getAddress());
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("isFromOnLineDevice", false));
        assertTrue(activity.isFinishing());
    }
}
