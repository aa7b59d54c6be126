package com.dallatia.network.dallatia.function;

import android.content.Context;

import com.dallatia.network.dallatia.api.ApiLoginInfo;
import com.dallatia.network.dallatia.bean.remotesetting.network.general.NetworkBase;
import com.dallatia.network.dallatia.util.GsonHelper;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

import api.ApiRequest;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import response.ApiResponse;

/** The device's network page, and the request path every device HTTP API call of this module takes. */
public class NetworkBaseApi {
    static final String VERSION = "1.0";

    public static Observable<ApiResponse<NetworkBase>> getNetworkBase(Context context, ApiLoginInfo loginInfo) {
        return request(loginInfo, "/network/base/get", null, ApiResponse.class, NetworkBase.class);
    }

    static <T> ApiRequest<T> body(T data) {
        ApiRequest<T> request = new ApiRequest<>();
        request.setVersion(VERSION);
        request.setData(data);
        return request;
    }

    /**
     * Sends the request body as JSON to url on the device through the SDK connection, on an io thread, and
     * delivers on the main thread the reply parsed as reply<data>, or its raw text when data is null.
     */
    @SuppressWarnings("unchecked")
    static <T> Observable<T> request(ApiLoginInfo loginInfo, String url, ApiRequest<?> body, Class<?> reply, Class<?> data) {
        return Observable.fromCallable(() -> {
            String json = GsonHelper.getGson().toJson(body == null ? body(null) : body);
            String text = JniHandler.rs_http_request(loginInfo.getIp(), loginInfo.getPort(), url, json);
            if (text == null) {
                throw new IOException("no reply from " + loginInfo.getIp() + ":" + loginInfo.getPort() + url);
            }
            return (T) (data == null ? text : GsonHelper.getGson().fromJson(text, TypeToken.getParameterized(reply, data).getType()));
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
