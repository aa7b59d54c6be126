/*
 * UI tests for RemotePlayActivity and its RemotePlayBackFragment using two devices. They cover
 * calendar marks, day playback, the time bar and its per-day cache, per-device record type
 * filters, a search replaced before its result arrives, lifecycle pauses, rotation, and the record
 * type tree of an API-path camera. setUp inserts both devices, waits for their channels, and calls
 * start, which posts a sticky PlaybackEvent carrying one channel before building the activity.
 * Helpers reach inside the screen: timebar reads the time bar's private segment list by
 * reflection, day finds a calendar cell by its text, and laidOut lays out a list so its view
 * holders exist.
 */
package com.dallatia.camviewplus.playback;

import static com.dallatia.camviewplus.TestHelper.await;
import static com.dallatia.camviewplus.TestHelper.device;
import static com.dallatia.camviewplus.TestHelper.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.customwidget.timebar.VideoHourOfDayInfo;
import com.dallatia.camviewplus.model.data.ApiDevice;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.RSChannel;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.utils.configapp.ProductConfigRegistry;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Playback of the old-path NVR of stubs/sdkwrapper-devices.json: "Front Door" recorded 2024-05-01
// 08:00-09:30 (normal) and 10:15-10:20 (motion). The screen starts as Live starts it, today's day first.
@RunWith(RobolectricTestRunner.class)
public class RemotePlayBackFragmentTest {
    private RSDevice mDevice;
    private RSDevice mDvr;
    private ActivityController<RemotePlayActivity> mController;
    private RemotePlayBackFragment mFragment;
    private RemotePlayBackViewModel mViewModel;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        ProductConfigRegistry.initProduct();
        mDevice = device("127.0.0.2", 9000, "123456");
        DeviceRepostiory.INSTANCE.insertDevice(mDevice);
        // the Shop DVR: "Counter" recorded 2024-05-01 09:00-18:00 (normal)
        mDvr = device("127.0.0.3", 9000, "admin");
        DeviceRepostiory.INSTANCE.insertDevice(mDvr);
        // Waits until the NVR lists four channels with "Front Door" named and the DVR lists two,
        // so a channel can be handed to the screen.
        await(() -> mDevice.getChannelList().size() == 4 && "Front Door".equals(mDevice.getChannelList().get(0).getModel().getChannelName())
                && mDvr.getChannelList().size() == 2);
        start(mDevice.getChannelList().get(0));
    }

    // the screen as Live starts it for channel
    private void start(RSChannel channel) {
        // The event must be posted as sticky before buildActivity, because the screen reads it as
        // it is created.
        PlaybackEvent<ArrayList<RSChannel>> event = new PlaybackEvent<>(16);
        event.setData(new ArrayList<>(Collections.singletonList(channel)));
        EventBus.getDefault().postSticky(event);
        mController = Robolectric.buildActivity(RemotePlayActivity.class).setup();
        mFragment = (RemotePlayBackFragment) mController.get().getSupportFragmentManager().findFragmentById(R.id.fl_remoteplay);
        mViewModel = mFragment.mRemotePlayBackViewModel;
        // Running the looper for 200 ms lets the delayed startup work run before the test acts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @After
    public void tearDown() {
        DeviceRepostiory.INSTANCE.deleteDevice(mDevice);
        DeviceRepostiory.INSTANCE.deleteDevice(mDvr);
    }

    private View day(int day) {
        return find(mController.get().findViewById(R.id.calendar_view), String.valueOf(day));
    }

    private List<VideoHourOfDayInfo> timebar() {
        // mInfos is private, so it is read by reflection; it holds the segments the time bar
        // draws.
        return ReflectionHelpers.getField(mFragment.mScalableTimebarView, "mInfos");
    }

    // May 2024 in the calendar, then a tap on the 1st
    private void playFirstOfMay() throws InterruptedException {
        mFragment.onMonthChanged(2024, 4);
        // Day 1 becomes activated once the month search result arrives, which is the signal that
        // the calendar is ready to tap.
        await(() -> day(1).isActivated());
        day(1).performClick();
        // The play time is set only once playback of the picked day has started.
        await(() -> mViewModel.getCurrentPlayTime() != null);
    }

    @Test
    public void monthCalendarMarksTheDaysWithRecordings() throws Exception {
        // The screen opens on today's month, so the 1st of May is not marked before the month
        // changes.
        assertFalse(day(1).isActivated());
        mFragment.onMonthChanged(2024, 4);
        await(() -> day(1).isActivated());
        assertFalse(day(2).isActivated());
        assertEquals(1, mViewModel.getMonthSearchResult());
    }

    @Test
    public void pickingADayWithRecordsPlaysItsChannel() throws Exception {
        playFirstOfMay();
        RemotePlaybackVideoViewViewModel window = mViewModel.mVideoViewModel.get();
        assertTrue(window.isPlaying());
        assertEquals(mDevice.getChannelList().get(0), window.getRsChannel());
        // Playback starts at the beginning of the day's first record, 08:00.
        assertEquals("2024-05-01 08:00:00", window.getCurrentPlayTime());
        assertTrue(day(1).isSelected());
    }

    @Test
    public void daySearchFillsTheTimeBarAndTheSameDayAnswersTheNextListenerFromTheCache() throws Exception {
        playFirstOfMay();
        // Two segments, 08:00-09:30 and 10:15-10:20; the first begins at 08:00 and the second ends
        // at 10:20.
        assertEquals(2, timebar().size());
        assertEquals(TimeUtils.string2Millis("2024-05-01 08:00:00"), timebar().get(0).getBeginTime());
        assertEquals(TimeUtils.string2Millis("2024-05-01 10:20:00"), timebar().get(1).getEndTime());

        // A drag to 10:16 moves the play time, and selecting window 1, which has no channel,
        // empties the time bar.
        mViewModel.dragStopToPlay("2024-5-1 10:16:0");
        mFragment.mRSGridView.setVideoViewSelected(1);
        assertTrue(timebar().isEmpty());
        // no looper turn: the cache answers at once, and only to the time bar's listener, so the play time stays
        mFragment.mRSGridView.setVideoViewSelected(0);
        assertEquals(2, timebar().size());
        // The play time stays at the dragged 10:16 instead of going back to the 08:00 start.
        assertEquals("2024-05-01 10:16:00", mViewModel.getCurrentPlayTime());
    }

    private View laidOut(int id) {
        View list = mController.get().findViewById(id);
        // Measuring at exactly 480 by 800 and then laying out gives the list a size, so its rows
        // get view holders without a real window.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void recordTypeFilterNarrowsTheSearchOfItsDeviceOnly() throws Exception {
        playFirstOfMay();
        mController.get().findViewById(R.id.tv_record_type).performClick();
        find(laidOut(R.id.record_type_recycler), mController.get().getString(R.string.PLAYBACK_TOOLBAR_RECORD_MOTION)).performClick();
        // With motion only, a single segment from 10:15 is left, and playback jumps to its start.
        await(() -> timebar().size() == 1);
        assertEquals(TimeUtils.string2Millis("2024-05-01 10:15:00"), timebar().get(0).getBeginTime());
        assertEquals("2024-05-01 10:15:00", mViewModel.getCurrentPlayTime());

        // the DVR's channel, picked in the device panel, is searched with all record types
        RecyclerView devices = (RecyclerView) laidOut(R.id.device_recycler);
        // Position 1 is the DVR's row; its arrow opens the row, and the second layout creates the
        // channel row at position 2.
        devices.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_dev_arrow).performClick();
        laidOut(R.id.device_recycler);
        devices.findViewHolderForAdapterPosition(2).itemView.performClick();
        // A single segment from 09:00 shows that the NVR's motion filter was not applied to the
        // DVR's search.
        await(() -> timebar().size() == 1 && timebar().get(0).getBeginTime() == TimeUtils.string2Millis("2024-05-01 09:00:00"));
    }

    @Test
    public void leavingTheScreenStopsThePlayers() throws Exception {
        playFirstOfMay();
        RemotePlaybackVideoViewViewModel window = mViewModel.mVideoViewModel.get();
        // The title bar's back control finishes the activity.
        mController.get().findViewById(R.id.fl_title_menu).performClick();
        // ButterKnife takes clicks again once the looper turns
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mController.get().isFinishing());
        // Running the lifecycle to destroy must stop the window that was playing.
        mController.pause().stop().destroy();
        assertFalse(window.isPlaying());
    }

    @Test
    public void aSearchReplacedBeforeItsResultArrivesLeavesNoneOfItInTheDaysCache() throws Exception {
        playFirstOfMay();
        mController.get().findViewById(R.id.tv_record_type).performClick();
        find(laidOut(R.id.record_type_recycler), mController.get().getString(R.string.PLAYBACK_TOOLBAR_RECORD_NORMAL)).performClick();
        // the normal search answers; its result waits for the main looper while the motion search replaces it
        Thread.sleep(500);
        find(laidOut(R.id.record_type_recycler), mController.get().getString(R.string.PLAYBACK_TOOLBAR_RECORD_MOTION)).performClick();
        // Only the motion segment is left on the bar once the replacing search has been shown.
        await(() -> timebar().size() == 1 && timebar().get(0).getBeginTime() == TimeUtils.string2Millis("2024-05-01 10:15:00"));
        // the cache answers as the window is selected again
        mFragment.mRSGridView.setVideoViewSelected(1);
        mFragment.mRSGridView.setVideoViewSelected(0);
        // Selecting window 0 again takes the day from the cache, and the single segment shows that
        // the replaced normal result was never cached.
        assertEquals(1, timebar().size());
    }

    @Test
    public void aPauseBeforeTheRestoreKeepsThePlayersStoppedUntilTheNextResume() throws Exception {
        playFirstOfMay();
        // Pausing again right after resume must cancel the restore that resume scheduled.
        mController.pause().resume().pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // a window restored meanwhile would have searched its day by now
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // No play time means no window was restored while the screen was paused.
        assertNull(mViewModel.getCurrentPlayTime());
        mController.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After a real resume the restore runs and playback starts again.
        await(() -> mViewModel.getCurrentPlayTime() != null);
    }

    @Test
    public void theFishEyePanelStaysOnScreenWhenTheDeviceTurns() throws Exception {
        mController.get().findViewById(R.id.tv_fisheye).performClick();
        // The panel the fisheye button added is the container's last child.
        View fishEye = mFragment.mLayoutContainer.getChildAt(mFragment.mLayoutContainer.getChildCount() - 1);
        RuntimeEnvironment.setQualifiers("+land");
        mController.configurationChange();
        // After the change the panel must still sit in the same container and stay attached,
        // rather than being dropped or rebuilt.
        assertSame(mFragment.mLayoutContainer, fishEye.getParent());
        assertTrue(fishEye.isAttachedToWindow());
    }

    @Test
    public void aScreenStartedInLandscapeRefreshesItsDeviceListAndOpensTheDatePicker() throws Exception {
        // The portrait screen is destroyed first, so the landscape qualifier applies to the new
        // one.
        mController.pause().stop().destroy();
        RuntimeEnvironment.setQualifiers("+land");
        start(mDevice.getChannelList().get(0));
        View refresh = mController.get().findViewById(R.id.refresh_icon);
        refresh.performClick();
        // Tapping refresh starts an animation on the icon.
        assertNotNull(refresh.getAnimation());
        mController.get().findViewById(R.id.tv_show_time).performClick();
        // The date picker opens as a popup, so the latest popup window is the one checked.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker != null && picker.isShowing());
    }

    // "Hall Camera": an API-path IPC whose record types are a tree (normal, event with motion and io, face, person)
    @Test
    public void untickingATypeOfATreeKeepsTheSelectedFaceAndPersonGroupsInTheSearch() throws Exception {
        // The camera is deleted in the finally block, so it is removed even when an assertion
        // fails.
        RSDevice camera = device("127.0.0.9", 80, "123456");
        DeviceRepostiory.INSTANCE.insertDevice(camera);
        try {
            // Waits for the playback range info of the ApiDevice, which carries the tree of record
            // types.
            await(() -> camera.getChannelList().size() == 1 && ((ApiDevice) camera.getDeviceAbility()).getApiPlayBackRangeInfo() != null);
            mController.pause().stop().destroy();
            start(camera.getChannelList().get(0));
            mController.get().findViewById(R.id.tv_record_type).performClick();
            // the event group opens, then its io is unticked
            ((View) find(laidOut(R.id.record_type_recycler), mController.get().getString(R.string.PLAYBACK_TOOLBAR_NORMAL_EVENT)).getParent()).performClick();
            // The io row's checkbox sits in the label's parent row; unticking it leaves motion and
            // the other selected groups in the search.
            View io = find(laidOut(R.id.record_type_recycler), mController.get().getString(R.string.PLAYBACK_TOOLBAR_RECORD_IO));
            ((View) io.getParent()).findViewById(R.id.cb_record_type).performClick();
            // normal 1, motion 2, face 0x4000 and person 0x200000 on an IPC
            assertEquals(0x204003, mViewModel.mVideoViewModel.get().getmRemotePlaybackInfo().getRecordType());
        } finally {
            DeviceRepostiory.INSTANCE.deleteDevice(camera);
        }
    }
}
