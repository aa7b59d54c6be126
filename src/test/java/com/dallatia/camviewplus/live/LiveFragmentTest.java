/*
 * Runs the Live screen of MainActivity end to end under Robolectric. Devices are added through
 * DeviceRepostiory, then the test checks the device list, the video grid, the split, stream,
 * group, PTZ and talk panels, snapshots, force preview, playback launch and alarm intents. Each
 * test adds its devices first. Then start builds the activity after newProcess, idles the main
 * looper and fetches the fragment by its tag, and the helpers tap rows or on-screen panel buttons
 * and read the fragment's view models. tearDown destroys the activity, logs every repository
 * device out and drops sticky EventBus events, so nothing carries into the next test.
 */
package com.dallatia.camviewplus.live;

import static com.dallatia.camviewplus.TestHelper.newProcess;
import static com.dallatia.camviewplus.TestHelper.await;
import static com.dallatia.camviewplus.TestHelper.device;
import static com.dallatia.camviewplus.TestHelper.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.dallatia.camviewplus.MainActivity;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.StartApp;
import com.dallatia.camviewplus.model.AlarmInfoModel;
import com.dallatia.camviewplus.model.data.ActionEvent;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.RSAlarmInfo;
import com.dallatia.camviewplus.model.data.RSChannel;
import com.dallatia.camviewplus.model.data.RSDefine;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.playback.PlaybackEvent;
import com.dallatia.camviewplus.playback.RemotePlayActivity;
import com.dallatia.camviewplus.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

