/*
 * Tests RSDevice from adding and storing a device through login, pushed alarm messages and logout.
 * Devices on port 9000 take the older login path and those on port 80 take the API path. Every
 * device a test creates or reloads goes into mDevices so tearDown can log it out. Login and
 * channel loading finish after the call returns, so tests poll with await until a condition holds.
 * Tests that check persistence close the DAO session's database, then call
 * DeviceRepostiory.getList() and assert on the device it returns.
 */
package com.dallatia.camviewplus.model.data;

import static com.dallatia.camviewplus.TestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dallatia.camviewplus.TestHelper;
import com.dallatia.camviewplus.db.GreenDaoHelper;
import com.dallatia.sdkwrapper.functions.JniHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

// The simulated devices are those of stubs/sdkwrapper-devices.json.
@RunWith(RobolectricTestRunner.class)
public class RSDeviceTest {
    /**
     * Holds each device a test creates or reloads, so tearDown can log every one of them out and
     * no connection lasts into the next test.
     */
    private final List<RSDevice> mDevices = new ArrayList<>();

    @After
    public void tearDown() {
        for (RSDevice device : mDevices) {
            device.logout();
        }
    }

    /**
     * Tests must build devices through this method rather than calling TestHelper.device
     * themselves, or the device is never added to mDevices and never logged out.
     */
    private RSDevice device(String address, int port, String password) {
        RSDevice device = TestHelper.device(address, port, password);
        mDevices.add(device);
        return device;
    }

    /**
     * The size check runs first, so a condition polled before the channels arrive returns false
     * instead of throwing; asking for channel 1 while the list holds one channel gives false.
     */
    private static boolean named(RSDevice device, int channel, String name) {
        return device.getChannelList().size() > channel && name.equals(device.getChannelList().get(channel).getModel().getChannelName());
    }

    @Test
    public void addedDeviceIsStoredWithItsChannelsAndListedAfterAReload() throws Exception {
        RSDevice device = device("127.0.0.3", 9000, "admin");
        // The first insert of an address and port returns true.
        assertTrue(DeviceRepostiory.INSTANCE.insertDevice(device));
        // Right after insert the model's password field reads empty, yet the reloaded device's
        // getPassword() still returns "admin".
        assertEquals("", device.getModel().getPassword());
        await(() -> named(device, 1, "Door"));
        // A second device with the same address and port is refused with false; it still goes into
        // mDevices, so it is logged out too.
        assertFalse(DeviceRepostiory.INSTANCE.insertDevice(device("127.0.0.3", 9000, "admin")));

        // Closing the database first means the assertions below run on the device that getList()
        // rebuilds, not on the object inserted above.
        GreenDaoHelper.getDaoSession().getDatabase().close();
        List<RSDevice> list = DeviceRepostiory.INSTANCE.getList();
        assertEquals(1, list.size());
        RSDevice stored = list.get(0);
        // The reloaded device is a separate object from the inserted one and must be logged out on
        // its own.
        mDevices.add(stored);
        assertEquals("Shop DVR", stored.getModel().getDevName());
        assertEquals("admin", stored.getPassword());
        assertEquals("Counter", stored.getChannelList().get(0).getModel().getChannelName());
        assertEquals("Door", stored.getChannelList().get(1).getModel().getChannelName());
        // A lookup by the channel model's primary key returns a channel equal to the one in the
        // reloaded device's list.
        assertEquals(stored.getChannelList().get(1), DeviceRepostiory.INSTANCE.getChannelByChannelKey(stored.getChannelList().get(1).getModel().getPrimaryKey()));
    }

