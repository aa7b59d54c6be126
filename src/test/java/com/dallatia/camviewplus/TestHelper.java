package com.dallatia.camviewplus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallatia.camviewplus.db.GreenDaoHelper;
import com.dallatia.camviewplus.model.ChannelModel;
import com.dallatia.camviewplus.model.DeviceModel;
import com.dallatia.camviewplus.model.data.RSDevice;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** What the tests share: a new process, waiting for the SDK stand-in, a device of its table or stored, a view by its text. */
public final class TestHelper {
    private TestHelper() {
    }

    /**
     * The app as a new process starts it: the library providers (StartApp), and no activity that an earlier
     * test of this JVM left started counted by ProcessLifecycleOwner, which outlives the test's application,
     * and no earlier test's application observing it.
     */
    public static void newProcess() throws Exception {
        StartApp.installProviders(RuntimeEnvironment.getApplication());
        ProcessLifecycleOwner process = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        ReflectionHelpers.setField(process, "mStartedCounter", 0);
        ReflectionHelpers.setField(process, "mResumedCounter", 0);
        ReflectionHelpers.setField(process, "mPauseSent", true);
        ReflectionHelpers.setField(process, "mStopSent", true);
        LifecycleRegistry registry = new LifecycleRegistry(process);
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        ReflectionHelpers.setField(process, "mRegistry", registry);
        registry.addObserver((LifecycleObserver) RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The SDK stand-in answers on other threads and the app hops to the main looper: run both until done.
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The device at address:port of stubs/sdkwrapper-devices.json, user admin, not logged in. */
    public static RSDevice device(String address, int port, String password) {
        DeviceModel model = new DeviceModel();
        model.setAddress(address);
        model.setPort(port);
        model.setUserName("admin");
        model.setPassword(password);
        return new RSDevice(model);
    }

    /**
     * A device stored with a channel of each name, behind the repositories' back: a new session makes them
     * load it, as on the next start.
     */
    public static void storeDevice(String... channelNames) {
        DeviceModel device = new DeviceModel();
        device.setAddress("127.0.0.3");
        GreenDaoHelper.getDeviceModelDao().insert(device);
        for (String name : channelNames) {
            ChannelModel channel = new ChannelModel();
            channel.setDeviceKey(device.getPrimaryKey());
            channel.setChannelName(name);
            GreenDaoHelper.getChannelModelDao().insert(channel);
        }
        GreenDaoHelper.getDaoSession().getDatabase().close();
    }

    /** The text view under view that reads text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
