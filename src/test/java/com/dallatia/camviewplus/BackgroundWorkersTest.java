package com.dallatia.camviewplus;

import static com.dallatia.camviewplus.TestHelper.newProcess;
import static com.dallatia.camviewplus.TestHelper.device;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.RSDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.Callable;

// The app from the manifest going to the background and back; the device is the Shop DVR of stubs/sdkwrapper-devices.json
// WorkManager instrumented, so that its clock is Robolectric's and its 10 s delays pass as the main looper idles
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "androidx.work")
public class BackgroundWorkersTest {

    // The SDK and WorkManager answer on their own threads: wait briefly, then run the main looper
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static Set<WorkInfo.State> states(String tag) throws Exception {
        Set<WorkInfo.State> states = EnumSet.noneOf(WorkInfo.State.class);
        for (WorkInfo info : WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag(tag).get()) {
            states.add(info.getState());
        }
        return states;
    }

    @Test
    public void backgroundQueuesTheLogoutThenReleaseWorkersAndForegroundStopsThemAndLogsTheDevicesIn() throws Exception {
        // a phone's main process has its package's name (null under Robolectric: WorkManager would run no delayed work)
        RuntimeEnvironment.getApplication().getApplicationInfo().processName = RuntimeEnvironment.getApplication().getPackageName();
        newProcess();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        RSDevice device = device("127.0.0.3", 9000, "admin");
        DeviceRepostiory.INSTANCE.insertDevice(device);
        await(device.isConnected::get);

        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // ProcessLifecycleOwner waits 700 ms
        assertTrue(states("LogoutWorker").contains(WorkInfo.State.ENQUEUED));
        assertTrue(states("ReleaseP2PWorker").contains(WorkInfo.State.BLOCKED));

        main.restart().resume(); // back in the foreground before the delay
        await(() -> states("LogoutWorker").equals(EnumSet.of(WorkInfo.State.CANCELLED))
                && states("ReleaseP2PWorker").equals(EnumSet.of(WorkInfo.State.CANCELLED)));

        // past the delay the device is logged out, then P2P released; back in the foreground it logs in
        main.pause().stop();
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return states("ReleaseP2PWorker").contains(WorkInfo.State.SUCCEEDED);
        });
        assertTrue(states("LogoutWorker").contains(WorkInfo.State.SUCCEEDED) && !device.isConnected.get());
        main.restart().resume();
        await(device.isConnected::get);
        // closed, so that the process is in the background for the next test
        main.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