    @Test
    public void oldPathLoginReadsChannelsAndAbilitiesFromTheLoginResponse() throws Exception {
        RSDevice device = device("127.0.0.2", 9000, "123456");
        // login returns rs_success right away, but the channel names arrive later, so the test
        // waits for the last channel's name.
        assertEquals(RSDefine.RSErrorCode.rs_success, device.login());
        await(() -> named(device, 3, "Back Gate"));
        assertTrue(device.isConnected.get());
        assertEquals("success", device.mConnectState.get());
        assertFalse(device.isNewApi());
        assertEquals(RSDefine.RSDeviceType.NVR, device.getmDeviceType());
        assertEquals(4, device.getChannelNum());
        assertEquals("Front Door", device.getChannelList().get(0).getModel().getChannelName());
        assertTrue(device.getChannelList().get(0).isOnline.get());
        assertFalse(device.getChannelList().get(3).isOnline.get());
        // PageControl bit 11, ControlBitArray bit 15, DualtalkShowTag, AlarmInNum
        assertTrue(device.isSupportDoubleStreamPlayback());
        assertTrue(device.checkIsSupportAlarmSchedule());
        assertTrue(device.isSupportDeviceTalk());
        assertTrue(device.isSupportIOAlarm());
        // Thumbnails are off on the older path, while the API-path device below reports them as
        // supported.
        assertFalse(device.checkIsSupportThumbnail());
        assertEquals("00:1a:2b:3c:4d:02", device.getModel().getPushID());
    }

    @Test
    public void wrongPasswordEndsInACredentialErrorAndLogsOut() throws Exception {
        RSDevice device = device("127.0.0.2", 9000, "wrong");
        // The return value is not checked; the failure only shows once the connection has been
        // dropped, and that is the condition the test waits for.
        device.login();
        await(() -> device.getmConnection() == null);
        assertEquals("user or password error", device.mConnectState.get());
        assertFalse(device.isConnected.get());
    }

    @Test
    public void apiPathLoginBuildsTheApiDeviceAndItsChannels() throws Exception {
        RSDevice device = device("127.0.0.4", 80, "123456");
        device.login();
        // Both flags are awaited, because the abilities asserted below are read only after the
        // device is connected and isAdmin holds.
        await(() -> device.isConnected.get() && device.isAdmin());
        assertTrue(device.isNewApi());
        assertTrue(device.getDeviceAbility() instanceof ApiDevice);
        assertEquals(RSDefine.RSDeviceType.IPC, device.getmDeviceType());
        assertEquals(1, device.getChannelNum());
        RSChannel channel = device.getChannelList().get(0);
        assertEquals("Garden", channel.getModel().getChannelName());
        assertEquals("CH1", channel.getChannelApiInfo().getChannel());
        assertTrue(channel.isOnline.get());
        assertTrue(device.checkIsSupportThumbnail());
        assertTrue(device.isSupportPIR());
        assertFalse(device.isSupportG726());
        assertTrue(device.checkSupportAlarmSchedule());
        assertEquals(RSDefine.RSPushType.DallaTiaPush.getValue(), device.getModel().getPushType());
    }

    @Test
    public void addedApiPathDeviceTakesTheNameItReports() throws Exception {
        // This address reports the name "Yard NVR"; the name reaches deviceNameObservable and is
        // then saved as the model's devName.
        RSDevice device = device("127.0.0.8", 80, "123456");
        assertTrue(DeviceRepostiory.INSTANCE.insertDevice(device));
        await(() -> "Yard NVR".equals(device.deviceNameObservable.get()));

        GreenDaoHelper.getDaoSession().getDatabase().close();
        RSDevice stored = DeviceRepostiory.INSTANCE.getList().get(0);
        mDevices.add(stored);
        assertEquals("Yard NVR", stored.getModel().getDevName());
    }

