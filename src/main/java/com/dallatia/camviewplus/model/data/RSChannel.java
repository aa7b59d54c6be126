/*
 * Holds one device channel's state for the UI: the persisted model, plus whichever status the
 * device reports, either a JSON status entry or an API channel page entry. Each setter that takes
 * a report recomputes isOnline from it, and the capability checks read flags from the JSON entry
 * only. Channel renames are written to the database only when the model has a primary key. A
 * deserialized copy resolves to the live channel the repository holds.
 */
package com.dallatia.camviewplus.model.data;

import android.text.TextUtils;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.dallatia.camviewplus.db.GreenDaoHelper;
import com.dallatia.camviewplus.model.ChannelModel;
import com.dallatia.network.dallatia.api.ApiChannelInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Iterator;

/**
 * One channel of a device. On the old path its state is the device's status entry for it
 * ({"Channel","Status": 2 online, "Name", capability flags ...}); on the API path its channel page entry.
 */
public class RSChannel implements Serializable {
    private final ChannelModel model;
    /**
     * These are transient, so a copy made by serialization comes back with them null; readResolve
     * swaps such a copy for the live channel.
     */
    private transient RSDevice mDevice;
    private transient JSONObject mChannelInfo;
    private transient ApiChannelInfo.ChannelInfo mChannelApiInfo;
    private transient ApiChannel mChannelAbility;
    private int mOutPutNum;

    public final ObservableBoolean isOnline = new ObservableBoolean(false);
    public final ObservableBoolean isZeroChannel = new ObservableBoolean(false);
    public final ObservableBoolean isShowZeroChannel = new ObservableBoolean(false);
    public final ObservableBoolean privacyProtection = new ObservableBoolean(false);
    public final ObservableBoolean previewPermission = new ObservableBoolean(true);
    public final ObservableBoolean isFloodLightOn = new ObservableBoolean(false);
    public final ObservableBoolean isFloodAlertOn = new ObservableBoolean(false);
    public final ObservableBoolean isRedBlueOn = new ObservableBoolean(false);
    public final ObservableField<String> pairStateObservable = new ObservableField<>("");
    // firmware upgrade of the channel's camera (U-disk or FTP): status and percent
    public final ObservableInt upgradeStatus = new ObservableInt(-1);
    public final ObservableInt upgradeProgress = new ObservableInt(0);

    public RSChannel(ChannelModel model) {
        this.model = model;
    }

    public ChannelModel getModel() {
        return model;
    }

    public RSDevice getmDevice() {
        return mDevice;
    }

    public void setDevice(RSDevice device) {
        mDevice = device;
    }

    public JSONObject getChannelInfo() {
        return mChannelInfo;
    }

    public void setChannelInfo(JSONObject channelInfo) {
        mChannelInfo = channelInfo;
        // Only Status 2 counts as online; a missing Status reads as 0 and so as offline.
        isOnline.set(channelInfo.optInt("Status") == 2);
    }

    /** A status report of this channel: its keys replace those of the channel's entry. */
    public void updateChannelInfo(JSONObject report) throws JSONException {
        // Merging needs an entry; with none yet, the report's keys alone become the entry.
        if (mChannelInfo == null) {
            mChannelInfo = new JSONObject();
        }
        // Keys absent from the report keep their old values: entry {"Status":2,"Name":"A"} with
        // report {"Status":0} becomes {"Status":0,"Name":"A"}, and the channel goes offline.
        for (Iterator<String> keys = report.keys(); keys.hasNext(); ) {
            String key = keys.next();
            mChannelInfo.put(key, report.get(key));
        }
        setChannelInfo(mChannelInfo);
    }

    public void updateChannelName(String name) {
        model.setChannelName(name);
        // A model not yet stored has no primary key, so the new name stays in memory only.
        if (model.getPrimaryKey() != null) {
            GreenDaoHelper.getChannelModelDao().update(model);
        }
    }

    public ApiChannelInfo.ChannelInfo getChannelApiInfo() {
        return mChannelApiInfo;
    }

    public void setChannelApiInfo(ApiChannelInfo.ChannelInfo channelApiInfo) {
        mChannelApiInfo = channelApiInfo;
        String status = channelApiInfo.getConnectStatus();
        // A channel in privacy mode is still connected, so it counts as online; any other status,
        // or null, is offline.
        isOnline.set("Online".equals(status) || "Privacy_Mode".equals(status));
    }

    /** A changed channel page entry (from the device's alarm polling). */
    public void updateApiChannelInfo(ApiChannelInfo.ChannelInfo channelInfo) {
        setChannelApiInfo(channelInfo);
        privacyProtection.set("Privacy_Mode".equals(channelInfo.getConnectStatus()));
        // A null permission leaves the previous value, which starts as true.
        if (channelInfo.getPreviewPermission() != null) {
            previewPermission.set(channelInfo.getPreviewPermission());
        }
        // Renames only when the page gives a non-empty name that differs, so a poll repeating the
        // same name causes no database write.
        if (!TextUtils.isEmpty(channelInfo.getChannelName()) && !channelInfo.getChannelName().equals(model.getChannelName())) {
            updateChannelName(channelInfo.getChannelName());
        }
    }

    public void setChannelAbility(ApiChannel channelAbility) {
        mChannelAbility = channelAbility;
    }

    public void setOutPutNum(int outPutNum) {
        mOutPutNum = outPutNum;
    }

    public void updateUdiskUpgradeStatus(int status, int percent) {
        upgradeStatus.set(status);
        upgradeProgress.set(percent);
    }

    public void updateFTPUpgradeStatus(int status, int progress, int code) {
        upgradeStatus.set(status);
        upgradeProgress.set(progress);
    }

    /** state 1: the camera lost its video signal. */
    public void updateVideoLossStatus(int state) {
        // Only state 0 marks the channel online; 1 or any other value marks it offline.
        isOnline.set(state == 0);
    }

    public boolean isSupportFloodLight() {
        return hasFlag("SupportFloodLight");
    }

    public boolean isSupportVideoCover() {
        return hasFlag("SupportVideoCover");
    }

    public boolean isSupportFaceObjectsSearch() {
        return hasFlag("SupportFaceObjectsSearch");
    }

    public boolean isSupportFaceParameter() {
        return hasFlag("SupportFaceParameter");
    }

    public boolean isPirSubscribe() {
        return hasFlag("PirSubscribe");
    }

    private boolean hasFlag(String key) {
        // True only when the entry holds exactly 1; a missing key, no JSON entry at all (the API
        // path) or any other number reads as false.
        return mChannelInfo != null && mChannelInfo.optInt(key) == 1;
    }

    // A copy (from a Bundle) stands for the live channel of the same key.
    private Object readResolve() {
        // A model without a primary key, or a key the repository no longer knows, leaves this copy
        // itself in use.
        RSChannel channel = model.getPrimaryKey() == null ? null : DeviceRepostiory.INSTANCE.getChannelByChannelKey(model.getPrimaryKey());
        return channel != null ? channel : this;
    }
}
