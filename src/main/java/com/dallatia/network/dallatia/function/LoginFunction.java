/*
 * Two device calls made around login. Each builds its JSON body from a string map with
 * NetworkBaseApi.body and sends it through NetworkBaseApi.request, which runs the call on an io
 * thread and delivers the reply on the main thread.
 */
package com.dallatia.network.dallatia.function;

import android.content.Context;

import com.dallatia.network.dallatia.api.ApiLoginInfo;
import com.dallatia.network.dallatia.bean.TransKeyResponseBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import response.ApiResponse;
import response.SaveResult;

/** Before a login: the keys the device hands out to encrypt a password with; and a user's new login password. */
public class LoginFunction {

    public static Observable<ApiResponse<TransKeyResponseBean>> getLoginTransKey(Context context, ApiLoginInfo loginInfo, String keyType) {
        // A single key_type entry is the whole data object, and the immutable singleton map is
        // fine here because it is only serialized.
        Map<String, String> data = Collections.singletonMap("key_type", keyType);
        return NetworkBaseApi.request(loginInfo, "/login/trans_key/get", NetworkBaseApi.body(data), ApiResponse.class, TransKeyResponseBean.class);
    }

    public static Observable<ApiResponse<SaveResult>> setUserPassword(Context context, ApiLoginInfo loginInfo, String userName, String password) {
        Map<String, String> data = new HashMap<>();
        data.put("user_name", userName);
        // The password is put into the body exactly as this method receives it.
        data.put("password", password);
        return NetworkBaseApi.request(loginInfo, "/user/password/set", NetworkBaseApi.body(data), ApiResponse.class, SaveResult.class);
    }
}
