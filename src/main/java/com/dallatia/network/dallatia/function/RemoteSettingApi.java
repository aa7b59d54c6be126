/*
 * Handles the channels' live settings page in three calls to NetworkBaseApi.request. Range and
 * data are fetched with a version-only body. Saving wraps the edited LiveSettingBean with
 * NetworkBaseApi.body, so it is sent under data with version 1.0.
 */
package com.dallatia.network.dallatia.function;

import android.content.Context;

import com.dallatia.network.dallatia.api.ApiLoginInfo;
import com.dallatia.network.dallatia.bean.remotesetting.channel.live.LiveSettingBean;
import com.dallatia.network.dallatia.bean.remotesetting.channel.live.LiveSettingRange;

import io.reactivex.Observable;
import response.ApiResponse;
import response.SaveResult;

/** The channels' live settings page: its range, its data, and saving the data. */
public class RemoteSettingApi {

    public static Observable<ApiResponse<LiveSettingRange>> getPageRange(Context context, ApiLoginInfo loginInfo) {
        return NetworkBaseApi.request(loginInfo, "/channel/live/range", null, ApiResponse.class, LiveSettingRange.class);
    }

    public static Observable<ApiResponse<LiveSettingBean>> getPageData(Context context, ApiLoginInfo loginInfo) {
        return NetworkBaseApi.request(loginInfo, "/channel/live/get", null, ApiResponse.class, LiveSettingBean.class);
    }

    public static Observable<ApiResponse<SaveResult>> setPageData(Context context, ApiLoginInfo loginInfo, LiveSettingBean data) {
        // GsonHelper sends the bean's field names in snake case. The reply data is an empty
        // SaveResult, so a failed save shows only in the result and error code.
        return NetworkBaseApi.request(loginInfo, "/channel/live/set", NetworkBaseApi.body(data), ApiResponse.class, SaveResult.class);
    }
}
