package com.dallatia.camviewplus.customwidget.talk;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.utils.LogUtils;
import com.dallatia.sdkwrapper.functions.ControlHandler;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A two-way talk with a channel, a whole device or one of its IP speakers. The live screen hears of
 * it through LiveTalkViewModelEvent (1 closed, 2 reset, 3 start, 4 stop the call timer).
 */
public class TalkViewModel {
    private static final String TAG = "TalkViewModel";
    public final ObservableBoolean isTalking = new ObservableBoolean();
    /** Who is talked to: the channel, device or speaker name. */
    public final ObservableField<String> title = new ObservableField<>("");
    private OnTalkStatusCallback mOnTalkStatusCallback;
    private String mAddress;

    @Inject
    public TalkViewModel() {
    }

    public void setOnTalkStatusCallback(OnTalkStatusCallback callback) {
        mOnTalkStatusCallback = callback;
    }

    public void startTalk(TalkType type) {
    }

    public void startTalk(TalkType type, int talkIndex, String devName) {
    }

    private void start(Object device, int target, String name) {
        stopTalk();
        title.set(name);
        EventBus.getDefault().post(new LiveTalkViewModelEvent(2));
        String address = String.valueOf(device);
        Observable.fromCallable(() -> ControlHandler.rs_start_talk(address, target))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != 0) {
                        LogUtils.e(TAG, "talk to %s (%d) refused: %d", address, target, result);
                        ToastUtils.showShort(result == ControlHandler.ERR_BUSY ? R.string.TALK_BUSY : R.string.LIVETOOLS_FAILED);
                        EventBus.getDefault().post(new LiveTalkViewModelEvent(1));
                        return;
                    }
                    mAddress = address;
                    isTalking.set(true);
                    EventBus.getDefault().post(new LiveTalkViewModelEvent(3));
                    if (mOnTalkStatusCallback != null) {
                        mOnTalkStatusCallback.onTalkStatus(true);
                    }
                });
    }

    /** Ends the talk, if one runs. */
    public void stopTalk() {
        if (mAddress == null) {
            return;
        }
        String address = mAddress;
        mAddress = null;
        isTalking.set(false);
        Observable.fromCallable(() -> ControlHandler.rs_stop_talk(address)).subscribeOn(Schedulers.io()).subscribe();
        EventBus.getDefault().post(new LiveTalkViewModelEvent(4));
        if (mOnTalkStatusCallback != null) {
            mOnTalkStatusCallback.onTalkStatus(false);
        }
    }

    /** The panel's hang-up: ends the talk and closes the panel. */
    public void hangUp() {
        stopTalk();
        EventBus.getDefault().post(new LiveTalkViewModelEvent(1));
    }
}
