package com.dallatia.network.dallatia.function;

import android.content.Context;

import com.dallatia.network.dallatia.api.ApiDeviceInfo;
import com.dallatia.network.dallatia.api.ApiLoginInfo;

import api.ApiRequest;
import io.reactivex.Observable;
import response.ApiResponse;

/** The cast-screen URLs the device gives (in the shape of its device info). */
public class SmartHomeApi {

    public static Observable<ApiResponse<ApiDeviceInfo.Data>> getSmartHomeCastScreenUrl(Context context, ApiRequest<Object> request, ApiLoginInfo loginInfo) {
        return NetworkBaseApi.request(loginInfo, "/smarthome/cast_url/get", request, ApiResponse.class, ApiDeviceInfo.Data.class);
    }
}
