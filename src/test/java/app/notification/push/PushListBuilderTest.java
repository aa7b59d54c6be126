/*
 * Logs in to two simulated devices and builds their push-notification sections with
 * PushListBuilder from the loaded alarm config. It checks which sections appear, in what order,
 * and how channel and sub-alarm rows are selected.
 */
package app.notification.push;

import static com.dallatia.camviewplus.TestHelper.device;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.client.taiwanboss.R;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.notification.leveldata.Level0JsonPushItemViewModel;
import com.dallatia.camviewplus.notification.leveldata.Level1JsonPushItemViewModel;
import com.dallatia.camviewplus.notification.pushutil.PushAlarmConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// The push settings are block 1101 of the simulated NVR and wireless camera (stubs/sdkwrapper-devices.json).
@RunWith(RobolectricTestRunner.class)
public class PushListBuilderTest {
    /**
     * Every device logged in is kept here so tearDown can log it out even after an assertion
     * fails.
     */
    private final List<RSDevice> mDevices = new ArrayList<>();

    @After
    public void tearDown() {
        mDevices.forEach(RSDevice::logout);
    }

    @Test
    public void wiredAndWirelessDevicesListTheSectionsTheySupportInTheBuildersOrder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the NVR has I/O alarms but no person detection; low power is never listed for it, and the
        // human-vehicle AI section gives way to the match section
        RSDevice wired = login("127.0.0.2", 4);
        // Each section's request type is a string resource id, so the expected lists are written
        // as R.string ids.
        List<Level0JsonPushItemViewModel> sections = PushListBuilder.parseJsonPushDataResult(context, wired, PushAlarmConfig.load(wired));
        assertEquals(Arrays.asList(R.string.NOTIFICATIONS_PUSH_HDD, R.string.NOTIFICATION_TYPE_ABNORMAL, R.string.NOTIFICATIONS_PUSH_MOTION,
                R.string.NOTIFICATIONS_PUSH_IO, R.string.NOTIFICATIONS_PUSH_VIDEO_LOSS, R.string.MSG_PUSH_HUMANVEHICLE_VV_TITLE), types(sections));
        // HDD sub-alarms all on (bits 0, 2, 3, 4); motion on channels 0 and 2 only
        assertEquals(Arrays.asList(2, 3, 4, 0), rowTypes(sections.get(0)));
        assertTrue(sections.get(0).obserSelected.get());
        List<Level1JsonPushItemViewModel> motion = sections.get(2).getSubItems();
        // Rows carry the channel names the device reports, which is why login also waits for the
        // last channel's name.
        assertEquals("Front Door", motion.get(0).obserLevelName.get());
        assertTrue(motion.get(0).obserSelected.get());
        assertFalse(motion.get(1).obserSelected.get());
        assertTrue(motion.get(2).obserSelected.get());
        // With channels 1 and 3 off, the motion section itself is not selected, unlike HDD, whose
        // rows are all on.
        assertFalse(sections.get(2).obserSelected.get());

        // the wireless camera has person detection but no I/O alarm, and no abnormal section
        RSDevice wireless = login("127.0.0.6", 1);
        sections = PushListBuilder.parseJsonPushDataResult(context, wireless, PushAlarmConfig.load(wireless));
        assertEquals(Arrays.asList(R.string.NOTIFICATIONS_PUSH_HDD, R.string.NOTIFICATIONS_PUSH_MOTION, R.string.NOTIFICATIONS_PUSH_LOWPOWER,
                R.string.NOTIFICATIONS_PUSH_PERSON, R.string.NOTIFICATIONS_PUSH_VIDEO_LOSS), types(sections));
    }

    private RSDevice login(String address, int channels) throws InterruptedException {
        RSDevice device = device(address, 9000, "123456");
        mDevices.add(device);
        device.login();
        // Polls up to 300 times, 10 ms apart, until the device is connected with the expected
        // channel count and its last channel has a name. Each pass idles the main looper so
        // callbacks posted there run.
        for (int i = 0; i < 300 && !(device.isConnected.get() && device.getChannelList().size() == channels
                && device.getChannelList().get(channels - 1).getModel().getChannelName() != null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the wait runs out after about three seconds, only the connection is asserted; a
        // missing channel or name then shows up as a failed section check.
        assertTrue(device.isConnected.get());
        return device;
    }

    /**
     * Maps each section to its request type so the order can be compared as one list.
     */
    private static List<Integer> types(List<Level0JsonPushItemViewModel> sections) {
        List<Integer> types = new ArrayList<>();
        sections.forEach(section -> types.add(section.getRequestType()));
        return types;
    }

    /**
     * Does the same for the rows of one section, giving the sub-alarm types in display order.
     */
    private static List<Integer> rowTypes(Level0JsonPushItemViewModel section) {
        List<Integer> types = new ArrayList<>();
        section.getSubItems().forEach(row -> types.add(row.getRequestType()));
        return types;
    }
}