    @Test
    public void anApiDeviceReportingFewerChannelsKeepsTheFirstAndTakesTheirAlarms() throws Exception {
        RSDevice device = device("127.0.0.8", 80, "123456");
        DeviceRepostiory.INSTANCE.insertDevice(device);
        // Waiting for "Shed" at index 2 ensures all three channels were stored before logout.
        await(() -> "Yard NVR".equals(device.deviceNameObservable.get()) && named(device, 2, "Shed"));
        // The first connection is closed before the reload, because the reloaded device is a new
        // object that logs in again.
        device.logout();
        // stored with three channels, the address now reaches a camera of one
        GreenDaoHelper.getDaoSession().getDatabase().close();
        RSDevice stored = DeviceRepostiory.INSTANCE.getList().get(0);
        mDevices.add(stored);
        // Changing the stored model's address before login points the reloaded device at a camera
        // that reports one channel.
        stored.getModel().setAddress("127.0.0.4");
        stored.login();
        await(() -> "Garden Camera".equals(stored.deviceNameObservable.get()));
        assertEquals(1, stored.getChannelList().size());
        assertEquals("Yard", stored.getChannelList().get(0).getModel().getChannelName());
        // Only the first stored channel survives, with its stored name "Yard", and the DAO keeps a
        // single channel row.
        assertEquals(1, GreenDaoHelper.getChannelModelDao().loadAll().size());
        // its channel has no page info yet; the poll goes on past its pair state
        JniHandler.rs_simulate_alarm("127.0.0.4", "MsgHttpAlarmInfo", "{\"result\":\"success\",\"data\":{\"alarm_list\":["
                + "{\"channel_alarm\":[{\"channel\":\"CH1\",\"remote_pair_state\":\"paired\"}]},{\"system_alarm\":[{\"device_name\":\"Porch\"}]}]}}");
        // The name "Porch" comes from the system_alarm entry that follows the channel entry, so
        // seeing it shows that the later entry was applied.
        await(() -> "Porch".equals(stored.deviceNameObservable.get()));
    }

    @Test
    public void alarmsRenameAndUpdateTheDevice() throws Exception {
        RSDevice device = device("127.0.0.2", 9000, "123456");
        DeviceRepostiory.INSTANCE.insertDevice(device);
        await(() -> named(device, 3, "Back Gate"));
        // Only the last message's effect is awaited, and the earlier ones are checked after it, so
        // the test relies on the messages being applied in the order they were sent.
        JniHandler.rs_simulate_alarm("127.0.0.2", "MsgChNameChange", "{\"chn\":1,\"Name\":\"Lobby\"}");
        // Video loss on ch 0 with state 1 leaves channel 0 offline, and the status report for
        // Channel 3 with Status 2 brings channel 3 online.
        JniHandler.rs_simulate_alarm("127.0.0.2", "MsgVLossAlarm", "[{\"ch\":0,\"state\":1}]");
        JniHandler.rs_simulate_alarm("127.0.0.2", "MsgDevStatReport", "{\"Channel\":3,\"Status\":2}");
        JniHandler.rs_simulate_alarm("127.0.0.2", "MsgFtpUpgradeAlarm", "{\"type\":\"ipc_state_changed\"}");
        JniHandler.rs_simulate_alarm("127.0.0.2", "MsgDevNameChange", "{\"Name\":\"Main NVR\"}");
        await(() -> "Main NVR".equals(device.deviceNameObservable.get()));
        assertFalse(device.getChannelList().get(0).isOnline.get());
        assertTrue(device.getChannelList().get(3).isOnline.get());
        // The upgrade message payload is kept verbatim as a string.
        assertEquals("{\"type\":\"ipc_state_changed\"}", device.mMsgFtpUpgradeAlarm.get());

        GreenDaoHelper.getDaoSession().getDatabase().close();
        RSDevice stored = DeviceRepostiory.INSTANCE.getList().get(0);
        // The reloaded device carries the new device name and channel 1's new name, so both alarms
        // changed what is stored.
        assertEquals("Main NVR", stored.getModel().getDevName());
        assertEquals("Lobby", stored.getChannelList().get(1).getModel().getChannelName());
    }

    @Test
    public void logoutClosesTheConnection() throws Exception {
        RSDevice device = device("127.0.0.3", 9000, "admin");
        device.login();
        await(() -> device.isConnected.get());
        // logout returns rs_success, clears the connection, sets every channel offline and sets
        // the state text to "close".
        assertEquals(RSDefine.RSErrorCode.rs_success, device.logout());
        assertNull(device.getmConnection());
        assertFalse(device.isConnected.get());
        assertFalse(device.getChannelList().get(0).isOnline.get());
        assertEquals("close", device.mConnectState.get());
    }
}
