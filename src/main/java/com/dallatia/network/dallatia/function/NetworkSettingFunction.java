/*
 * Sends the caller's station parameters to the device's sta-set endpoint through
 * NetworkBaseApi.request. The reply's data is an empty SaveResult, so success is read from the
 * ApiResponse result and error code.
 */
package com.dallatia.network.dallatia.function;

import android.content.Context;

import com.dallatia.network.dallatia.api.ApiLoginInfo;
import com.dallatia.network.dallatia.bean.StaParameterBean;

import api.ApiRequest;
import io.reactivex.Observable;
import response.ApiResponse;
import response.SaveResult;

/** Network settings: the WiFi network a (card) device joins. */
public class NetworkSettingFunction {

    public static Observable<ApiResponse<SaveResult>> setWIFINetwork(Context context, ApiRequest<StaParameterBean> request, ApiLoginInfo loginInfo) {
        return NetworkBaseApi.request(loginInfo, "/network/sta/set", request, ApiResponse.class, SaveResult.class);
    }
}
