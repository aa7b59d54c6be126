/*
 * Checks two Local Setting options of MainActivity. The launch setting decides what the Live
 * screen plays on the next start, and the hardware-decode switch writes its preference. The launch
 * test stores two devices and a group straight in the database. It then alternates between
 * choosing a chooser button and restarting with start, which reads the played channel names from
 * the Live fragment's view model by reflection.
 */
package com.dallatia.camviewplus.local;

import static com.dallatia.camviewplus.TestHelper.find;
import static com.dallatia.camviewplus.TestHelper.newProcess;
import static com.dallatia.camviewplus.TestHelper.storeDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallatia.camviewplus.MainActivity;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.db.GreenDaoHelper;
import com.dallatia.camviewplus.live.LiveViewModel;
import com.dallatia.camviewplus.model.GroupModel;
import com.dallatia.camviewplus.model.data.GroupRepository;
import com.dallatia.camviewplus.model.data.RSChannel;
import com.dallatia.camviewplus.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalFragmentTest {
    /**
     * Null until an activity is built; both tearDown and start end the previous one through it.
     */
    private ActivityController<MainActivity> mController;

    @After
    public void tearDown() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    // The app as the launcher starts it (the last run stopped first): the channels that play once the launch setting is applied.
    private List<String> start() throws Exception {
        // The previous activity is destroyed before newProcess, so each start is a relaunch and
        // not a second activity beside the old one.
        tearDown();
        newProcess();
        mController = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // idleFor moves the looper clock forward 100 ms, so main-thread work posted with a short
        // delay also runs before the channels are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // mLiveViewModel is read by its field name through reflection, so renaming that field
        // breaks this helper.
        LiveViewModel live = ReflectionHelpers.getField(mController.get().getSupportFragmentManager().findFragmentByTag("Live"), "mLiveViewModel");
        List<String> names = new ArrayList<>();
        for (RSChannel channel : live.getPlayChannels()) {
            names.add(channel.getModel().getChannelName());
        }
        return names;
    }

    // Local Setting, its Launch Setting row, then the chooser's button at index.
    private void chooseLaunch(int index) {
        mController.get().changeFragmentCallback("local_setting", null);
        // The fragment switch is idled before the row is searched for, so the row's title text
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        ((View) find(mController.get().getWindow().getDecorView(), mController.get().getString(R.string.LOCALSETTING_LAUNCH_SETTING)).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_actions)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchSettingPicksWhatTheNextStartPlays() throws Exception {
        storeDevice("Door", "Yard");
        storeDevice("Gate");
        // The default group is set up before the custom group is inserted, so the chooser lists
        // All Channels ahead of Front.
        GroupRepository.INSTANCE.setDefaultGroup(RuntimeEnvironment.getApplication());
        GroupModel group = new GroupModel();
        group.setGroupName("Front");
        group.setChannelKeys("1,3"); // Door and Gate
        GreenDaoHelper.getDaoSession().getGroupModelDao().insert(group);
        GreenDaoHelper.getDaoSession().getDatabase().close();
        start();
        // the chooser: groups (All Channels, Front), devices, the last grid
        chooseLaunch(1);
        // Button 1 is the Front group, so the next start plays Door and Gate; button 3 is the
        // second device, which plays Gate alone.
        assertEquals(List.of("Door", "Gate"), start());
        chooseLaunch(3);
        assertEquals(List.of("Gate"), start());
        // the first device's row plays its channels, and that grid comes back
        ((RecyclerView) mController.get().findViewById(R.id.rv_device)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row tap before this choice makes Door and Yard the last grid, so button 4 restores
        // exactly those two on the next start.
        chooseLaunch(4);
        assertEquals(List.of("Door", "Yard"), start());
    }

    @Test
    public void theHardwareDecodeSwitchSavesItsSetting() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.changeFragmentCallback("local_setting", null);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = activity.findViewById(R.id.rv_local);
        View decode = null;
        // Only rows laid out as children are scanned, matching each title against the
        // hardware-decode label.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (app.getString(R.string.LOCALSETTING_HARDWARE_DECODE).equals(((TextView) row.findViewById(R.id.tv_local_title)).getText().toString())) {
                decode = row.findViewById(R.id.switch_local);
            }
        }
        assertEquals(View.VISIBLE, decode.getVisibility());
        // Off by default. The first click stores true and the second stores false, each checked
        // against the opposite default so that a missing key fails.
        assertFalse(((Checkable) decode).isChecked());
        decode.performClick();
        assertTrue(PreferenceUtils.getBoolean(app, "configHardwareDecode", false));
        decode.performClick();
        assertFalse(PreferenceUtils.getBoolean(app, "configHardwareDecode", true));
    }
}
