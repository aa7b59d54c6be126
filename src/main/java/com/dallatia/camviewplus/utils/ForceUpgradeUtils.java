package com.dallatia.camviewplus.utils;

import android.annotation.SuppressLint;

import com.dallatia.camviewplus.functions.FtpUpgradeChecker;
import com.dallatia.camviewplus.model.data.ForceUpgradeState;
import com.dallatia.camviewplus.model.data.RSDefine;
import com.dallatia.camviewplus.model.data.RSDevice;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Forced firmware upgrades, as the device's FTP upgrade block tells (see FtpUpgradeChecker). */
public class ForceUpgradeUtils {

    /** An IPC that must upgrade becomes IPC_CHECKED; a recorder with channels that must becomes CHECKED, with them. */
    @SuppressLint("CheckResult")
    public static void checkNeedForcedUpgrade(RSDevice device) {
        Observable.fromCallable(() -> FtpUpgradeChecker.readUpgradeInfo(device))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    if (info.optInt("ForceUpgrade") != 1) {
                        return;
                    }
                    if (device.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                        device.forceUpgradeState.setValue(ForceUpgradeState.IPC_CHECKED);
                        return;
                    }
                    List<String> chs = new ArrayList<>();
                    JSONArray array = info.optJSONArray("ForceUpgradeChs");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        chs.add(array.getString(i));
                    }
                    device.forceUpgradeChs.setValue(chs);
                    device.forceUpgradeState.setValue(ForceUpgradeState.CHECKED);
                }, Throwable::printStackTrace);
    }

    public static void batchForcedUpgrade(List<RSDevice> devices) {
        for (RSDevice device : devices) {
            new FtpUpgradeChecker(device, null).upgradeFtp();
            device.forceUpgradeState.setValue(ForceUpgradeState.IDLE);
        }
    }
}
