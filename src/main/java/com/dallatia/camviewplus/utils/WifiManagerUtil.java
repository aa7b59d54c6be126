package com.dallatia.camviewplus.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

/**
 * Joins the Wi-Fi of a card camera (its access point) and then the user's router again. From
 * Android 10 the app asks the system for the camera's network and gives it back afterwards.
 */
public class WifiManagerUtil {
    private static final String TAG = "WifiManagerUtil";
    private static ConnectivityManager.NetworkCallback sApCallback;

    private static WifiManager wifi(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static ConnectivityManager connectivity(Context context) {
        return (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** The SSID of the Wi-Fi the phone is on, without quotes; "" when unknown. */
    public static String getConnectedSsid(Context context) {
        WifiInfo info = wifi(context).getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        return ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid) ? "" : ssid.replace("\"", "");
    }

    public static boolean isConnectedSpecifyWifi(Context context, String ssid) {
        return getConnectedSsid(context).equals(ssid);
    }

    /** The security of the Wi-Fi the phone is on, as its scan result tells it ("WPA2-PSK", ...); "NONE" if open. */
    public static String getConnectedEncryptionType(Context context) {
        String ssid = getConnectedSsid(context);
        List<ScanResult> results = wifi(context).getScanResults();
        for (ScanResult result : results != null ? results : Collections.<ScanResult>emptyList()) {
            if (ssid.equals(result.SSID)) {
                String caps = result.capabilities;
                return caps.contains("SAE") ? "WPA3-SAE" : caps.contains("WPA2") ? "WPA2-PSK"
                        : caps.contains("WPA") ? "WPA-PSK" : caps.contains("WEP") ? "WEP" : "NONE";
            }
        }
        return "NONE";
    }

    /** Joins the open access point ssid of the camera deviceId; emits whether it is joined. */
    public static Observable<Boolean> connectToAPWifi(Context context, String ssid, String deviceId) {
        LogUtils.i(TAG, "connectToAPWifi %s of device %s", ssid, deviceId);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return join(context, ssid, null);
        }
        return Observable.create(emitter -> {
            ConnectivityManager manager = connectivity(context);
            releaseAp(manager);
            sApCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    manager.bindProcessToNetwork(network);
                    emitter.onNext(true);
                    emitter.onComplete();
                }

                @Override
                public void onUnavailable() {
                    emitter.tryOnError(new Exception("access point " + ssid + " unavailable"));
                }
            };
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(new WifiNetworkSpecifier.Builder().setSsid(ssid).build())
                    .build();
            manager.requestNetwork(request, sApCallback);
        });
    }

    /** Gives the camera's access point back to the system (Android 10 and later); emits true. */
    public static Observable<Boolean> disconnectSpecifierWifi4Q(Context context) {
        return Observable.fromCallable(() -> {
            releaseAp(connectivity(context));
            return true;
        });
    }

    /** Joins the router ssid; from Android 10 the system itself goes back to its saved network. */
    public static Observable<Boolean> connectToRouteWifi(Context context, String ssid, String password) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return Observable.just(true);
        }
        return join(context, ssid, password);
    }

    private static void releaseAp(ConnectivityManager manager) {
        if (sApCallback != null) {
            manager.bindProcessToNetwork(null);
            manager.unregisterNetworkCallback(sApCallback);
            sApCallback = null;
        }
    }

    @SuppressWarnings("deprecation")
    private static Observable<Boolean> join(Context context, String ssid, String password) {
        return Observable.fromCallable(() -> {
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = "\"" + ssid + "\"";
            if (TextUtils.isEmpty(password)) {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else {
                config.preSharedKey = "\"" + password + "\"";
            }
            WifiManager manager = wifi(context);
            int id = manager.addNetwork(config);
            return id != -1 && manager.enableNetwork(id, true);
        });
    }
}
