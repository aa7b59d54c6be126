/*
 * Reads a channel's PTZ range and parameters. Both calls pass null for the reply and data classes,
 * so NetworkBaseApi.request skips parsing and emits the device's raw reply text.
 */
package com.dallatia.network.dallatia.function;

import android.content.Context;

import com.dallatia.network.dallatia.api.ApiLoginInfo;
import com.dallatia.network.dallatia.bean.ChannelRequestBean;

import api.ApiRequest;
import io.reactivex.Observable;

/** A channel's PTZ range and current PTZ parameters, as the device's JSON text. */
public class PtzApi {

    public static Observable<String> getPtzRange(Context context, ApiRequest<ChannelRequestBean> request, ApiLoginInfo loginInfo) {
        // A null reply from the SDK reaches the subscriber as an IOException error, not as an
        // empty string.
        return NetworkBaseApi.request(loginInfo, "/ptz/range", request, null, null);
    }

    public static Observable<String> getPtzParameter(Context context, ApiRequest<ChannelRequestBean> request, ApiLoginInfo loginInfo) {
        return NetworkBaseApi.request(loginInfo, "/ptz/get", request, null, null);
    }
}
