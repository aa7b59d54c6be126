/*
 * Asks the device for its playback range with a null body, so NetworkBaseApi.request sends a
 * request carrying only the version, and parses the reply as ApiResponse of ApiPlaybackRange.
 */
package com.dallatia.network.dallatia.function;

import android.content.Context;

import com.dallatia.network.dallatia.api.ApiLoginInfo;
import com.dallatia.network.dallatia.api.ApiPlaybackRange;

import response.ApiResponse;
import io.reactivex.Observable;

/** The record types the device can search in playback. */
public class PlaybackRangeApi {

    public static Observable<ApiResponse<ApiPlaybackRange>> getPlaybackRange(Context context, ApiLoginInfo loginInfo) {
        return NetworkBaseApi.request(loginInfo, "/playback/range/get", null, ApiResponse.class, ApiPlaybackRange.class);
    }
}
