/*
 * Drives the remote-setting menus of a simulated NVR and IPC under Robolectric. addedDevice stores
 * a device and logs it in, then waits until its page list has arrived. The test then attaches the
 * device-list fragment, taps the NVR row to open the native setting menu, and taps that menu's
 * first entry to open the live setting page. Rows are read from the ll_items layout, and each
 * click is checked through the next intent the activity started. The repository keeps its devices
 * between calls, so tearDown logs out each listed device.
 */
package com.dallatia.camviewplus.remotesetting;

import static com.dallatia.camviewplus.TestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.model.DeviceModel;
import com.dallatia.camviewplus.model.data.ApiDevice;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.remotesetting.nat.menu.RemoteSettingNativeActivity;
import com.dallatia.camviewplus.remotesetting.nat.menu.viewmodel.ChannelSettingViewModel;
import com.dallatia.camviewplus.remotesetting.nat.sub.live.LiveSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import v1.SubSettingItem;

// The devices are those of stubs/sdkwrapper-devices.json: the Yard NVR (127.0.0.8) and the Garden IPC (127.0.0.4).
@RunWith(RobolectricTestRunner.class)
public class RemoteSettingMenuTest {

    @After
    public void tearDown() {
        // Logging out each listed device ends the sessions that addedDevice opened during the
        // test.
        for (RSDevice device : DeviceRepostiory.INSTANCE.getList()) {
            device.logout();
        }
    }

    /** The device at that address, added to the list under that name and logged in, once its page list has arrived. */
    public static RSDevice addedDevice(String address, String name) throws InterruptedException {
        // The port and credentials must be ones the simulated device accepts, because the await
        // below only returns once the login has gone through.
        DeviceModel model = new DeviceModel();
        model.setDevName(name);
        model.setAddress(address);
        model.setPort(80);
        model.setUserName("admin");
        model.setPassword("123456");
        RSDevice device = new RSDevice(model);
        DeviceRepostiory.INSTANCE.insertDevice(device);
        // The condition checks, in order, for a live session, an ability of the ApiDevice kind and
        // that ability's page response; the instanceof check keeps the cast from running while the
        // ability is still null or of another type.
        await(() -> device.isConnected.get() && device.getDeviceAbility() instanceof ApiDevice
                && ((ApiDevice) device.getDeviceAbility()).getDevicePageResponseBean() != null);
        return device;
    }

    /**
     * Casts each child of ll_items to a TextView, so this only fits layouts whose rows are plain
     * text views; a row of any other type would throw ClassCastException.
     */
    private static List<String> rows(Activity activity) {
        LinearLayout items = activity.findViewById(R.id.ll_items);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            rows.add(((TextView) items.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    /**
     * Returns the intent the click started, or null if nothing was started; getNextStartedActivity
     * consumes that intent, so a second call would not see it again.
     */
    private static Intent click(Activity activity, int row) {
        ((LinearLayout) activity.findViewById(R.id.ll_items)).getChildAt(row).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void channelMenuListsThePagesTheDeviceOffers() throws Exception {
        addedDevice("127.0.0.8", "Yard NVR");
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment synchronously, so its rows can be read on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, RemoteSettingFragment.newInstance()).commitNow();
        assertEquals(Arrays.asList("Yard NVR"), rows(host));

        // "Display" pages first; an unknown page ("Smart") is left out
        Intent open = click(host, 0);
        // The menu is built from the very intent the device row started, so it gets whatever
        // extras the fragment put into that intent.
        RemoteSettingNativeActivity menu = Robolectric.buildActivity(RemoteSettingNativeActivity.class, open).setup().get();
        assertEquals(Arrays.asList("Live", "Motion"), rows(menu));
        assertEquals("Channel", ((TextView) menu.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(LiveSettingActivity.class.getName(), click(menu, 0).getComponent().getClassName());

        // without "Display" pages the "Channel" ones make the menu
        ChannelSettingViewModel garden = new ChannelSettingViewModel(RuntimeEnvironment.getApplication(), addedDevice("127.0.0.4", "Garden"));
        List<String> titles = new ArrayList<>();
        for (SubSettingItem item : garden.getSubSettingItemList().getValue()) {
            titles.add(item.getTitle());
        }
        assertEquals(Arrays.asList("Live", "Image Control"), titles);
    }
}
