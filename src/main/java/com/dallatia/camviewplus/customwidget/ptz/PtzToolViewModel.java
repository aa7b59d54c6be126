/*
 * Holds the observable flags, control mode and speed that the PTZ panel displays, and turns the
 * panel's actions into PTZ commands for the channel set by setRSChannel. Every command goes
 * through send. send calls the SDK on an IO thread, reports a non-zero result on the main thread,
 * and does nothing while no channel is set. Callers set the speed range and context with
 * initPtzControl before using speed, and set the name limits before saving presets.
 */
package com.dallatia.camviewplus.customwidget.ptz;

import android.content.Context;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.model.data.RSChannel;
import com.dallatia.camviewplus.utils.LogUtils;
import com.dallatia.camviewplus.utils.configapp.ProductConfigRegistry;
import com.dallatia.sdkwrapper.functions.ControlHandler;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** What the PTZ panel offers for the selected channel, and the PTZ commands it sends to the device. */
public class PtzToolViewModel {
    private static final String TAG = "PtzToolViewModel";
    public final ObservableBoolean isShowPtzControlView = new ObservableBoolean();
    public final ObservableBoolean isSupportPtzControl = new ObservableBoolean();
    public final ObservableBoolean isPtzControlUp = new ObservableBoolean();
    public final ObservableBoolean isPtzControlDown = new ObservableBoolean();
    public final ObservableBoolean isPtzControlLeft = new ObservableBoolean();
    public final ObservableBoolean isPtzControlRight = new ObservableBoolean();
    public final ObservableBoolean isPtzControlUpLeft = new ObservableBoolean();
    public final ObservableBoolean isPtzControlUpRight = new ObservableBoolean();
    public final ObservableBoolean isPtzControlDownLeft = new ObservableBoolean();
    public final ObservableBoolean isPtzControlDownRight = new ObservableBoolean();
    public final ObservableBoolean isShowFocusView = new ObservableBoolean();
    public final ObservableBoolean isShowZoomView = new ObservableBoolean();
    public final ObservableBoolean isShowIrisView = new ObservableBoolean();
    public final ObservableBoolean isShowAutoFocus = new ObservableBoolean();
    public final ObservableBoolean isShowCruise = new ObservableBoolean();
    public final ObservableBoolean isShowSpeedup = new ObservableBoolean();
    /**
     * Set by callers; nothing in this class reads it.
     */
    public boolean isNewBallHeadCamera;
    /** Which parts show: 0 all (ball-head camera), 1 direction only, 2 lens adjust only. */
    public final ObservableInt controlMode = new ObservableInt();
    /**
     * Kept between mSpeedMin and mSpeedMax by setSpeed.
     */
    public final ObservableInt speed = new ObservableInt(1);
    public final ObservableBoolean isCruising = new ObservableBoolean();
    private int mSpeedMin = 1;
    private int mSpeedMax = 1;
    /**
     * Name length limits checked by setPreset; names up to 32 characters are allowed until
     * setPresetPointNameLength changes them.
     */
    private int mNameMinLength;
    private int mNameMaxLength = 32;
    private RSChannel mRSChannel;
    /**
     * Used by setPreset for its message text; it comes from injection or from initPtzControl.
     */
    @Inject
    Context mContext;

    @Inject
    public PtzToolViewModel() {
    }

    /** Starts on the product's speed range, at its lowest speed. */
    public void initPtzControl(Context context) {
        mContext = context;
        // Min and max are set before setSpeed, because setSpeed clamps to the current range, which
        // starts at 1 to 1.
        setSpeedMin(ProductConfigRegistry.productConfig.getPtzMinSpeed());
        setSpeedMax(ProductConfigRegistry.productConfig.getPtzMaxSpeed());
        setSpeed(mSpeedMin);
    }

    public void setSpeedMin(int speedMin) {
        mSpeedMin = speedMin;
    }

    public void setSpeedMax(int speedMax) {
        mSpeedMax = speedMax;
    }

    public int getSpeedMin() {
        return mSpeedMin;
    }

    public int getSpeedMax() {
        return mSpeedMax;
    }

    public void setSpeed(int speed) {
        // Clamps to the range: with 1 to 8, 12 becomes 8 and 0 becomes 1. If min exceeds max, the
        // result is always min.
        this.speed.set(Math.max(mSpeedMin, Math.min(mSpeedMax, speed)));
    }

    public void setPresetPointNameLength(int min, int max) {
        mNameMinLength = min;
        mNameMaxLength = max;
    }

    public int getPresetPointNameMaxLength() {
        return mNameMaxLength;
    }

    public void showBallHeadCameraControl() {
        controlMode.set(0);
    }

    public void showOnlyDirectionControl() {
        controlMode.set(1);
    }

    public void onlyShowAdjust() {
        controlMode.set(2);
    }

    public void setRSChannel(RSChannel channel) {
        mRSChannel = channel;
    }

    /** A held key: the move (Up, ZoomIn, IrisOpen...) runs at the set speed until released (Stop). */
    public void control(String cmd, boolean start) {
        // A release sends "Stop" with the current speed, whichever key started the move.
        send(start ? cmd : "Stop", speed.get(), null);
    }

    public void autoFocus() {
        send("AutoFocus", 0, null);
    }

    public void cruise() {
        // The local flag flips before the command goes out and does not depend on the device's
        // reply.
        isCruising.set(!isCruising.get());
        send(isCruising.get() ? "CruiseStart" : "CruiseStop", 0, null);
    }

    public void callPreset(int number) {
        send("PresetCall", number, null);
    }

    /** Saves the current position as preset number; false when the name's length is out of range. */
    public boolean setPreset(int number, String name) {
        // A refused name shows a message and sends nothing. With limits 1 to 32, an empty name or
        // a 33-character name is refused.
        if (name.length() < mNameMinLength || name.length() > mNameMaxLength) {
            ToastUtils.showShort(mContext.getString(R.string.PTZ_PRESET_NAME_LENGTH, mNameMinLength, mNameMaxLength));
            return false;
        }
        send("PresetSet", number, name);
        return true;
    }

    /**
     * The value is the speed for moves, 0 for auto focus and cruise, and the preset number for
     * preset calls.
     */
    private void send(String cmd, int value, String name) {
        if (mRSChannel == null) {
            return;
        }
        String address = mRSChannel.getmDevice().getModel().getAddress();
        int channel = mRSChannel.getModel().getChannelNO();
        // The SDK call blocks, so it runs on an IO thread; the result is handled on the main
        // thread so the message can be shown.
        Observable.fromCallable(() -> ControlHandler.rs_ptz_control(address, channel, cmd, value, name))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != 0) {
                        LogUtils.e(TAG, "ptz %s %d on %s ch%d: %d", cmd, value, address, channel, result);
                        ToastUtils.showShort(R.string.err_operation_failed);
                    }
                });
    }
}
