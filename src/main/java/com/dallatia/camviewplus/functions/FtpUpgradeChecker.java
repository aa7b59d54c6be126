package com.dallatia.camviewplus.functions;

import android.annotation.SuppressLint;

import com.dallatia.camviewplus.model.data.RSDevice;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks a device whether its FTP server has a newer firmware, and starts the upgrade. The device keeps this
 * in its parameter block MSG_FTP_UPGRADE: {"NewVersion":1, "ForceUpgrade":1, "ForceUpgradeChs":[...]};
 * writing {"Upgrade":1} starts the upgrade, whose progress the device reports as MsgFtpUpgradeAlarm.
 */
public class FtpUpgradeChecker {
    public static final int MSG_FTP_UPGRADE = 1100;
    private final RSDevice mDevice;
    private final FtpCallback mCallback;

    /** status 0: no new version, 1: a new version. */
    public interface FtpCallback {
        void ftpStatusCallback(int status);

        void ftpProgressCallback(int progress, int total);
    }

    public interface FtpUpgradeCallback extends FtpCallback {
    }

    public FtpUpgradeChecker(RSDevice device, FtpCallback callback) {
        mDevice = device;
        mCallback = callback;
    }

    /** The device's upgrade block, {} when it has none. */
    public static JSONObject readUpgradeInfo(RSDevice device) throws Exception {
        String info = RSRemoteSetting.getParameter(device, MSG_FTP_UPGRADE, 1000);
        return new JSONObject(info.startsWith("{") ? info : "{}");
    }

    @SuppressLint("CheckResult")
    public void checkDeviceFtpNewVersion() {
        Observable.fromCallable(() -> readUpgradeInfo(mDevice).optInt("NewVersion"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newVersion -> mCallback.ftpStatusCallback(newVersion == 1 ? 1 : 0), Throwable::printStackTrace);
    }

    @SuppressLint("CheckResult")
    public void upgradeFtp() {
        Observable.fromCallable(() -> RSRemoteSetting.setParameter(mDevice, MSG_FTP_UPGRADE, 2000, "{\"Upgrade\":1}"))
                .subscribeOn(Schedulers.io())
                .subscribe(result -> { }, Throwable::printStackTrace);
    }
}
