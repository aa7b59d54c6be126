/*
 * Tests the stored-device list. Two devices are inserted, one with a wrong password, and
 * ServerListFragment is attached so its rows show each device's label and connection state.
 * Deleting a row through its button and the confirm dialog must remove it from the view and from
 * the GreenDao table. The deletion must also post a sticky DeleteDevice ActionEvent carrying that
 * same device object. tearDown logs out each device left in the repository.
 */
package com.dallatia.camviewplus.serverlist;

import static com.dallatia.camviewplus.TestHelper.await;
import static com.dallatia.camviewplus.TestHelper.device;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.db.GreenDaoHelper;
import com.dallatia.camviewplus.model.data.ActionEvent;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.RSDefine;
import com.dallatia.camviewplus.model.data.RSDevice;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// The simulated devices are those of stubs/sdkwrapper-devices.json.
@RunWith(RobolectricTestRunner.class)
public class ServerListFragmentTest {

    @After
    public void tearDown() {
        for (RSDevice device : DeviceRepostiory.INSTANCE.getList()) {
            device.logout();
        }
    }

    /**
     * Only the password differs between calls, and it decides whether the login succeeds.
     */
    private static void add(String address, String password) {
        DeviceRepostiory.INSTANCE.insertDevice(device(address, 9000, password));
    }

    /** The rows' texts, sorted. */
    private static String rows(LinearLayout list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_device_name)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.tv_device_state)).getText());
        }
        Collections.sort(rows);
        return rows.toString();
    }

    @Test
    public void listsTheStoredDevicesWithTheirStateAndDeletesOne() throws Exception {
        add("127.0.0.2", "123456");
        add("127.0.0.3", "wrong");
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ServerListFragment.newInstance()).commitNow();
        LinearLayout list = activity.findViewById(R.id.ll_devices);
        // The device with the right password shows its name once it is online; the other shows its
        // address as its label, together with the login error.
        await(() -> rows(list).equals("[127.0.0.3 Wrong user name or password, Office NVR Online]"));

        // Works out the good device's position, assuming the rows follow the same order as the
        // repository list.
        int index = DeviceRepostiory.INSTANCE.getList().get(0).getModel().getAddress().equals("127.0.0.2") ? 0 : 1;
        RSDevice nvr = DeviceRepostiory.INSTANCE.getList().get(index);
        list.getChildAt(index).findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the deletion's posted work finish before the checks run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[127.0.0.3 Wrong user name or password]", rows(list));
        // Only the wrong-password device remains in the database.
        assertEquals(1, GreenDaoHelper.getDeviceModelDao().loadAll().size());
        assertEquals("127.0.0.3", GreenDaoHelper.getDeviceModelDao().loadAll().get(0).getAddress());
        ActionEvent event = EventBus.getDefault().getStickyEvent(ActionEvent.class);
        assertEquals(RSDefine.ActionEventType.DeleteDevice, event.getEventType());
        // assertSame requires the event to carry the deleted object itself, not an equal one.
        assertSame(nvr, event.getObject());
    }
}
