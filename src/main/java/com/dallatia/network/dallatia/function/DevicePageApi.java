/*
 * Fetches the settings pages a device offers. The caller's request goes unchanged to the device's
 * page endpoint through NetworkBaseApi.request, and the reply comes back parsed as ApiResponse of
 * DevicePageResponseBean.
 */
package com.dallatia.network.dallatia.function;

import android.content.Context;

import com.dallatia.network.dallatia.api.ApiLoginInfo;
import com.dallatia.network.dallatia.bean.DevicePageRequestBean;
import com.dallatia.network.dallatia.bean.DevicePageResponseBean;

import api.ApiRequest;
import response.ApiResponse;
import io.reactivex.Observable;

/** The settings pages the device offers. */
public class DevicePageApi {

    public static Observable<ApiResponse<DevicePageResponseBean>> getDevicePageParameter(Context context, ApiRequest<DevicePageRequestBean> request, ApiLoginInfo loginInfo) {
        return NetworkBaseApi.request(loginInfo, "/device/page/get", request, ApiResponse.class, DevicePageResponseBean.class);
    }
}
