/*
 * Keeps the two face switches of the live view's current channel in step with the device through
 * ControlHandler.rs_face_param. startHumanFaceParam opens a session and reads the values. While
 * the session is open, setSwitch updates one flag and writes both; stopHumanFaceParam closes it so
 * later ticks are ignored. Each request shows loading, runs the call on an io thread and applies
 * the device's reply on the main thread.
 */
package com.dallatia.camviewplus.customwidget.faceintelligence.faceintelligenceview;

import androidx.databinding.ObservableBoolean;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.live.LiveVideoViewViewModel;
import com.dallatia.camviewplus.model.data.RSChannel;
import com.dallatia.camviewplus.utils.LogUtils;
import com.dallatia.sdkwrapper.functions.ControlHandler;

import org.json.JSONObject;

import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The face detection and face recognition switches of the selected channel, read from the device
 * when the panel opens (a session) and written on each change while the session is open.
 */
public class FaceIntelligenceViewModel {
    private static final String TAG = "FaceIntelligenceViewModel";
    public final ObservableBoolean faceDetect = new ObservableBoolean();
    public final ObservableBoolean faceRecognize = new ObservableBoolean();
    private LoadInterface mLoadInterface;
    private LiveVideoViewViewModel mLiveVideoViewViewModel;
    /**
     * Starts closed, so setSwitch does nothing before startHumanFaceParam.
     */
    private boolean mSessionClose = true;

    void setLoadInterface(LoadInterface loadInterface) {
        mLoadInterface = loadInterface;
    }

    void setLiveVideoViewViewModel(LiveVideoViewViewModel viewModel) {
        mLiveVideoViewViewModel = viewModel;
    }

    public void startHumanFaceParam() {
        mSessionClose = false;
        request(null);
    }

    public void stopHumanFaceParam() {
        mSessionClose = true;
    }

    public boolean isSessionClose() {
        return mSessionClose;
    }

    /** Switch 0 face detection, 1 face recognition. */
    void setSwitch(int which, boolean on) {
        // Also skips when the value already matches, so refreshing the check boxes from this model
        // never sends a request.
        if (!mSessionClose && (which == 0 ? faceDetect : faceRecognize).get() != on) {
            (which == 0 ? faceDetect : faceRecognize).set(on);
            // Sends both switches; detection on and recognition off gives
            // {"FaceDetect":1,"FaceRecognize":0}.
            request(String.format(Locale.US, "{\"FaceDetect\":%d,\"FaceRecognize\":%d}", faceDetect.get() ? 1 : 0, faceRecognize.get() ? 1 : 0));
        }
    }

    /** Reads the parameters (param null) or writes them, then shows what the device holds. */
    private void request(String param) {
        // With no live view model or no selected channel, nothing is sent and no loading is shown.
        RSChannel channel = mLiveVideoViewViewModel == null ? null : mLiveVideoViewViewModel.getRsChannel();
        if (channel == null) {
            return;
        }
        String address = channel.getmDevice().getModel().getAddress();
        int channelNo = channel.getModel().getChannelNO();
        if (mLoadInterface != null) {
            mLoadInterface.showLoading();
        }
        Observable.fromCallable(() -> ControlHandler.rs_face_param(address, channelNo, param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    JSONObject object = new JSONObject(json);
                    // optInt gives 0 for a missing key, so a reply without a field turns that
                    // switch off.
                    faceDetect.set(object.optInt("FaceDetect") == 1);
                    faceRecognize.set(object.optInt("FaceRecognize") == 1);
                    dismiss();
                }, throwable -> {
                    LogUtils.e(TAG, "face param %s: %s", address, throwable);
                    ToastUtils.showShort(R.string.err_operation_failed);
                    // Loading is closed on failure as well as on success, so the indicator never
                    // stays up after a reply or an error.
                    dismiss();
                });
    }

    private void dismiss() {
        if (mLoadInterface != null) {
            mLoadInterface.dismissLoading();
        }
    }
}
