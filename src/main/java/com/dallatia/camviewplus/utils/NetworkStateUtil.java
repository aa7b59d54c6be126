package com.dallatia.camviewplus.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/** Follows the phone's network: its type ("wifi", "mobile", "ethernet", "unknown" when none) and whether it is unmetered. */
public class NetworkStateUtil {
    public static final NetworkStateUtil INSTANCE = new NetworkStateUtil();
    private final MutableLiveData<NetworkState> mNetState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mNotMeteredState = new MutableLiveData<>();
    private ConnectivityManager mManager;

    public static class NetworkState {
        private final String mType;

        NetworkState(String type) {
            mType = type;
        }

        public String getType() {
            return mType;
        }
    }

    public synchronized void init(Context context) {
        if (mManager != null) {
            return;
        }
        mManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        update();
        mManager.registerNetworkCallback(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                update();
            }

            @Override
            public void onLost(Network network) {
                update();
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                update();
            }
        });
    }

    public LiveData<NetworkState> getNetState() {
        return mNetState;
    }

    public LiveData<Boolean> getNotMeteredState() {
        return mNotMeteredState;
    }

    private void update() {
        NetworkInfo info = mManager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        String type = !connected ? "unknown" : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi"
                : info.getType() == ConnectivityManager.TYPE_ETHERNET ? "ethernet" : "mobile";
        mNetState.postValue(new NetworkState(type));
        mNotMeteredState.postValue(connected && !mManager.isActiveNetworkMetered());
    }
}
