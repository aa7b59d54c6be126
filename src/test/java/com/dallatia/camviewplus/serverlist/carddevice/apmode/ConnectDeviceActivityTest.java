package com.dallatia.camviewplus.serverlist.carddevice.apmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallatia.camviewplus.MainActivity;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.TestHelper;
import com.dallatia.camviewplus.functions.RSRemoteSetting;
import com.dallatia.camviewplus.model.OnlineDeviceDetail;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.utils.GsonUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;

// The card camera of stubs/sdkwrapper-devices.json (P2P id CARD0A1B2C3D4E5F6789), which joins the table's Wi-Fi "Office"
@RunWith(RobolectricTestRunner.class)
public class ConnectDeviceActivityTest {
    private static final String CARD = "CARD0A1B2C3D4E5F6789";
    private final Context mApp = RuntimeEnvironment.getApplication();
    private Intent mStarted;

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    // The SDK answers on its own thread; the main looper's clock runs on 250 ms a step, so the app's timers fire in order
    private static void await(BooleanSupplier done) throws InterruptedException {
        boolean ok = done.getAsBoolean();
        for (int i = 0; i < 1000 && !ok; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            ok = done.getAsBoolean();
        }
        assertTrue(ok);
    }

    private static RSDevice card() {
        for (RSDevice device : DeviceRepostiory.INSTANCE.getList()) {
            if (CARD.equals(device.getModel().getAddress())) {
                return device;
            }
        }
        return null;
    }

    // Whether an activity of that type was started since (the started list is the app's: others are skipped)
    private boolean started(Class<?> type) {
        while ((mStarted = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (mStarted.getComponent() != null && type.getName().equals(mStarted.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    // Started as CardDeviceActivity starts it, on the camera's access point; the camera's login comes from LoginCardDeviceActivity
    private ConnectDeviceActivity connect(String wifiPassword) throws Exception {
        ConnectDeviceActivity activity = Robolectric.buildActivity(ConnectDeviceActivity.class, new Intent(mApp, ConnectDeviceActivity.class)
                .putExtra("deviceId", "0A1B2C3D4E5F6789").putExtra("workWifiName", "Office")
                .putExtra("workWifiPassword", wifiPassword)).setup().get();
        await(() -> started(LoginCardDeviceActivity.class));
        // a result the search ignores (192.168.1.168) comes after the camera's: the camera stays the one logged in to
        activity.deviceCallback(GsonUtil.fromJson("{\"deviceIp\":\"192.168.1.168\"}", OnlineDeviceDetail.class));
        shadowOf(activity).receiveResult(mStarted, LoginCardDeviceActivity.RESULT_LOGIN,
                new Intent().putExtra("deviceUserName", "admin").putExtra("devicePassword", ""));
        return activity;
    }

    @Test
    public void cardCameraIsGivenTheWifiAddedOverP2pThenGivenAPasswordAndALoginTimeoutRemovesIt() throws Exception {
        // CountdownTimer's delays on the main looper's clock
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> AndroidSchedulers.mainThread());
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        WifiInfo ap = ShadowWifiInfo.newInstance();
        shadowOf(ap).setSSID("CARD_0A1B2C3D4E5F6789");
        shadowOf((WifiManager) mApp.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(ap);

        // a wrong Wi-Fi password: the camera never gets online, and after 90 s it is dropped again
        ConnectDeviceActivity failed = connect("wrong");
        await(() -> card() != null && "close".equals(card().mConnectState.get()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertNull(card());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.done_retry).getVisibility());
        assertEquals(mApp.getString(R.string.SERVERLIST_CARD_DEVICE_CONNECTING_DEVICE_CONNECTING_TIME_OUT),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        assertFalse(started(SetPasswordActivity.class));

        connect("office-pass");
        await(() -> started(SetPasswordActivity.class));
        RSDevice card = card();
        assertEquals(card.getModel().getPrimaryKey(), mStarted.getExtras().get("primaryKey"));
        assertTrue(card.isConnected.get());
        JSONObject wifi = new JSONObject(RSRemoteSetting.getParameter(card, 511, 1000));
        assertEquals("Office", wifi.getString("WirelessUser"));
        assertEquals("office-pass", wifi.getString("WirelessPwd"));
        assertEquals(4, wifi.getInt("NetworkMode"));

        // the camera takes the new password and is listed online with it; its old one is refused from then on
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class, mStarted).setup().get();
        ((EditText) set.findViewById(R.id.et_password)).setText("cam-pass");
        set.findViewById(R.id.btn_confirm).performClick();
        await(() -> set.isFinishing() && card().isConnected.get());
        assertEquals("cam-pass", card().getPassword());
        RSDevice old = TestHelper.device(CARD, card.getModel().getPort(), "");
        old.login();
        await(() -> "user or password error".equals(old.mConnectState.get()));
    }
}