// The Live screen as the app starts, with devices of stubs/sdkwrapper-devices.json.
@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {
    // the Office NVR's push id: its MAC address
    private static final String NVR_PUSH_ID = "00:1a:2b:3c:4d:02";
    /**
     * Stays null until start runs, which is why tearDown checks it before destroying.
     */
    private ActivityController<MainActivity> mController;
    private LiveFragment mLive;

    @After
    public void tearDown() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        // Devices stay in the shared repository singleton, so their logins are ended here rather
        // than left open for the next test.
        for (RSDevice device : DeviceRepostiory.INSTANCE.getList()) {
            device.logout();
        }
        // Playback and alarm tests leave sticky PlaybackEvents behind; without this, a later
        // getStickyEvent could read a stale one.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static void idle() {
        // Runs the main-thread work queued so far, so posted UI updates are applied before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Adds a device of the table as the devices screen does and waits for its login.
    private static RSDevice add(String address, int port, String password, int channels) throws InterruptedException {
        RSDevice device = device(address, port, password);
        // The index comes from the repository's next free index before insertion, as the devices
        // screen assigns it.
        device.getModel().setDeviceIndex(DeviceRepostiory.INSTANCE.getNextDeviceIndex());
        DeviceRepostiory.INSTANCE.insertDevice(device);
        // Both the login and the full channel list must be in place; for the NVR that means four
        // channels, one of them offline.
        await(() -> device.isConnected.get() && device.getChannelList().size() == channels);
        return device;
    }

    private static RSDevice addNvr() throws InterruptedException {
        return add("127.0.0.2", 9000, "123456", 4);
    }

    // The app as the launcher (or an alarm's intent) starts it.
    private void start(Intent intent) throws Exception {
        newProcess();
        // A null intent stands for a launcher start with ACTION_MAIN; the alarm test passes its
        // own intent instead.
        mController = Robolectric.buildActivity(MainActivity.class, intent == null ? new Intent(Intent.ACTION_MAIN) : intent).setup();
        idle();
        // The fragment is found by its "Live" tag, and the tests then read its package-visible
        // fields directly.
        mLive = (LiveFragment) mController.get().getSupportFragmentManager().findFragmentByTag("Live");
    }

    private View view(int id) {
        return mController.get().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        idle();
    }

    // Taps a row of the device list: the only device is expanded, its channels follow its row.
    private void tapRow(int position) {
        ((RecyclerView) view(R.id.rv_device)).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    // The button of an open panel that reads text; it must show on the screen.
    private View shown(String text) {
        // performClick would also fire on a hidden view, so the button must have a non-empty
        // visible rectangle; a button in a closed panel or off screen fails here instead of being
        // clicked anyway.
        View button = find(mController.get().getWindow().getDecorView(), text);
        Rect shown = new Rect();
        assertTrue(text + " is not shown", button.getGlobalVisibleRect(shown) && shown.width() > 0 && shown.height() > 0);
        return button;
    }

    private void tap(String text) {
        shown(text).performClick();
        idle();
    }

    private LiveVideoViewViewModel current() {
        // currentVideoView is the selected window of the grid, which the assertions treat as the
        // one just opened or picked.
        return mLive.mLiveViewModel.currentVideoView.get();
    }

    /**
     * Each open panel leaves its own value here; for example, the split button gives 6 and the
     * group button gives 3.
     */
    private int showMode() {
        return mLive.mLiveViewModel.showMode.get();
    }

    private List<String> playing() {
        List<String> names = new ArrayList<>();
        // The names come in grid order, so list assertions check the order of the windows as well
        // as their contents.
        for (RSChannel channel : mLive.mLiveViewModel.getPlayChannels()) {
            names.add(channel.getModel().getChannelName());
        }
        return names;
    }

    @Test
    public void channelOrDevicePickedInTheDeviceListPlaysInTheGrid() throws Exception {
        RSDevice nvr = addNvr();
        // After the logout, the login made during start completes once the list already exists, so
        // the await below checks that the list is rebuilt.
        nvr.logout(); // the start logs it in again, after the list is built
        start(null);
        // its offline channel is left out of the list
        await(() -> nvr.isConnected.get() && ((RecyclerView) view(R.id.rv_device)).getAdapter().getItemCount() == 4);
        assertNull(find(view(R.id.rv_device), "Back Gate"));
        // Row 0 is the expanded device and row 1 is Front Door, so row 2 is Parking.
        tapRow(2);
        assertEquals("Parking", current().getRsChannel().getModel().getChannelName());
        assertEquals(LiveVideoViewViewModel.STATE_PLAYING, current().state.get());
        assertEquals("Office NVR Parking", ((TextView) view(R.id.tv_title)).getText().toString());

        // Tapping the device row plays all four of its channels, including the offline one left
        // out of the list.
        tapRow(0);
        assertEquals(List.of("Front Door", "Parking", "Warehouse", "Back Gate"), playing());
        assertEquals(4, mLive.mRSGridView.getChildCount());
        // Window 3 holds Back Gate, so selecting it makes the offline channel current.
        mLive.mRSGridView.setVideoViewSelected(3);
        // the recorder refuses the offline channel's preview
        assertEquals(LiveVideoViewViewModel.STATE_FAILED, current().state.get());
    }

    @Test
    public void devicesSortAgainWithTheChannelsOfAnExpandedDeviceUnderIt() throws Exception {
        RSDevice nvr = addNvr();
        add("127.0.0.3", 9000, "admin", 2);
        start(null);
        ((RecyclerView) view(R.id.rv_device)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_dev_arrow).performClick();
        idle();
        // The arrow on row 0 has expanded the Office NVR; renaming it sorts it after the other
        // device, and the NotifyDataSetChanged event makes the list re-sort, keeping its channels
        // under it.
        nvr.getModel().setDevName("Warehouse NVR");
        EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.NotifyDataSetChanged));
        idle();
        // Shop DVR, Warehouse NVR, its channels
        tapRow(2);
        assertEquals("Front Door", current().getRsChannel().getModel().getChannelName());
    }

    @Test
    public void splitPanelSetsTheWindowsOfAPage() throws Exception {
        addNvr();
        start(null);
        // The device row fills a 4-window grid first, so the split choices change a grid that is
        // already playing.
        tapRow(0);
        click(R.id.tv_split);
        assertEquals(6, showMode());
        tap("9");
        assertEquals(9, mLive.mRSGridView.getChildCount());
        click(R.id.tv_split);
        // With a single window, the first channel of the page stays in it and keeps playing.
        tap("1");
        assertEquals(1, mLive.mRSGridView.getChildCount());
        assertEquals("Front Door", current().getRsChannel().getModel().getChannelName());
        assertTrue(current().isPlaying());
    }

    @Test
    public void splitButtonsShowBesideTheGridInLandscape() throws Exception {
        // The qualifier is set before start so the activity inflates its landscape layout; no
        // device is needed, because only the window count is checked.
        RuntimeEnvironment.setQualifiers("+land");
        start(null);
        click(R.id.tv_split);
        tap("4");
        assertEquals(4, mLive.mRSGridView.getChildCount());
    }

    @Test
    public void streamTypePanelsSwitchTheOpenPreview() throws Exception {
        addNvr();
        start(null);
        tapRow(1);
        // A channel picked from the list opens on the sub stream.
        assertEquals(LiveVideoViewViewModel.STREAM_SUB, current().getStreamType());
        click(R.id.tv_stream_type);
        assertEquals(4, showMode());
        tap(mController.get().getString(R.string.LIVE_STREAM_MAIN));
        // the panel's first row: the main stream
        assertEquals(0, current().getStreamType());
        assertTrue(current().isPlaying());

        // The stream icon opens a different panel (9) from the bottom bar's stream panel (4), yet
        // both switch the same preview.
        click(R.id.iv_stream);
        assertEquals(9, showMode());
        tap(mController.get().getString(R.string.LIVE_STREAM_SUB));
        assertEquals(LiveVideoViewViewModel.STREAM_SUB, current().getStreamType());
        assertTrue(current().isPlaying());
    }

    @Test
    public void snapshotIsSavedAndListedOnTheFileScreen() throws Exception {
        addNvr();
        start(null);
        tapRow(1);
        click(R.id.tv_snapshot);
        String saved = mController.get().getString(R.string.LIVE_SNAPSHOT_SAVED);
        // utilcode's ToastUtils shows the text in a view of its own
        await(() -> ShadowToast.getLatestToast() != null
                && saved.equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString()));
        // The file screen is opened through MainActivity's fragment callback under the "file" tag,
        // the same way the menu switches screens.
        mController.get().changeFragmentCallback("file", null);
        idle();
        ViewGroup file = (ViewGroup) mController.get().getSupportFragmentManager().findFragmentByTag("file").getView();
        // The file list is child 1 of the file fragment's root view.
        ListView files = (ListView) file.getChildAt(1);
        assertEquals(1, files.getCount());
        String name = (String) files.getItemAtPosition(0);
        // The name starts with the device and channel names joined by underscores, with spaces
        // replaced, and the file is a PNG.
        assertTrue(name, name.startsWith("Office_NVR_Front_Door_") && name.endsWith(".png"));
    }

    @Test
    public void ptzAndTalkPanelsOpenOnADeviceThatSupportsThem() throws Exception {
        add("127.0.0.4", 80, "123456", 1);
        // RECORD_AUDIO is granted before start so the talk session can begin without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        start(null);
        tapRow(1);
        click(R.id.tv_ptz);
        // the camera's PTZ range: four directions
        await(() -> showMode() == 1);
        // Up enabled with up-left disabled is how the four-direction range shows in the view
        // model.
        assertTrue(mLive.mPtzToolViewModel.isPtzControlUp.get());
        assertFalse(mLive.mPtzToolViewModel.isPtzControlUpLeft.get());
        shown("↑");

        assertEquals(View.VISIBLE, view(R.id.tv_device_talk).getVisibility());
        click(R.id.tv_device_talk);
        assertEquals(5, showMode());
        // Talking starts and ends asynchronously, so both states are awaited rather than asserted
        // at once.
        await(() -> mLive.mLiveViewModel.isTalking.get());
        tap(mController.get().getString(R.string.TALK_HANG_UP));
        await(() -> !mLive.mLiveViewModel.isTalking.get());
    }

    @Test
    public void forcePreviewPlaysEveryChannelOfEveryDevice() throws Exception {
        addNvr();
        add("127.0.0.3", 9000, "admin", 2);
        start(null);
        click(R.id.iv_force_preview);
        // The force-preview state is kept both in the icon's selection and in the "force_preview"
        // preference.
        assertTrue(view(R.id.iv_force_preview).isSelected());
        assertTrue(PreferenceUtils.getBoolean(mController.get(), "force_preview", false));
        // The six channels of both devices (4 + 2) play in a 9-window grid, and stop-all stays
        // disabled while force preview is on.
        assertEquals(6, playing().size());
        assertEquals(9, mLive.mRSGridView.getChildCount());
        assertTrue(current().isPlaying());
        assertFalse(view(R.id.tv_stop_all).isEnabled());

        click(R.id.iv_force_preview);
        assertFalse(view(R.id.iv_force_preview).isSelected());
        assertFalse(PreferenceUtils.getBoolean(mController.get(), "force_preview", true));
        assertTrue(view(R.id.tv_stop_all).isEnabled());
    }

    @Test
    public void editedGroupOpensItsChannelsInTheGrid() throws Exception {
        addNvr();
        start(null);
        click(R.id.tv_group);
        assertEquals(3, showMode());
        // The editor's list rows 1 and 2 are Parking and Warehouse, which the asserted group list
        // confirms.
        tap(mController.get().getString(R.string.LIVE_GROUP_NEW));
        ((EditText) view(R.id.et_edit_name)).setText("Yard");
        LinearLayout channels = (LinearLayout) view(R.id.ll_edit_items);
        channels.getChildAt(1).performClick();
        channels.getChildAt(2).performClick();
        // Saving the new group lets the group panel list it by name, so the panel is opened again
        // to pick it.
        click(R.id.btn_edit_save);

        click(R.id.tv_group);
        tap("Yard");
        // Two channels of the group play in a 4-window grid.
        assertEquals(List.of("Parking", "Warehouse"), playing());
        assertEquals(4, mLive.mRSGridView.getChildCount());
        assertEquals(LiveVideoViewViewModel.STATE_PLAYING, current().state.get());
        // the default group, in the same panel, holds every channel
        tap(mController.get().getString(R.string.LIVE_DEFAULT_GROUP));
        assertEquals(List.of("Front Door", "Parking", "Warehouse", "Back Gate"), playing());
    }

    @Test
    public void aDeviceWithANewFirmwareMarksRemoteSettingInTheMenu() throws Exception {
        // start runs first, so the badge has to appear for a device added while the app is
        // running.
        start(null);
        // the battery camera's FTP server has a newer firmware
        add("127.0.0.6", 9000, "123456", 1);
        ListView menu = (ListView) view(R.id.lv_menu);
        // getView with a null convertView builds a fresh row for menu item 0, so the badge
        // reflects the current state and not a cached view.
        await(() -> menu.getAdapter().getView(0, null, menu).findViewById(R.id.tv_menu_badge).getVisibility() == View.VISIBLE);
    }

    @Test
    public void playbackOpensWithTheShownChannels() throws Exception {
        RSDevice nvr = addNvr();
        start(null);
        tapRow(0);
        click(R.id.tv_playback);
        // The playback button posts a sticky event of type 16 that carries the device's channel
        // list, then starts RemotePlayActivity.
        PlaybackEvent<?> event = EventBus.getDefault().getStickyEvent(PlaybackEvent.class);
        assertEquals(16, event.getEventType());
        assertEquals(nvr.getChannelList(), event.getData());
        assertEquals(RemotePlayActivity.class.getName(), shadowOf(mController.get()).getNextStartedActivity().getComponent().getClassName());
    }

    private static Intent alarm(long time) {
        // Builds the alarm that MainActivity receives: the NVR's push id, channel "1" (Parking,
        // index 1 of its list), a human-vehicle alarm type and the alarm time, all sent under the
        // ProcessPlayAlarmVideo action.
        AlarmInfoModel model = new AlarmInfoModel();
        model.setPushID(NVR_PUSH_ID);
        model.setChannelID("1");
        model.setAlarmType(RSDefine.RSAlarmType.INTF_HUMANVEHICLE_ALARM_E.getValue());
        model.setAlarmTime(time);
        return new Intent(RSDefine.ActionEventType.ProcessPlayAlarmVideo.getValue()).putExtra("RSAlarmInfo", new RSAlarmInfo(model));
    }

    @Test
    public void alarmOpensPlaybackOrLiveWithinAMinute() throws Exception {
        RSDevice nvr = addNvr();
        // An alarm two minutes old is past the one-minute window, so playback opens as event type
        // 17 on Parking, starting 10 seconds before the alarm (time - 10000).
        long time = System.currentTimeMillis() - 120000;
        start(alarm(time));
        PlaybackEvent<?> event = EventBus.getDefault().getStickyEvent(PlaybackEvent.class);
        assertEquals(17, event.getEventType());
        assertEquals(List.of(nvr.getChannelList().get(1)), event.getData());
        assertEquals(TimeUtils.millis2String(time - 10000), event.getStartTime());
        assertEquals(RemotePlayActivity.class.getName(), shadowOf(mController.get()).getNextStartedActivity().getComponent().getClassName());

        // A 30-second-old alarm is within the minute, so it is delivered as a new intent between
        // pause and resume, the way Android calls onNewIntent, and Parking plays live.
        mController.pause().newIntent(alarm(System.currentTimeMillis() - 30000)).resume();
        idle();
        assertEquals(List.of("Parking"), playing());
        assertTrue(current().isPlaying());
    }
}
