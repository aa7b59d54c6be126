package com.dallatia.camviewplus.serverlist;

import com.dallatia.camviewplus.model.OnlineDeviceDetail;
import com.dallatia.camviewplus.utils.GsonUtil;
import com.dallatia.camviewplus.utils.LogUtils;
import com.dallatia.sdkwrapper.functions.JniHandler;

import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * One search for the recorders and cameras on the phone's LAN, started by the constructor. The callback,
 * set afterwards, gets each device found on the main thread, or searchOnlineDeviceFail when none answers.
 */
public class OnlineSearchModel {
    private static final String TAG = "OnlineSearchModel";

    public interface OnlineDeviceCallback {
        void deviceCallback(OnlineDeviceDetail detail);

        void searchOnlineDeviceFail();
    }

    // cached: the result waits for the callback however late it is set
    private final Observable<List<OnlineDeviceDetail>> mSearch = Observable
            .fromCallable(() -> Arrays.asList(GsonUtil.fromJson(JniHandler.rs_lan_search(), OnlineDeviceDetail[].class)))
            .subscribeOn(Schedulers.io()).cache();

    public OnlineSearchModel() {
        mSearch.subscribe(list -> LogUtils.i(TAG, "found %d devices", list.size()), e -> LogUtils.e(TAG, "search failed: %s", e.getMessage()));
    }

    public void setOnlineDeviceCallback(OnlineDeviceCallback callback) {
        mSearch.observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            if (list.isEmpty()) {
                callback.searchOnlineDeviceFail();
            }
            for (OnlineDeviceDetail detail : list) {
                callback.deviceCallback(detail);
            }
        }, e -> callback.searchOnlineDeviceFail());
    }
}
