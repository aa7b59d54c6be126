package com.dallatia.network.dallatia.function;

import android.content.Context;

import com.dallatia.network.dallatia.api.ApiLoginInfo;
import com.dallatia.network.dallatia.bean.TransKeyResponseBean;

import java.util.Collections;
import java.util.Map;

import io.reactivex.Observable;
import response.ApiResponse;

/** Before a login: the keys the device hands out to encrypt a password with. */
public class LoginFunction {

    public static Observable<ApiResponse<TransKeyResponseBean>> getLoginTransKey(Context context, ApiLoginInfo loginInfo, String keyType) {
        Map<String, String> data = Collections.singletonMap("key_type", keyType);
        return NetworkBaseApi.request(loginInfo, "/login/trans_key/get", NetworkBaseApi.body(data), ApiResponse.class, TransKeyResponseBean.class);
    }
}
