package com.dallatia.camviewplus.customwidget.talk;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.live.LiveVideoViewViewModel;
import com.dallatia.camviewplus.model.data.RSChannel;
import com.dallatia.camviewplus.model.data.RSDevice;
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
    private RSDevice mRsDevice;
    private LiveVideoViewViewModel mLiveVideoViewViewModel;
    private OnTalkStatusCallback mOnTalkStatusCallback;
    private String mAddress;

    @Inject
    public TalkViewModel() {
    }

    /** The device of an IP speaker talk. */
    public void setRsDevice(RSDevice rsDevice) {
        mRsDevice = rsDevice;
    }

    /** The video whose channel (or device) a channel or device talk goes to. */
    public void setLiveVideoViewViewModel(LiveVideoViewViewModel viewModel) {
        mLiveVideoViewViewModel = viewModel;
    }

    public void setOnTalkStatusCallback(OnTalkStatusCallback callback) {
        mOnTalkStatusCallback = callback;
    }

    public void startTalk(TalkType type) {
        RSChannel channel = mLiveVideoViewViewModel == null ? null : mLiveVideoViewViewModel.getRsChannel();
        if (channel == null) {
            return;
        }
        String name = type == TalkType.DEVICE ? channel.getmDevice().getModel().getDevName() : channel.getModel().getChannelName();
        start(channel.getmDevice(), type == TalkType.DEVICE ? -1 : channel.getModel().getChannelNO(), name);
    }

    /** An IP speaker talk: talkIndex is the speaker's talk index on the device set by setRsDevice. */
    public void startTalk(TalkType type, int talkIndex, String devName) {
        if (mRsDevice != null) {
            start(mRsDevice, talkIndex, devName);
        }
    }

    // Talk calls run in order on one thread, so a hang-up reaches the device before the next call.
    private void start(RSDevice device, int target, String name) {
        stopTalk();
        title.set(name);
        EventBus.getDefault().post(new LiveTalkViewModelEvent(2));
        String address = device.getModel().getAddress();
        mAddress = address;
        Observable.fromCallable(() -> ControlHandler.rs_start_talk(address, target))
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!address.equals(mAddress)) {
                        return; // hung up meanwhile
                    }
                    if (result != 0) {
                        mAddress = null;
                        LogUtils.e(TAG, "talk to %s (%d) refused: %d", address, target, result);
                        ToastUtils.showShort(result == ControlHandler.ERR_BUSY ? R.string.TALK_BUSY : R.string.err_operation_failed);
                        EventBus.getDefault().post(new LiveTalkViewModelEvent(1));
                        return;
                    }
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
        Observable.fromCallable(() -> ControlHandler.rs_stop_talk(address)).subscribeOn(Schedulers.single()).subscribe();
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
