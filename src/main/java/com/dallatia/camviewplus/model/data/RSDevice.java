/*
 * Represents one connected recorder or camera: it holds the persisted DeviceModel, runs login and
 * logout through a DeviceConnection, and exposes observable fields and LiveData that data-bound
 * screens watch. Connection and alarm callbacks arrive through the DeviceCallback methods and are
 * handed to a main-looper Handler, then parsed into connection state, channel list changes and
 * alarm observables. A login takes one of two paths: a "media" path that reads a JSON login
 * response and its capability bit fields, or an API path that fills ApiLoginInfo, ApiDeviceInfo,
 * ApiChannelInfo and a DeviceAbility. isNewApi picks which of these sources the many capability
 * queries read. Channels live in channelList, and on the API path also in channelMap keyed by
 * channel id, and are written to GreenDao only when the device model already has a primary key.
 */
package com.dallatia.camviewplus.model.data;

import static com.dallatia.camviewplus.model.data.RSDefine.ActionEventType.ProcessDevicePush;
import static com.dallatia.camviewplus.model.data.RSDefine.ActionEventType.RefreshDevList;
import static com.dallatia.camviewplus.model.data.RSDefine.ConnectionType.CONNECTION_NORMAL;
import static com.dallatia.camviewplus.model.data.RSDefine.ConnectionType.CONNECTION_P2P;
import static com.dallatia.camviewplus.model.data.RSDefine.ConnectionType.CONNECTION_RELAY;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableLong;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.google.gson.reflect.TypeToken;
import com.dallatia.camviewplus.DallaTiaApplication;
import com.dallatia.camviewplus.bus.EventBus;
import com.dallatia.camviewplus.db.GreenDaoHelper;
import com.dallatia.camviewplus.functions.DeviceConnection;
import com.dallatia.camviewplus.functions.FtpUpgradeChecker;
import com.dallatia.camviewplus.live.manualalarm.AlarmOutBean;
import com.dallatia.camviewplus.model.ChannelModel;
import com.dallatia.camviewplus.model.DeviceModel;
import com.dallatia.camviewplus.model.data.RSDefine.RSDeviceType;
import com.dallatia.camviewplus.utils.IndexUtils;
import com.dallatia.camviewplus.utils.configapp.ProductConfigRegistry;
import com.dallatia.camviewplus.utils.AppFileUtils;
import com.dallatia.camviewplus.utils.ForceUpgradeUtils;
import com.dallatia.camviewplus.utils.GsonUtil;
import com.dallatia.camviewplus.utils.StringUtils;
import com.dallatia.camviewplus.utils.IpUtils;
import com.dallatia.camviewplus.utils.ChannelUtils;
import com.dallatia.camviewplus.utils.ObjectUtils;
import com.dallatia.camviewplus.utils.LogUtils;
import com.dallatia.network.dallatia.api.ApiChannelInfo;
import com.dallatia.network.dallatia.api.ApiDeviceInfo;
import com.dallatia.network.dallatia.api.ApiLoginInfo;
import com.dallatia.network.dallatia.api.ApiPlaybackRange;
import com.dallatia.network.dallatia.api.ApiSpeakerAlarm;
import com.dallatia.network.dallatia.bean.DevicePageRequestBean;
import com.dallatia.network.dallatia.bean.DevicePageResponseBean;
import com.dallatia.network.dallatia.function.PlaybackRangeApi;
import com.dallatia.network.dallatia.function.DevicePageApi;
import com.dallatia.network.dallatia.util.CompressEncodingUtils;
import com.dallatia.sdkwrapper.callback.DeviceCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiRequest;
import response.ApiResponse;


/**
 * BaseObservable is the data-binding base type; the observable fields below carry their own change
 * notification, and DeviceCallback is the interface through which the connection layer reports
 * back into this instance.
 */
public class RSDevice extends BaseObservable implements DeviceCallback {

    private static final String TAG = "RSDevice";
    public static final int DEVICE_DEFAULT_PORT = 9000;
    /**
     * volatile makes a new model reference set by setModel visible at once to any thread that
     * later reads it, such as connection callbacks.
     */
    private volatile DeviceModel model;
    /**
     * Kept in step with isConnectedLiveData and online by setConnected, which skips all three when
     * the value does not change.
     */
    public final ObservableBoolean isConnected = new ObservableBoolean(false);
    /**
     * Updated with postValue, so setConnected may run off the main thread; observers see the value
     * only after the main looper delivers it.
     */
    public final MutableLiveData<Boolean> isConnectedLiveData = new MutableLiveData<>(false);

    /**
     * Parsed login response on the media path. It stays null until a "success" status arrives
     * without API info, and the media-path capability checks return false or 0 while it is null.
     */
    private JSONObject mLoginRsp = null;
    private DeviceConnection mConnection;
    /**
     * Starts as DVR and is replaced from HighType on the media path or from the DeviceAbility on
     * the API path. NVR and MDVR change when the device counts as connected.
     */
    private RSDefine.RSDeviceType mDeviceType = RSDefine.RSDeviceType.DVR;
    /**
     * Boxed Boolean filled from PageControl bit 11 or from the API ability, and returned by
     * isSupportDoubleStreamPlayback.
     */
    private Boolean isSupportDoubleStreamRecord = true;

    /**
     * Assigned only in updateApiDeviceAndChannelInfo and always with an ApiDevice, which is why
     * later code can cast it to ApiDevice.
     */
    private DeviceAbility mDeviceAbility;
    private ApiLoginInfo mApiLoginInfo;
    //Cloud communication device information
    private ApiDeviceInfo mApiDeviceInfo;
    /**
     * Parsed from the "channel_info" string of an API login; when present, getChannelNum reads its
     * maxSize instead of mChannelNum.
     */
    private ApiChannelInfo mApiChannelInfo;
    /**
     * Analog input count; updateChannelObjs uses it to name MDVR channels past this count as IP
     * channels.
     */
    private int mAnalogChannelNum;
    /**
     * Channel count reported at login by either path; getChannelNum falls back to it when no API
     * channel info exists.
     */
    private int mChannelNum;
    private boolean isHasUsbNewVersion;

    /**
     * Reset to normal on login and logout and moved to P2P or relay by the "p2p mode" and "relay
     * mode" statuses; isNeedRelayLimited reads it.
     */
    public final ObservableField<RSDefine.ConnectionType> mConnectionType = new ObservableField<>(CONNECTION_NORMAL);
    public final ObservableField<String> deviceNameObservable = new ObservableField<>("");
    /**
     * Last connection state shown to the UI. Values are status strings such as "connecting",
     * "success", "close" or one of the error texts; updateConnectState decides which transitions
     * are applied.
     */
    public final ObservableField<String> mConnectState = new ObservableField<>("connecting");
    /**
     * Seeded from the model's PushOn in setModel.
     */
    public final ObservableBoolean pushOnObservable = new ObservableBoolean(false);
    public final ObservableBoolean mAlarmSwitch = new ObservableBoolean(false);
    /**
     * Refreshed after each login from isSupportAlarmManual, so it reflects the capabilities known
     * at that moment.
     */
    public final ObservableBoolean manualAlarmObservable = new ObservableBoolean(false);
    public final ObservableBoolean manualAlarmTestObservable = new ObservableBoolean(false);
    public final ObservableBoolean manualAlarmTestOpenObservable = new ObservableBoolean(false);
    public final ObservableBoolean disarmingObservable = new ObservableBoolean(false);
    public final ObservableBoolean lightSirenObservable = new ObservableBoolean(false);

    // device message
    public ObservableField<String> mMsgDevAllStatusReq = new ObservableField<>("");
    public ObservableField<String> mMsgDevParamChangeReport = new ObservableField<>("");
    public ObservableField<String> mMsgFtpUpgradeAlarm = new ObservableField<>("");
    public final ObservableField<String> mMsgManualAlarmReport = new ObservableField<>("");
    public final ObservableField<String> mIpcUpgradeReport = new ObservableField<>("");
    public ObservableBoolean isDeviceTalkingState = new ObservableBoolean(false);
    public ObservableBoolean isHasDeviceNewVersion = new ObservableBoolean(false);
    public ObservableBoolean isSelect = new ObservableBoolean(false);
    /**
     * Position in this list is treated as the channel number by most alarm handlers, which index
     * it directly with the number a device reports.
     */
    private List<RSChannel> channelList = new ArrayList<>();
    /**
     * Keyed by the API channel id string and filled only on the API path, so media-path devices
     * leave it empty and lookups in pollingChannelAlarmMsg find nothing.
     */
    private HashMap<String, RSChannel> channelMap = new HashMap<>();

    public final ObservableField<String> backupProcess = new ObservableField<>("");
    /**
     * Task id from the latest backup progress report; -1 until one arrives.
     */
    private int uDiskBackupTaskId = -1;
    /**
     * Both -1 until the first backup progress report sets them.
     */
    public final ObservableInt backupStatus = new ObservableInt(-1);
    public final ObservableLong backupTotalSize = new ObservableLong(-1);

    public final ObservableField<AlarmOutBean.AlarmOutState> mAlarmOutObservable = new ObservableField<>();

    //IP音柱
    public final ObservableBoolean supportIpSpeaker = new ObservableBoolean(false);
    public final MutableLiveData<List<ApiSpeakerAlarm>> speakerAlarmListLive = new MutableLiveData<>();

    //主板，固件强制升级
    public final MutableLiveData<List<String>> forceUpgradeChs = new MutableLiveData<>();
    /**
     * Starts IDLE; the force-upgrade check in processConnectionStatus runs only while it is still
     * IDLE.
     */
    public final MutableLiveData<ForceUpgradeState> forceUpgradeState = new MutableLiveData<>(ForceUpgradeState.IDLE);

    /**
     * Stored and returned by its accessors; no logic in this class reads it.
     */
    private boolean isSupportApi = false;
    /**
     * Set when the device reports "first_login_flag" and cleared on an API login; while set, a
     * "close" status does not change the connection state.
     */
    private boolean firstLogin = false;
    /**
     * When true, the media path neither raises needSwitchPortObservable nor switches to the HTTPS
     * port.
     */
    private boolean addCardDev = false;
    /**
     * Both read from the first-login response body and default to false.
     */
    private boolean isShowActivationPassword = false;
    private boolean isSynActivationPwd = false;
    /**
     * Mirrors isConnected through setConnected, and is also set to true directly when API device
     * and channel info arrive.
     */
    private boolean online = false;
    /**
     * Raised for the UI instead of switching ports automatically under the product configuration
     * that offers a manual switch; cleared on any API login.
     */
    public final ObservableBoolean needSwitchPortObservable = new ObservableBoolean(false);

    /**
     * Zero-padded to two digits: index 2 formats as "Channel03" because names are one-based.
     */
    private static final String DEFAULT_CHANNEL_NAME = "Channel%02d";
    /**
     * Numbered from 1 after the analog channels: with 4 analog channels, index 4 becomes "IP
     * Channel01".
     */
    private static final String DEFAULT_IP_CHANNEL_NAME = "IP Channel%02d";
    /**
     * Fixed name for the extra zero channel appended after the regular channels when the device
     * supports one.
     */
    private static final String ZIP_CHANNEL_NAME = "Zip Camera";

    /**
     * Created only by the model constructor, so with the no-argument constructor it stays null and
     * the FTP callback does nothing.
     */
    private FtpUpgradeChecker rsDeviceFtpGrade;
    /**
     * Replaced by the login response's "https_port" on each media-path success; switchApiPort
     * reconnects to this value, so before that it uses 80.
     */
    private int httpsPort = 80;

    /**
     * Changes the model's protocol and port and reconnects. logout must come first, because login
     * returns at once while a connection object exists. The new port is written to the database
     * only for a device that has already been stored.
     */
    private void autoSwitchPort(int port, String protocol) {
        model.setProtocol(protocol);
        model.setPort(port);
        logout();
        login();

        if (null != model.getPrimaryKey()) {
            GreenDaoHelper.getDeviceModelDao().update(model);
        }
    }


    // device live context
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    String connString = (String) msg.obj;
                    // Any exception from parsing a status is printed and dropped, so one malformed
                    // payload does not escape handleMessage.
                    try {
                        processConnectionStatus(connString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

                case 1: {
                    Bundle bundle = (Bundle) msg.obj;
                    String type = bundle.getString("type");
                    String param = bundle.getString("param");
                    // Only JSONException is caught here.
                    try {
                        processAlarm(type, param);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    };

    /**
     * Parses a status object of the form {"status": ..., "info": ..., "http_body": ...} and maps
     * the status string to connection state, login info and channel setup. It returns at once when
     * mConnection is null, which happens after logout, so callbacks that arrive late do not revive
     * a closed device.
     */
    private void processConnectionStatus(String connString) throws Exception {
        if (mConnection == null) {
            return;
        }

        JSONObject status = new JSONObject(connString);
        String type = status.getString("status");
        LogUtils.i(TAG, "[%s] processConnectionStatus, DevName: [%s], type: %s", getModel().getAddress(), model.getDevName(), type);

        switch (type) {
            case "success":
                // The "info" object carries API login details; when present it is recorded before
                // deciding which path applies.
                JSONObject connectInfo = status.optJSONObject("info");
                if (connectInfo != null) {
                    updateApiLoginInfo(connectInfo);
                }

                // A protocol other than "media" means the device speaks the HTTP API, so device
                // and channel info come from the info object. Otherwise the media login response
                // is read from the connection.
                if (connectInfo != null && !"media".equals(connectInfo.optString("protocol"))) {
                    needSwitchPortObservable.set(false);
                    updateApiDeviceAndChannelInfo(connectInfo);
                } else {
                    String loginRspStr = mConnection.getLoginRsp();
                    // A login response that is not valid JSON throws here, and the handler catches
                    // it.
                    mLoginRsp = new JSONObject(loginRspStr);
                    httpsPort = mLoginRsp.optInt("https_port");
                    String httpApiVersion = mLoginRsp.optString("http_api_version");
                    LogUtils.d(TAG, "[%s] http_api_version: %s  https_port:%d", getModel().getAddress(), httpApiVersion, httpsPort);
                    String devVer = mLoginRsp.optString("DevVer");
                    // Under the first product configuration the user is offered a port switch
                    // unless the version string contains either listed version, the HTTPS port is
                    // 0, or the device was added by card. Other configurations that allow auto
                    // switching reconnect at once.
                    if (ProductConfigRegistry.isSatvisionApp()) {
                        if (!devVer.contains("8.2.2") && !devVer.contains("8.2.3") && httpsPort != 0 && !addCardDev) {
                            needSwitchPortObservable.set(true);
                        } else {
                            needSwitchPortObservable.set(false);
                        }
                    } else if (ProductConfigRegistry.productConfig.needAutoSwitchPort() && !TextUtils.isEmpty(httpApiVersion) && httpsPort != 0 && !addCardDev) {
                        // Reconnects on the HTTPS port with protocol "http" and returns before
                        // device info is applied; the next login then takes the API path.
                        autoSwitchPort(httpsPort, "http");
                        return;
                    }

                    // Rebuilds device type, push settings and channels from mLoginRsp, so it must
                    // run before the device-type test below.
                    updateDeviceInfos();
                    // NVR and MDVR devices are not marked connected here; that happens when their
                    // MsgRemoteCHStatusReq report arrives in processAlarm, which runs the same
                    // three steps.
                    if (mDeviceType != RSDefine.RSDeviceType.NVR && mDeviceType != RSDefine.RSDeviceType.MDVR) {
                        setConnected(true);
                        if (isSupportFTPUpdate()) {
                            rsDeviceFtpGrade.checkDeviceFtpNewVersion();
                        }
                        updateConnectState("success");
                    }

                }

                // True only after updateApiLoginInfo stored a protocol other than "media". The
                // playback range is fetched asynchronously and stored on the ApiDevice.
                if (isNewApi()) {
                    getDevicePlaybackRangeInfoWithApi();
                }
                // 主板强制升级
                if (ProductConfigRegistry.isAiColorApp()
                        && !DallaTiaApplication.forceUpgradeTaskDone
                        && forceUpgradeState.getValue() == ForceUpgradeState.IDLE) {
                    ForceUpgradeUtils.checkNeedForcedUpgrade(this);
                }
                break;

            // These statuses are all shown to the user as still connecting.
            case "connecting":
            case "ip filter":
            case "user disabled":
            case "force close brower":
            case "force change password":
                updateConnectState("connecting");
                break;

            case "user logined":
                updateConnectState("user logined");
                break;

            case "http have login":
            case "max user":
                updateConnectState("max user");
                break;

            case "user or password error":
                updateConnectState("user or password error");
                break;

            case "close":
                // While a first-login flow is under way the close is ignored, so the
                // "first_login_flag" state and connection flag stay in place.
                if (!firstLogin) {
                    setConnected(false);
                    updateConnectState("close");
                }
                break;

            case "http api version error":
                // Falls back to the media protocol on the configured default client port when the
                // device rejects the HTTP API version.
                if (ProductConfigRegistry.productConfig.needAutoSwitchPort()) {
                    autoSwitchPort(ProductConfigRegistry.productConfig.getDefaultClientPort(), "media");
                }
                break;
            case "unknown error":
                updateConnectState("unknown error");
                break;
            case "first_login_flag":
                firstLogin = true;
                JSONObject firstLoginInfo = status.optJSONObject("info");
                String http_body = status.optString("http_body");
                // http_body is itself JSON whose "data" object holds the activation flags; the
                // raw-string contains checks decide whether each flag is read at all.
                JSONObject object = new JSONObject(http_body).optJSONObject("data");
                if (connString.contains("syn_activation_pwd_enable")) {
                    isSynActivationPwd = object.optBoolean("syn_activation_pwd_enable", false);
                }
                if (connString.contains("activation_pwd")) {
                    isShowActivationPassword = object.optBoolean("activation_pwd", false);
                }

                // The "first_login_flag" state is published only when login info came with it, so
                // isNewApi can already hold during the first-login flow.
                if (firstLoginInfo != null) {
                    updateApiLoginInfo(firstLoginInfo);
                    updateConnectState("first_login_flag");
                }
                break;
            case "user no right":
                updateConnectState("user no right");
                break;
            case "forbidden ip":
                updateConnectState("forbidden ip");
                break;
            case "p2p mode":
                setConnectionType(CONNECTION_P2P);
                break;
            case "relay mode":
                setConnectionType(CONNECTION_RELAY);
                break;
            default:
                break;
        }

        // Checked for every status after the switch: either text in the response body replaces the
        // state with "user or password error", which also logs out.
        String http_body = status.optString("http_body");
        if (!"".equals(http_body)) {
            LogUtils.e(TAG, "[%s] http_body: %s", getModel().getAddress(), http_body);
        }

        if (http_body.contains("User name or password error") || http_body.contains("passwd_expired")) {
            updateConnectState("user or password error");
        }
    }

    /**
     * Skips equal values so observers are not notified of a change that did not happen.
     */
    private void setConnectionType(RSDefine.ConnectionType connectionType) {
        if (mConnectionType.get() == connectionType) {
            return;
        }

        mConnectionType.set(connectionType);
    }

    /**
     * The early return keeps repeated reports from re-notifying observers and re-walking the
     * channels.
     */
    private void setConnected(boolean connected) {
        if (isConnected.get() == connected) {
            return;
        }

        online = connected;
        isConnectedLiveData.postValue(connected);
        isConnected.set(connected);

        // Going offline marks every channel offline. Going online marks them online only for
        // device types other than NVR and MDVR, whose channels take their state from the channel
        // status report.
        for (RSChannel channel : channelList) {
            // NVR/MDVR channels get their online state from the remote channel status report
            if (!connected) {
                channel.isOnline.set(false);
            } else if (mDeviceType != RSDeviceType.MDVR && mDeviceType != RSDeviceType.NVR) {
                channel.isOnline.set(true);
            }
        }
    }

    /**
     * Adopts a device-reported name when the product does not keep local custom names, or when the
     * current name is still "New Device". Nothing changes for a device the repository does not
     * hold, or when the names already match. A rename also re-sorts the device list, renames
     * stored alarm records under the same push ID and persists the model if it has a key.
     */
    private void checkAndUpdateDeviceName(String deviceName) {
        if (!ProductConfigRegistry.productConfig.isUseLocalCustomDeviceName() || "New Device".equals(model.getDevName())) {
            if (!DeviceRepostiory.INSTANCE.checkExist(model)) {
                return;
            }
            if (TextUtils.isEmpty(model.getDevName()) || !model.getDevName().equals(deviceName)) {
                LogUtils.d(TAG, "[%s] deviceName %s", getModel().getAddress(), deviceName);
                model.setDevName(deviceName);
                deviceNameObservable.set(model.getDevName());

                DeviceRepostiory.INSTANCE.sortDevices();
                AlarmInfoRepostiory.INSTANCE.updateDeviceNameOfAlarmInfo(model.getDevName(), model.getPushID());
                if (null != model.getPrimaryKey()) {
                    GreenDaoHelper.getDeviceModelDao().update(model);
                }
            }
        }
    }

    /**
     * Scans the "system_alarm" array and applies any non-empty device_name. A null entry ends the
     * scan early.
     */
    private void pollingSystemAlarmMsg(JSONObject jsonObject) throws JSONException {
        JSONArray systemArray = jsonObject.optJSONArray("system_alarm");
        if (systemArray == null) {
            return;
        }
        for (int i = 0; i < systemArray.length(); ++i) {
            JSONObject object = systemArray.optJSONObject(i);
            if (object == null) {
                return;
            }
            String systemToString = object.toString();
            // The key test runs on the entry's JSON text, so it also matches the text
            // "device_name" inside any nested value.
            if (systemToString.contains("device_name")) {
                String deviceName = object.optString("device_name");
                if (!TextUtils.isEmpty(deviceName)) {
                    checkAndUpdateDeviceName(deviceName);
                }
            }

        }
    }


    /**
     * 采用接口轮询报警
     */
    private void pollingChannelAlarmMsg(JSONObject jsonObject) throws JSONException {
        JSONArray channelArray = jsonObject.optJSONArray("channel_alarm");
        if (channelArray == null) {
            return;
        }

        for (int i = 0; i < channelArray.length(); ++i) {
            JSONObject object = channelArray.optJSONObject(i);
            String channel = null;
            if (object != null) {
                channel = object.optString("channel");
            }
            if (channel == null) {
                return;
            }
            String channelToString = object.toString();
            if (channelToString.contains("camera_connect_status")) {
                String channelName = object.optString("channel_name");
                String cameraConnectStatus = object.optString("camera_connect_status");
                if (!TextUtils.isEmpty(cameraConnectStatus)) {
                    // camera_connect_status holds JSON text of its own, parsed into a ChannelInfo.
                    // The outer entry's channel id, and its name when present, then overwrite the
                    // parsed values.
                    ApiChannelInfo.ChannelInfo channelInfo = GsonUtil.fromJson(cameraConnectStatus, ApiChannelInfo.ChannelInfo.class);
                    channelInfo.setChannel(channel);
                    if (channelName != null) {
                        channelInfo.setChannelName(channelName);
                    }
                    // Looked up in channelMap, which only the API path fills; with no match the
                    // parsed status is dropped.
                    RSChannel rsChannel = channelMap.get(channel);
                    if (rsChannel != null) {
                        rsChannel.updateApiChannelInfo(channelInfo);
                    }

                }
            } else if (channelToString.contains("channel_name")) {
                if (channelToString.contains("channel_name")) {
                    String channelName = object.optString("channel_name");
                    if (!TextUtils.isEmpty(channelName)) {
                        RSChannel rsChannel = channelMap.get(channel);
                        if (rsChannel != null) {
                            rsChannel.updateChannelName(channelName);
                        }
                    }
                }
            } else if (channelToString.contains("preview_control_btn")) {
                JSONObject preview_btn = object.optJSONObject("preview_control_btn");
                String preview_btn_string = preview_btn.toString();
                RSChannel rsChannel = channelMap.get(channel);
                // Each preview flag is applied only when its key appears in the button object, so
                // a report with one key leaves the other flag unchanged.
                if (preview_btn_string.contains("privacy_protection")) {
                    boolean privacyProtection = object.optJSONObject("preview_control_btn").optBoolean("privacy_protection");
                    if (rsChannel != null) {
                        rsChannel.privacyProtection.set(privacyProtection);
                    }
                }

                if (preview_btn_string.contains("preview_permission")) {
                    boolean previewPermission = object.optJSONObject("preview_control_btn").optBoolean("preview_permission");
                    if (rsChannel != null) {
                        rsChannel.previewPermission.set(previewPermission);
                    }
                }
            }
            // Matches the channel by comparing the reported id with each channel's API info id and
            // stops at the first match. Channels without API info are skipped.
            if (channelToString.contains("Floodlight_AudioAlarm")) {
                boolean lightSwith = object.optJSONObject("Floodlight_AudioAlarm").optBoolean("floodlight_switch");
                boolean alarmSwith = object.optJSONObject("Floodlight_AudioAlarm").optBoolean("audioAlarm_switch");
                boolean redBlueSwith = object.optJSONObject("Floodlight_AudioAlarm").optBoolean("redBlueLight_switch");
                for (int j = 0; j < channelList.size(); ++j) {
                    if (channelList.get(j) == null || channelList.get(j).getChannelApiInfo() == null) {
                        continue;
                    }
                    if (channel.equals(channelList.get(j).getChannelApiInfo().getChannel())) {
                        channelList.get(j).isFloodLightOn.set(lightSwith);
                        channelList.get(j).isFloodAlertOn.set(alarmSwith);
                        channelList.get(j).isRedBlueOn.set(redBlueSwith);
                        break;
                    }
                }
            }
            // Pair state is applied to the first channel whose API channel id matches, and only
            // when the reported text is non-empty.
            if (channelToString.contains("remote_pair_state")) {
                String pairState = object.optString("remote_pair_state");
                if (!TextUtils.isEmpty(pairState)) {
                    for (int j = 0; j < channelList.size(); ++j) {
                        if (channelList.get(j).getChannelApiInfo() != null && channel.equals(channelList.get(j).getChannelApiInfo().getChannel())) {
                            channelList.get(j).pairStateObservable.set(pairState);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes only the last element of "alarm_out_state" and sets mMsgManualAlarmReport on the main
     * thread through RxJava.
     */
    private void pollingAlarmOutStateMsg(JSONObject jsonObject) throws JSONException {
        JSONArray alarmOutStateArray = jsonObject.optJSONArray("alarm_out_state");
        if (alarmOutStateArray != null) {
            int size = alarmOutStateArray.length();
            Observable.just(alarmOutStateArray.get(size - 1).toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> mMsgManualAlarmReport.set(s));
        }
    }


    /**
     * Dispatches one device alarm by type. It runs on the main thread through mHandler and is
     * ignored once the device has logged out. Types not listed fall through with no effect.
     */
    private void processAlarm(String type, String param) throws JSONException {
        if (mConnection == null) {
            return;
        }


        switch (type) {
            case "MsgCustomReportInfo": {
                JSONObject customReportInfo = new JSONObject(param);
                // getInt throws when "alarmSwitch" is missing; the exception reaches the handler's
                // catch and the switch keeps its old value.
                int jsonSwitch = customReportInfo.getInt("alarmSwitch");
                mAlarmSwitch.set(jsonSwitch == 1);
                break;
            }
            case "MsgDevParamChangeReport":
                mMsgDevParamChangeReport.set(param);

                break;
            case "MsgFtpUpgradeAlarm":
                mMsgFtpUpgradeAlarm.set(param);
                break;
            case "MsgDevPreviewChangeReport":
                updateFloodLightStatus(param);
                break;
            // chn is used as a position in channelList; an empty name or an index outside the list
            // is ignored.
            case "MsgChNameChange": {
                JSONObject jsonObject = new JSONObject(param);
                int chn = jsonObject.optInt("chn");
                String name = jsonObject.optString("Name");

                LogUtils.d(TAG, "processAlarm [%s], type: MsgChNameChange, chn: %d, name: %s", getModel().getAddress(), chn, name);

                if (TextUtils.isEmpty(name)) {
                    return;
                }

                if (chn < 0 || chn >= channelList.size()) {
                    return;
                }

                channelList.get(chn).updateChannelName(name);
            }
            break;

            case "MsgDevNameChange": {
                JSONObject jsonObject = new JSONObject(param);
                String name = jsonObject.optString("Name");

                LogUtils.e(TAG, "processAlarm [%s] type :MsgDevNameChange, name: %s", getModel().getAddress(), name);

                if (TextUtils.isEmpty(name)) {
                    return;
                }

                checkAndUpdateDeviceName(name);
            }
            break;

            // The param is an array with one status object per channel. Device types other than
            // NVR and MDVR only log it. For NVR and MDVR this report is what marks the device
            // connected, runs the FTP version check and publishes "success", before each channel
            // gets the array element at its own channel number.
            case "MsgRemoteCHStatusReq": {
                JSONArray array = new JSONArray(param);
                int maxChannelNum = array.length();
                if (mDeviceType != RSDeviceType.MDVR && mDeviceType != RSDeviceType.NVR) {
                    LogUtils.d(TAG, "processAlarm [%s] type: %s, param: %s", getModel().getAddress(), type, StringUtils.replaceAllBlank(param));
                    return;
                }

                setConnected(true);
                if (isSupportFTPUpdate()) {
                    rsDeviceFtpGrade.checkDeviceFtpNewVersion();
                }
                updateConnectState("success");

                for (RSChannel channel : channelList) {
                    // Channels whose number is past the array end are skipped: with an 8-element
                    // array, channel numbers 0 to 7 get data and a zero channel at number 8 does
                    // not.
                    if (channel.getModel().getChannelNO() < maxChannelNum) {
                        JSONObject object = (JSONObject) array.get(channel.getModel().getChannelNO());
                        channel.setChannelInfo(object);
                        LogUtils.d(TAG, "processAlarm [%s] type: %s, channelNo: %d, param: %s", getModel().getAddress(), type, channel.getModel().getChannelNO(), object.toString());
                    }
                }
            }
            break;

            // Stores the raw report first, then applies the alarm switch, zero-channel visibility
            // and alarm output counts only where the device supports each feature.
            case "MsgDevAllStatusReq": {
                LogUtils.d(TAG, "processAlarm [%s] type: %s, param: %s", getModel().getAddress(), type, StringUtils.replaceAllBlank(param));
                mMsgDevAllStatusReq.set(param);

                if (checkIsSupportAlarmSwitch()) {
                    JSONObject object = new JSONObject(param);
                    int jsonSwitche = object.getInt("AlarmSwitch");
                    mAlarmSwitch.set(jsonSwitche == 1);
                }

                if (isSupportZeroChannel()) {
                    JSONObject object = new JSONObject(param);
                    int zeroChFlag = object.optInt("zeroChSwitch");
                    // The zero channel sits at the position equal to the login ChannelNum, right
                    // after the regular channels: with ChannelNum 8 it is channelList entry 8.
                    int zeroChannelNo = mLoginRsp.getInt("ChannelNum");

                    // zeroChSwitch 2 shows the zero channel and brings it online; any other value
                    // hides it and takes it offline, while still flagging it as the zero channel.
                    if (zeroChFlag == 2) {
                        if (!IndexUtils.indexOutOfBound(this.channelList, zeroChannelNo)) {
                            RSChannel zeroChannel = this.channelList.get(zeroChannelNo);
                            zeroChannel.isZeroChannel.set(true);
                            zeroChannel.isOnline.set(true);
                            zeroChannel.isShowZeroChannel.set(true);
                        }
                    } else {
                        if (!IndexUtils.indexOutOfBound(this.channelList, zeroChannelNo)) {
                            RSChannel zeroChannel = this.channelList.get(zeroChannelNo);
                            zeroChannel.isZeroChannel.set(true);
                            zeroChannel.isOnline.set(false);
                            zeroChannel.isShowZeroChannel.set(false);
                        }
                    }
                }
                if (isSupportAlarmManual()) {
                    JSONObject object = new JSONObject(param);
                    // OutputNum is read by list position for every channel, so it must have at
                    // least as many entries as channelList or getInt throws.
                    JSONArray array = object.getJSONArray("OutputNum");
                    for (int j = 0; j < channelList.size(); j++) {
                        channelList.get(j).setOutPutNum(array.getInt(j));
                    }
                }
            }
            break;

            // JSON alarms are routed by mainType and then subType. A null param or an empty
            // channel list stops early because the branches index channels.
            case "MsgAlarmJsonInfo": {

                LogUtils.d(TAG, "processAlarm [%s] type :MsgAlarmJsonInfo, name: %s", getModel().getAddress(), model.getDevName());
                if (param == null || channelList.isEmpty()) {
                    return;
                }

                JSONObject alarmInfo = new JSONObject(param);
                String mainType = alarmInfo.optString("mainType");
                if ("userInfoAlarm".equals(mainType)) {
                    String subType = alarmInfo.optString("subType");
                    if ("adminUserInfoChange".equals(subType)) {
                        // An admin account change on an IPC is treated as a credential error,
                        // which logs the device out through updateConnectState.
                        if (mDeviceType == RSDeviceType.IPC) {
                            updateConnectState("user or password error");
                        }
                    }
                } else if ("RemoteCtl".equals(mainType)) {
                    String subType = alarmInfo.optString("subType");
                    if ("UDiskUpgradeChg".equals(subType)) {
                        JSONObject object = alarmInfo.optJSONObject("infoData");
                        int deviceType = object.optInt("DeviceType");

                        // A device-level upgrade change is posted as a ShowDialog event carrying
                        // the whole alarm. An IPC upgrade updates the channel at the reported
                        // position with its status and percent.
                        if (deviceType == RSDefine.UpgradeType.UPGRADE_NVR.getValue()) {
                            EventBus.getInstance().post(new ActionEvent(RSDefine.ActionEventType.ShowDialog, alarmInfo));
                        } else if (deviceType == RSDefine.UpgradeType.UPGRADE_IPC.getValue()) {
                            int channel = object.optInt("Channel");
                            int udiskStatus = object.optInt("UpgradeStatus");
                            int percent = object.optInt("TransferProcess");
                            channelList.get(channel).updateUdiskUpgradeStatus(udiskStatus, percent);
                        }
                    } else if ("CamUpgradeChg".equals(subType)) { // 增量升级状态改变通知
                        JSONObject object = alarmInfo.optJSONObject("infoData");
                        int channel = object.optInt("Channel");
                        int upGradeStatus = object.optInt("UpgradeStatus");
                        int transFerProcess = object.optInt("TransferProcess");
                        int statusCode = object.optInt("TransferProcess");
                        channelList.get(channel).updateFTPUpgradeStatus(upGradeStatus, transFerProcess, statusCode);
                    } else if ("AlarmOutState".equals(subType)) {
                        JSONObject object = alarmInfo.optJSONObject("infoData");
                        if (object == null) {
                            return;
                        }
                        AlarmOutBean.AlarmOutState alarmOutState = GsonUtil.fromJson(object.toString(),
                                AlarmOutBean.AlarmOutState.class);
                        mAlarmOutObservable.set(alarmOutState);
                    }
                } else if ("BackupCtl".equals(mainType)) {
                    String subType = alarmInfo.optString("subType");
                    if ("BackupProcess".equals(subType)) {
                        JSONObject object = alarmInfo.optJSONObject("infoData");
                        JSONObject infoDatas = object.optJSONObject("RecrdBackupInfo");
                        uDiskBackupTaskId = object.optInt("TaskId");
                        long currentSize = infoDatas.optLong("CopySize");
                        long totalSize = infoDatas.optLong("TotalSize");
                        backupStatus.set(infoDatas.optInt("BackupStatus"));
                        backupTotalSize.set(totalSize);
                        backupProcess.set(AppFileUtils.byteToString(currentSize) + "/" + AppFileUtils.byteToString(totalSize));
                    }
                }
            }
            break;
            // Each array element gives a channel number "ch" and a state; numbers outside
            // channelList are skipped, not treated as errors.
            case "MsgVLossAlarm":
                if (param == null) {
                    return;
                }
                JSONArray array = new JSONArray(param);
                for (int j = 0; j < array.length(); j++) {
                    JSONObject object = (JSONObject) array.get(j);
                    int channelNo = object.optInt("ch");
                    int state = object.optInt("state");
                    if (channelNo < 0 || channelNo >= channelList.size()) {
                        continue;
                    }
                    channelList.get(channelNo).updateVideoLossStatus(state);
                }

                break;
            // Channel numbers at or above the login ChannelNum address the zero channel when it is
            // supported. Status 2 shows it and brings it online; any other status hides it. Lower
            // numbers update that channel's info by position.
            case "MsgDevStatReport":
                LogUtils.d(TAG, "processAlarm [%s] type: %s, param: %s", getModel().getAddress(), type, param);
                JSONObject paramInfo = new JSONObject(param);
                int iChannel = paramInfo.getInt("Channel");

                // Without a media login response there is no ChannelNum to compare with, so the
                // report is dropped after Channel is read.
                if (mLoginRsp == null) return;
                int iZeroChannelNum = mLoginRsp.getInt("ChannelNum");
                if (isSupportZeroChannel() && iChannel >= iZeroChannelNum) {
                    // 零通道通知状态
                    int iStatusReport = paramInfo.getInt("Status");
                    LogUtils.d(TAG, "[%s] ===MsgDevStatReport status: %s, channelNo: %d", getModel().getAddress(), iStatusReport, iChannel);
                    if (iStatusReport == 2) {
                        if (iZeroChannelNum >= channelList.size()) {
                            return;
                        }
                        RSChannel zeroChannel = channelList.get(iZeroChannelNum);
                        if (zeroChannel != null) {
                            zeroChannel.isZeroChannel.set(true);
                            zeroChannel.isOnline.set(true);
                            zeroChannel.isShowZeroChannel.set(true);
                        }

                    } else {
                        if (iZeroChannelNum >= channelList.size()) {
                            return;
                        }
                        RSChannel zeroChannel = channelList.get(iZeroChannelNum);
                        zeroChannel.isOnline.set(false);
                        zeroChannel.isZeroChannel.set(true);
                        zeroChannel.isShowZeroChannel.set(false);
                    }
                } else {
                    if (iChannel < 0 || iChannel >= channelList.size()) {
                        break;
                    }

                    channelList.get(iChannel).updateChannelInfo(paramInfo);
                }
                break;
        }
    }

    /**
     * Handles the polled HTTP alarm payload: it stops unless "result" equals "success" and
     * data.alarm_list exists. Each list item is then dispatched on the main thread.
     */
    private void processHttpAlarmInfo(String param) throws JSONException {
        JSONObject jsonObject = new JSONObject(param);
        Object result = jsonObject.get("result");
        if (!"success".equals(result)) {
            return;
        }
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return;
        }
        JSONArray jsonArray = data.optJSONArray("alarm_list");
        if (jsonArray == null) {
            return;
        }
        // Moves the loop onto the main thread, where the channel observables and
        // speakerAlarmListLive.setValue are updated.
        Observable.just(jsonArray)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsons -> {
                    for (int i = 0; i < jsons.length(); ++i) {
                        JSONObject object = jsons.optJSONObject(i);

                        String alarmToString = object.toString();
                        // Each item may carry several sections at once, so the three tests are
                        // independent rather than else-if.
                        if (alarmToString.contains("system_alarm")) {
                            pollingSystemAlarmMsg(object);
                        }
                        if (alarmToString.contains("channel_alarm")) {
                            pollingChannelAlarmMsg(object);
                        }
                        if (alarmToString.contains("alarm_out_state")) {
                            pollingAlarmOutStateMsg(object);
                        }

                        //IP音柱
                        JSONArray speakerAlarm = object.optJSONArray("speaker_alarm");
                        if (speakerAlarm != null) {
                            LogUtils.d("speaker_alarm", "processHttpAlarmInfo: speakerAlarm " + speakerAlarm);
                            // Builds a parameterized List<ApiSpeakerAlarm> type, because a plain
                            // List.class would lose the element type to erasure and Gson would not
                            // produce ApiSpeakerAlarm objects.
                            Type type = TypeToken.getParameterized(List.class, ApiSpeakerAlarm.class).getType();
                            List<ApiSpeakerAlarm> speakerAlarmList = GsonUtils.fromJson(speakerAlarm.toString(), type);
                            speakerAlarmListLive.setValue(speakerAlarmList);
                        }
                    }

                });
    }

    /**
     * Resizes channelList on the media path to the reported count plus one when a zero channel is
     * supported. Surplus channels are removed by channel number; missing ones are appended with
     * default names. A refresh event is posted only when the size changed.
     */
    private void updateChannelObjs(int channelNum) throws JSONException {
        // analogNum is the login ChannelNum, so appended positions at or past it are zero
        // channels: with ChannelNum 8 and zero-channel support, the target is 9 and index 8
        // becomes the zero channel.
        int analogNum = mLoginRsp.getInt("ChannelNum");
        boolean isSupportZeroChannel = isSupportZeroChannel();
        if (isSupportZeroChannel) {
            channelNum++;
        }
        LogUtils.d(TAG, "[%s] ======updateChannelObjs  channel num: %d   channel list size: %d", model.getAddress(), channelNum, channelList.size());
        if (channelList.size() == channelNum) {
            return;
        }

        if (channelList.size() > channelNum) { // remove unnecessary channel object
            Iterator<RSChannel> iterator = channelList.iterator();
            while (iterator.hasNext()) {
                RSChannel channel = iterator.next();
                // Removal goes by channel number, not position. Each removed channel is announced
                // with device event type 2 and deleted from the database when the device is
                // stored.
                if (channel.getModel().getChannelNO() >= channelNum) {
                    sendDeviceEvent(2, channel);
                    if (null != model.getPrimaryKey()) {
                        GreenDaoHelper.getChannelModelDao().delete(channel.getModel());
                    }
                    iterator.remove();
                }
            }
        } else if (channelList.size() < channelNum) { // should add channel object
            int index = channelList.size();
            while (index < channelNum) {
                String channelName = String.format(DEFAULT_CHANNEL_NAME, (index + 1));
                // For MDVR, indexes below the analog count keep the "Channel" name and later ones
                // are renumbered from 1 as IP channels: with 4 analog, index 5 becomes "IP
                // Channel02".
                if (mDeviceType == RSDeviceType.MDVR) {
                    channelName = (index < mAnalogChannelNum) ? String.format(DEFAULT_CHANNEL_NAME, (index + 1)) : String.format(DEFAULT_IP_CHANNEL_NAME, (index + 1 - mAnalogChannelNum));
                }

                if (isSupportZeroChannel && index >= analogNum) {
                    channelName = ZIP_CHANNEL_NAME;
                }

                ChannelModel channelModel = new ChannelModel();
                channelModel.setChannelNO(index);
                channelModel.setChannelName(channelName);
                if (null != model.getPrimaryKey()) {
                    channelModel.setDeviceKey(model.getPrimaryKey());
                }

                RSChannel channel = new RSChannel(channelModel);
                channel.setDevice(this);
                if (isSupportZeroChannel && index >= analogNum) {
                    channel.isZeroChannel.set(true);
                }
                // Inserted into the database only when the device already has a primary key;
                // insertChannelAfterLoggedIn stores the rest later.
                if (null != model.getPrimaryKey()) {
                    GreenDaoHelper.getDaoSession().insert(channelModel);
                }
                channelList.add(channel);
                index += 1;
            }
        }

        org.greenrobot.eventbus.EventBus.getDefault().post(new ActionEvent(RefreshDevList));
    }

    /**
     * Applies the media login response: device type, push type and push ID, device name, protocol,
     * analog count, stream and manual-alarm support, then the channel list. It ends by
     * re-registering push when the push ID changed or push is on.
     */
    private void updateDeviceInfos() throws Exception {
        if (mLoginRsp == null) {
            return;
        }

        // The device type is bits 8 to 11 of HighType: for 0x0312, 0x312 >> 8 is 3 and 3 & 0xf is
        // 3, which RSDefine.RSDeviceType.valueOf maps to a type.
        mDeviceType = RSDefine.RSDeviceType.valueOf((mLoginRsp.getInt("HighType") >> 8) & 0xf);
        // 设备push状态
        model.setPushType(mLoginRsp.getInt("PushType"));
        // 设备名称
        String devName = mLoginRsp.getString("DeviceName");
        String localDevName = model.getDevName();
        LogUtils.e(TAG, "updateDeviceInfos, localDevName: %s, remoteDevName: %s", localDevName, devName);

        // push更新
        boolean isNeedUpdate = false;
        // The old ID is kept so that a changed push ID can be unregistered before the new one is
        // registered.
        String oldPushID = model.getPushID();
        // The push ID is the MAC address for two push types and the p2p id for the other two; any
        // other push type keeps the stored ID.
        if (model.getPushType() == RSDefine.RSPushType.BaiDuPush.getValue()) {
            model.setPushID(mLoginRsp.getString("MacAddr"));
            LogUtils.i(TAG, "[%s] PushType: BaiDuPush", model.getAddress());
        } else if (model.getPushType() == RSDefine.RSPushType.GCMPush.getValue()) {
            model.setPushID(mLoginRsp.getString("p2pId"));
            LogUtils.i(TAG, "[%s] PushType: GCMPush", model.getAddress());
        } else if (model.getPushType() == RSDefine.RSPushType.DallaTiaPush.getValue()) {
            model.setPushID(mLoginRsp.getString("MacAddr"));
            LogUtils.i(TAG, "[%s] PushType: VendorPush", model.getAddress());
        } else if (model.getPushType() == RSDefine.RSPushType.TutkPush.getValue()) {
            model.setPushID(mLoginRsp.getString("p2pId"));
            LogUtils.i(TAG, "[%s] PushType: TutkPush", model.getAddress());
        }

        checkAndUpdateDeviceName(devName);
        // Recorded as "media" so a later reconnect uses the same protocol.
        model.setProtocol("media");
        mAnalogChannelNum = mLoginRsp.getInt("AnalogChNum");
        isSupportDoubleStreamRecord = supportByPageControl(11);
        manualAlarmObservable.set(isSupportAlarmManual());
        if (null != model.getPrimaryKey()) {
            GreenDaoHelper.getDeviceModelDao().update(model);
        }
        int num = mLoginRsp.getInt("ChannelNum");
        mChannelNum = num;
        // Must run after mDeviceType is set, because channel naming and the zero-channel check
        // depend on it.
        updateChannelObjs(num);

        // push
        if (!TextUtils.isEmpty(oldPushID)) {
            if (!oldPushID.equals(model.getPushID())) {
                if (model.getPushOn() == 1) {
                    isNeedUpdate = true;
                    postDevicePush(oldPushID, false);
                }
            }
        }
        if (model.getPushOn() == 1 || isNeedUpdate) {
            postDevicePush(model.getPushID(), true);
        }
    }

    /** Has MainActivity register (open) or remove the push tag pushID of this device. */
    public void postDevicePush(String pushID, boolean open) {
        Bundle bundle = new Bundle();
        bundle.putInt("PushType", model.getPushType());
        bundle.putString("pushID", pushID);
        bundle.putLong("PrimaryKey", model.getPrimaryKey());
        bundle.putInt("open", open ? 1 : 0);
        // Posted sticky, so a subscriber that registers later still receives the most recent push
        // request.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new ActionEvent(ProcessDevicePush, bundle));
    }

    /**
     * getInt throws when chn, AudioAlarmSwitch or FloodLightMode is missing; any non-zero value
     * means on, and channel numbers outside the list are ignored.
     */
    private void updateFloodLightStatus(String param) throws JSONException {
        JSONObject jsonObject = new JSONObject(param);
        int chn = jsonObject.getInt("chn");
        int audioAlarmSwitch = jsonObject.getInt("AudioAlarmSwitch");
        int floodLightMode = jsonObject.getInt("FloodLightMode");
        if (chn >= 0 && chn < channelList.size()) {
            RSChannel channel = channelList.get(chn);
            channel.isFloodLightOn.set(floodLightMode != 0);
            channel.isFloodAlertOn.set(audioAlarmSwitch != 0);
        }
    }

    /********************************************************************************************************
     * device public context
     ********************************************************************************************************/

    public RSDevice() {

    }

    /**
     * model must be non-null because setModel reads it at once. The FTP checker gets ftpCallback,
     * which the field initializer has already created before this constructor body runs.
     */
    public RSDevice(DeviceModel model) {
        setModel(model);
        rsDeviceFtpGrade = new FtpUpgradeChecker(this, ftpCallback);
    }

    public DeviceModel getModel() {
        return model;
    }

    /**
     * Same pattern as most capability checks: on the API path it returns the DeviceAbility flag,
     * or false before that object exists; on the media path it reads one bit of ControlBitArray,
     * here bit 120, which is word 3, bit 24.
     */
    public boolean isShowAIAlgorithm() {
        if (isNewApi()) {
            if (ObjectUtils.isNotNull(mDeviceAbility)) {
                return mDeviceAbility.isShowAiAlgorithm();
            }
            return false;
        }
        return supportByControlBitArray(120);
    }

    public boolean checkIsAIAlarmoutNormal() {
        return supportByControlBitArray(93);
    }

    /**
     * The product configuration can turn the feature off before any device data is looked at.
     */
    public boolean isSupportVoiceControl() {
        if (!ProductConfigRegistry.productConfig.isSupportVoiceControl()) return false;
        if (isNewApi()) {
            if (ObjectUtils.isNotNull(mDeviceAbility)) {
                return mDeviceAbility.isVoiceControl();
            }
            return false;
        } else {
            return supportByControlBitArray(146);
        }
    }

    public boolean isSupportAwsSmartHome() {
        if (!ProductConfigRegistry.productConfig.isEnableSmartHome()) return false;
        if (isNewApi()) {
            if (ObjectUtils.isNotNull(mDeviceAbility)) {
                return mDeviceAbility.isAwsSmartHome();
            }
            return false;
        }
        return supportByControlBitArray(57);
    }

    public boolean isSupportGoogleSmartHome() {
        if (!ProductConfigRegistry.productConfig.isEnableSmartHome()) return false;
        if (isNewApi()) {
            if (ObjectUtils.isNotNull(mDeviceAbility)) {
                return mDeviceAbility.isGoogleSmartHome();
            }
            return false;
        }
        return supportByControlBitArray(56);
    }

    /**
     * True when either smart-home variant is supported, each gated first by the product
     * configuration.
     */
    public boolean isSupportSmartHome() {
        if (isSupportAwsSmartHome()) return true;
        if (isSupportGoogleSmartHome()) return true;
        return false;
    }

    public boolean isSupportCast() {
        if (!ProductConfigRegistry.productConfig.isEnableCast()) return false;
        // On the API path casting needs one of two device-info flags. Otherwise bit 3 of the long
        // ControlBit is used: ControlBit 8 gives (8 >> 3) & 1 = 1, so true.
        if (isNewApi() && ObjectUtils.isNotNull(mApiDeviceInfo) && ObjectUtils.isNotNull(mApiDeviceInfo.getData())) {
            return mApiDeviceInfo.getData().isSupportHlsServer() || mApiDeviceInfo.getData().isGetCastScreenUrlByApi();
        }
        return null != mLoginRsp && ((mLoginRsp.optLong("ControlBit") >> 3) & 1) == 1L;
    }

    public boolean isSupportGoogleHome() {
        if (!ProductConfigRegistry.productConfig.isEnableSmartHome()) return false;
        return null != mLoginRsp && ((mLoginRsp.optLong("ControlBit") >> 3) & 1) == 1L;
    }

    public boolean isUseGoogleCastNewUrl() {
        return supportByControlBitArray(179);
    }

    /**
     * Either bit 179 or bit 183 enables the new URL; isUseGoogleCastNewUrl tests only bit 179.
     */
    public boolean isUseCastNewUrl() {
        return supportByControlBitArray(179) || supportByControlBitArray(183);
    }

    /**
     * Does not check isNewApi; it is true whenever API device info exists and reports a push info
     * type.
     */
    public boolean checkIsSupportPushSubscribe() {
        if (ObjectUtils.isNotNull(mApiDeviceInfo) && ObjectUtils.isNotNull(mApiDeviceInfo.getData().getPushInfoType())) {
            return true;
        }
        return false;
    }

    public boolean checkIsSupportAlarmSchedule() {
        if (isNewApi()) {
            if (ObjectUtils.isNotNull(mDeviceAbility)) {
                return mDeviceAbility.isAlarmSchedule();
            }
            return false;
        }
        return supportByControlBitArray(15);
    }

    public boolean checkIsSupportAlarmSwitch() {
        if (!ProductConfigRegistry.productConfig.enableAlarmSwitch()) return false;
        if (isNewApi()) {
            if (ObjectUtils.isNotNull(mDeviceAbility)) {
                return mDeviceAbility.isAlarmSwitch();
            }
            return false;
        }
        return supportByControlBitArray(60);
    }

    public boolean checkIsSupportCouldActive() {
        if (isNewApi()) {
            if (ObjectUtils.isNotNull(mDeviceAbility)) {
                return mDeviceAbility.isCouldActive();
            }
            return false;
        }
        // CloudStorageFlag stays -1 without a login response or when the key is missing, so the
        // media path needs both bit 33 and a flag of exactly 1.
        int CloudStorageFlag = -1;
        if (getmLoginRsp() != null) {
            try {
                CloudStorageFlag = getmLoginRsp().getInt("CloudStorageFlag");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return supportByControlBitArray(33) && CloudStorageFlag == 1;
    }


    public boolean checkIsSupportThumbnail() {

        if (isNewApi()) {
            if (ObjectUtils.isNotNull(mDeviceAbility)) {
                return mDeviceAbility.isThumbnail();
            }
            return false;
        }
        // Thumbnail support on the media path is bit 4 of PageControl2.
        return supportByPageControl2(4);
    }

    public boolean checkIsSupportFaceObjectsSearch() {
        if (!ProductConfigRegistry.productConfig.isSupportIntelligence()) return false;
        if (isNewApi()) {
            if (ObjectUtils.isNotNull(mDeviceAbility)) {
                return mDeviceAbility.isFaceObjectSearch();
            }
            return false;
        }
        return supportByControlBitArray(32);
    }

    public boolean checkIsSupportFaceParameter() {
        if (!ProductConfigRegistry.productConfig.isSupportIntelligence()) return false;
        if (isNewApi()) {
            if (ObjectUtils.isNotNull(mDeviceAbility)) {
                return mDeviceAbility.isFaceParameter();
            }
            return false;
        }
        return supportByControlBitArray(7);
    }

    public boolean checkIsSupportPushJsonParameter() {
        if (isNewApi()) {
            if (ObjectUtils.isNotNull(mDeviceAbility)) {
                return mDeviceAbility.isPushJsonParameter();
            }
            return false;
        }
        return supportByControlBitArray(13);
    }

    public boolean checkIsSupportIntellect() {
        if (isNewApi()) {
            if (ObjectUtils.isNotNull(mDeviceAbility)) {
                return mDeviceAbility.isIntelligent();
            }
            return false;
        }
        // The media path requires both PageControl bits 3 and 5.
        return supportByPageControl(3) && supportByPageControl(5);
    }

    /**
     * This and several checks below have no media-path source, so they are true only on the API
     * path.
     */
    public boolean checkIsSupportCcScenario() {
        if (!ProductConfigRegistry.productConfig.isSupportIntelligence()) return false;
        if (isNewApi() && ObjectUtils.isNotNull(mDeviceAbility)) {
            return mDeviceAbility.isCcScenario();
        }
        return false;
    }

    public boolean checkIsSupportAIHM() {
        if (!ProductConfigRegistry.productConfig.isSupportIntelligence()) return false;
        if (isNewApi()) {
            if (ObjectUtils.isNotNull(mDeviceAbility)) {
                return mDeviceAbility.isAiHm();
            }
            return false;
        }
        return supportByControlBitArray(133);
    }

    public boolean checkIsSupportPidLcdSearch() {
        if (!ProductConfigRegistry.productConfig.isSupportIntelligence()) return false;
        if (isNewApi() && ObjectUtils.isNotNull(mDeviceAbility)) {
            return mDeviceAbility.isPidLcdSearch();
        }
        return false;
    }

    public boolean checkIsSupportFaceAttribute() {
        if (!ProductConfigRegistry.productConfig.isSupportIntelligence()) return false;
        if (isNewApi() && ObjectUtils.isNotNull(mDeviceAbility)) {
            return mDeviceAbility.isFaceAttribute();
        }
        return false;
    }

    public boolean checkIsSupportAttendanceScenario() {
        if (!ProductConfigRegistry.productConfig.isSupportIntelligence()) return false;
        if (isNewApi() && ObjectUtils.isNotNull(mDeviceAbility)) {
            return mDeviceAbility.isAttendanceScenario();
        }
        return false;
    }

    public boolean checkIsSupportFaceAttendance() {
        if (!ProductConfigRegistry.productConfig.isSupportIntelligence()) return false;
        if (isNewApi() && ObjectUtils.isNotNull(mDeviceAbility)) {
            return mDeviceAbility.isFaceAttendance();
        }
        return false;
    }

    public boolean checkIsSupportRepeatVisitor() {
        if (!ProductConfigRegistry.productConfig.isSupportIntelligence()) return false;
        if (isNewApi() && ObjectUtils.isNotNull(mDeviceAbility)) {
            return mDeviceAbility.isRepeatVisitor();
        }
        return false;
    }

    public boolean checkIsSupportAICC() {
        if (!ProductConfigRegistry.productConfig.isSupportIntelligence()) return false;
        if (isNewApi()) {
            if (ObjectUtils.isNotNull(mDeviceAbility)) {
                return mDeviceAbility.isAiCc();
            }
            return false;
        }
        // On the media path the bit is inverted: a set bit 20 means no support, so a device
        // without a login response reports support.
        return !supportByControlBitArray(20);
    }

    public boolean checkIsSupportLpdEnhance() {
        if (!ProductConfigRegistry.productConfig.isSupportIntelligence()) return false;
        if (isNewApi() && ObjectUtils.isNotNull(mDeviceAbility)) {
            return mDeviceAbility.isLpdEnhance();
        }
        return false;
    }

    public boolean checkIsSupportAiPicReport() {
        if (!ProductConfigRegistry.productConfig.isSupportIntelligence()) return false;
        if (isNewApi() && ObjectUtils.isNotNull(mDeviceAbility)) {
            return mDeviceAbility.isAiPicReport();
        }
        return false;
    }

    public boolean checkIsSupportAIPID() {
        if (!ProductConfigRegistry.productConfig.isSupportIntelligence()) return false;
        if (isNewApi()) {
            if (ObjectUtils.isNotNull(mDeviceAbility)) {
                return mDeviceAbility.isAiPid();
            }
            return false;
        }
        // Inverted like checkIsSupportAICC: a clear bit 18 means supported.
        return !supportByControlBitArray(18);
    }

    /**
     * True as soon as any one AI capability is supported, each gated by the product configuration.
     */
    public boolean checkSupportAI() {
        if (checkIsSupportAIPID()) return true;
        if (checkIsSupportAICC()) return true;
        if (checkIsSupportAIHM()) return true;
        if (checkIsSupportFaceParameter()) return true;
        if (checkIsSupportFaceObjectsSearch()) return true;
        if (checkIsSupportLpdEnhance()) return true;
        if (checkIsSupportAiPicReport()) return true;
        if (checkIsSupportRepeatVisitor()) return true;
        if (checkIsSupportFaceAttendance()) return true;
        if (checkIsSupportCcScenario()) return true;
        if (checkIsSupportAttendanceScenario()) return true;
        if (checkIsSupportFaceAttribute()) return true;
        if (checkIsSupportPidLcdSearch()) return true;
        return false;
    }

    public boolean checkSupportAlarmSchedule() {
        if (!isNewApi() || mDeviceAbility == null) {
            return false;
        }
        // The cast holds because mDeviceAbility is only ever assigned an ApiDevice. Support is
        // read from the page response's text, which is null until getDevicePageWithApi finishes.
        DevicePageResponseBean devicePageResponseBean = ((ApiDevice)mDeviceAbility).getDevicePageResponseBean();
        if (devicePageResponseBean != null) {
            String devicePage = devicePageResponseBean.toString();
            return devicePage.contains("schedules_alarm");
        }
        return false;
    }
    /**
     * On the API path admin rights are inferred from "Multi-User" in the page response text. The
     * media path needs ISAdmin == 1 and defaults to not admin.
     */
    public boolean isAdmin() {
        if (isNewApi()) {
            if (mDeviceAbility != null) {
                DevicePageResponseBean devicePageResponseBean = ((ApiDevice)mDeviceAbility).getDevicePageResponseBean();
                if (devicePageResponseBean != null) {
                    String devicePage = devicePageResponseBean.toString();
                    return devicePage.contains("Multi-User");
                }
            }
            return false;
        }

        if (null == mLoginRsp) return false;
        int isAdmin = mLoginRsp.optInt("ISAdmin", 0);
        return isAdmin == 1;
    }

    /**
     * Treats ControlBitArray as 32-bit words with bit i in word i / 32 at position i % 32. For i =
     * 57 that is word 1, shift 25. optInt gives 0 for a missing word, so absent bits read as
     * unsupported.
     */
    public boolean supportByControlBitArray(int i) {
        if (mLoginRsp != null) {
            JSONArray array = mLoginRsp.optJSONArray("ControlBitArray");
            int v = array.optInt(i / 32);
            int s = (i % 32);
            return ((v >> s) & 1) == 1;
        } else {
            return false;
        }
    }

    public boolean checkChannelSupportFloodLight() {
        for (RSChannel channel : channelList) {
            if (channel.isSupportFloodLight()) {
                return true;
            }
        }
        return false;
    }

    public boolean checkChannelSupportVideoCover() {
        for (RSChannel channel : channelList) {
            if (channel.isSupportVideoCover()) {
                return true;
            }
        }
        return false;
    }

    /**
     * IPC devices never report a zero channel on the media path; other types need ZeroChFlag == 1.
     */
    public boolean isSupportZeroChannel() {
        //设备零通道 0:不支持
        if (isNewApi()) {
            if (ObjectUtils.isNotNull(mDeviceAbility)) {
                return mDeviceAbility.isZeroChannel();
            }
            return false;
        } else {
            if (mLoginRsp == null) {
                return false;
            }
            if (RSDefine.RSDeviceType.IPC.equals(mDeviceType))
                return false;
            int zeroSupport = mLoginRsp.optInt("ZeroChFlag");
            return (zeroSupport == 1);
        }
    }

    /**
     * PageControl is a long bit field, so bit i is (v >> i) & 1: for i = 11 and v = 2048 the
     * result is 1.
     */
    private boolean supportByPageControl(int i) {
        if (mLoginRsp != null) {
            long v = mLoginRsp.optLong("PageControl");
            return ((v >> i) & 1) == 1;
        } else {
            return false;
        }
    }

    private boolean supportByPageControl2(int i) {
        if (mLoginRsp != null) {
            long v = mLoginRsp.optLong("PageControl2");
            return ((v >> i) & 1) == 1;
        } else {
            return false;
        }
    }

    /**
     * Returns 0 without a login response and -1 when the response lacks AlarmOutNum, so callers
     * testing > 0 treat both as no outputs.
     */
    public int getAlarmOutNum() {
        int num = 0;
        if (null != mLoginRsp) {
            try {
                num = mLoginRsp.getInt("AlarmOutNum");
            } catch (JSONException e) {
                e.printStackTrace();
                num = -1;
            }
        }
        return num;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public boolean isInternalIPV4() {
        return IpUtils.validateInternalIpV4(model.getAddress());
    }

    public void setAddCardDev(boolean addCardDev) {
        this.addCardDev = addCardDev;
    }

    /**
     * Replaces the list reference only; channelMap and the database are not touched.
     */
    public void setChannelList(List<RSChannel> channelList) {
        this.channelList = channelList;
    }

    public List<RSChannel> getChannelList() {
        return channelList;
    }

    public void setSupportApi(boolean supportApi) {
        isSupportApi = supportApi;
    }

    public void setHasUsbNewVersion(boolean hasUsbNewVersion) {
        isHasUsbNewVersion = hasUsbNewVersion;
    }

    public boolean isHasUsbNewVersion() {
        return isHasUsbNewVersion;
    }

    public boolean isStationDevice() {
        if (null == mLoginRsp) return false;

        // Reads word 4, bit 13 of ControlBitArray, which is overall bit 4 × 32 + 13 = 141.
        JSONArray array = mLoginRsp.optJSONArray("ControlBitArray");
        int v = array.optInt(4);
        return ((v >> 13) & 1) != 0;
    }

    /**
     * Builds the channel status array from each channel's info, over the list returned by
     * ChannelUtils.getChannelListNoZero.
     */
    public JSONArray getMsgRemoteChannelStatusReq() {
        JSONArray array = new JSONArray();
        for (RSChannel ch : ChannelUtils.getChannelListNoZero(channelList)) {
            array.put(ch.getChannelInfo());
        }

        return array;
    }

    public boolean isSupportAlarmManual() {
        if (!ProductConfigRegistry.productConfig.enableManualAlarm()) return false;
        if (isNewApi()) {
            if (ObjectUtils.isNotNull(mDeviceAbility)) {
                return mDeviceAbility.isAlarmManual();
            }
            return false;
        }
        // The media path needs bit 68 and at least one alarm output; the -1 from a missing count
        // also gives false.
        return supportByControlBitArray(68) && getAlarmOutNum() > 0;
    }

    /**
     * Searches by stored channel number rather than list position and returns null when no channel
     * matches.
     */
    public RSChannel getChannelByNo(int channelNo) {
        for (RSChannel channel : channelList) {
            if (channel.getModel().getChannelNO() == channelNo) {
                return channel;
            }
        }

        return null;
    }

    /**
     * Compares each channel's stored database key, so it finds only channels that have been
     * inserted.
     */
    public RSChannel getChannelByPrimaryKey(long primaryKey) {
        for (RSChannel channel : channelList) {
            if (channel.getModel().getPrimaryKey().longValue() == primaryKey) {
                return channel;
            }
        }

        return null;
    }

    public boolean hasUDiskBackUp() {
        return supportByControlBitArray(144);
    }

    public boolean isSupportUsbUpGrade() {
        return supportByControlBitArray(174);
    }

    @Keep
    public boolean isSupportDoubleStreamPlayback() {
        return isSupportDoubleStreamRecord;
    }

    /**
     * On the media path an IPC without bit 102 needs DualtalkShowTag 1, and with any floodlight
     * channel also TalkMode 3. With bit 102 set it needs TalkMode 0. Other device types need only
     * DualtalkShowTag 1.
     */
    public boolean isSupportDeviceTalk() {
        if (isNewApi()) {
            if (ObjectUtils.isNotNull(mDeviceAbility)) {
                return mDeviceAbility.isDeviceTalk();
            }
            return false;
        }
        if (mLoginRsp == null) {
            return false;
        }
        int dualtalkShowTag = mLoginRsp.optInt("DualtalkShowTag");
        if (getmDeviceType() == RSDefine.RSDeviceType.IPC) {
            int talkMdoe = mLoginRsp.optInt("TalkMode");
            if (!supportByControlBitArray(102)) {
                return dualtalkShowTag == 1 && ((checkChannelSupportFloodLight() && (talkMdoe == 3)) || (!checkChannelSupportFloodLight()));
            } else {
                return talkMdoe == 0;
            }
        }
        return (dualtalkShowTag == 1);
    }

    public ApiLoginInfo getApiLoginInfo() {
        return mApiLoginInfo;
    }

    public DeviceAbility getDeviceAbility() {
        return mDeviceAbility;
    }

    public boolean isSupportApi() {
        return isSupportApi;
    }

    /**
     * Becomes true once updateApiLoginInfo stores a protocol other than "media", which can already
     * happen during the first-login flow.
     */
    public boolean isNewApi() {
        return getApiLoginInfo() != null && !"media".equals(getApiLoginInfo().getProtocol());
    }

    /**
     * Applies only to an id-style address (no dot, at least 3 characters) that starts with "RSV",
     * is not 20 characters long, and is currently connected over relay.
     */
    public boolean isNeedRelayLimited() {
        String macAddress = model.getAddress();
        if (macAddress.length() < 3) {
            return false;
        }
        if (macAddress.contains(".")) {
            return false;
        }
        return "RSV".equals(macAddress.substring(0, 3)) && macAddress.length() != 20 && mConnectionType.get() == CONNECTION_RELAY;
    }

    public boolean isShowActivationPwd() {
        return isShowActivationPassword;
    }

    public boolean isSynActivationPwd() {
        return isSynActivationPwd;
    }

    public boolean isCloudDevice() {
        if (isNewApi() && ObjectUtils.isNotNull(mApiDeviceInfo) && ObjectUtils.isNotNull(mApiDeviceInfo.getData()) && mApiDeviceInfo.getData().getDeviceTypeCloud() != null) {
            return true;
        }
        return false;
    }

    public String getPassword() {
        return AppFileUtils.getDecryptedPassword(model);
    }

    /**
     * Keeps the name and push observables in step with the new model; other observables keep their
     * values.
     */
    public void setModel(DeviceModel model) {
        this.model = model;
        deviceNameObservable.set(model.getDevName());
        pushOnObservable.set(model.getPushOn() == 1);
    }

    public DeviceConnection getmConnection() {
        return mConnection;
    }

    public JSONObject getmLoginRsp() {
        return mLoginRsp;
    }

    public RSDefine.RSDeviceType getmDeviceType() {
        return mDeviceType;
    }

    public RSDefine.ConnectionType getConnectionType() {
        return mConnectionType.get();
    }

    public int getUDiskBackupTaskId() {
        return uDiskBackupTaskId;
    }

    public boolean isOnline() {
        return online;
    }

    /**
     * The API path grants every permission. The media path tests bit permission of UserSetRight:
     * with value 5 and permission 2, (5 >> 2) & 1 = 1.
     */
    public boolean hasPermission(int permission) {
        if (isNewApi()) {
            return true;
        }
        if (mLoginRsp == null) {
            return false;
        } else {
            long v = mLoginRsp.optLong("UserSetRight");
            return (v >> permission & 1L) == 1L;
        }
    }

    /**
     * True only on the API path, when the device info reports short-lived live tokens.
     */
    public boolean isSupportShortLiveAccessToken() {
        if (isNewApi() && ObjectUtils.isNotNull(mApiDeviceInfo) && ObjectUtils.isNotNull(mApiDeviceInfo.getData())) {
            return mApiDeviceInfo.getData().isSupportShortLiveAccToken();
        }
        return false;
    }

    public boolean isSupportEmailSchedule() {
        if (isNewApi()) {
            if (ObjectUtils.isNotNull(mDeviceAbility)) {
                return mDeviceAbility.isEmailSchedule();
            }
            return false;
        }

        return supportByControlBitArray(142);
    }

    /**
     * On the media path the flag is read only while connected, so processConnectionStatus and
     * processAlarm call this after setConnected(true).
     */
    public boolean isSupportFTPUpdate() {
        int remoteFtpUpgradeSupport = -1;
        if (isNewApi()) {
            if (ObjectUtils.isNotNull(mDeviceAbility)) {
                return mDeviceAbility.isFtpUpdate();
            }
            return false;
        }

        if (getmLoginRsp() != null && isConnected.get()) {
            try {
                remoteFtpUpgradeSupport = getmLoginRsp().getInt("RemoteFtpUpgradeSupport");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return remoteFtpUpgradeSupport == 1;
    }

    public boolean isShowUpLoadToFtp() {
        if (isNewApi()) {
            if (ObjectUtils.isNotNull(mDeviceAbility)) {
                return mDeviceAbility.isFtpPcSend();
            }
            return false;
        }
        // The media path reads mLoginRsp directly, so it needs a login response; any non-zero
        // FtpPcSendFlag means true.
        return mLoginRsp.optInt("FtpPcSendFlag") != 0;
    }

    public boolean isWirelessDevice(){
        if (isNewApi()) {
            if (ObjectUtils.isNotNull(mDeviceAbility)) {
                return mDeviceAbility.isWireless();
            }
            return false;
        }
        if (null == mLoginRsp) return false;
        // Wireless on the media path is bit 3 of ControlBit2.
        long v2 = mLoginRsp.optLong("ControlBit2");
        return ((v2 >> 3) & 1L) != 0L;
    }

    public boolean isSupportG726() {
        if (isNewApi()) {
            if (ObjectUtils.isNotNull(mDeviceAbility)) {
                return mDeviceAbility.isG726();
            }
            return false;
        }
        return supportByControlBitArray(126);
    }

    public boolean isLiteosWirelessDevice(){
        if (isNewApi()) {
            if (ObjectUtils.isNotNull(mDeviceAbility)) {
                return mDeviceAbility.isLiteOsWireless();
            }
            return false;
        }
      return   supportByControlBitArray(43);
    }


    public boolean isSupportPIR(){
        if (isNewApi()) {
            if (ObjectUtils.isNotNull(mDeviceAbility)) {
                return mDeviceAbility.isPir();
            }
            return false;
        }
        return supportByPageControl2(12);
    }

    public boolean isSupportIOAlarm(){
        if (isNewApi()) {
            if (ObjectUtils.isNotNull(mDeviceAbility)) {
                return mDeviceAbility.isIoAlarm();
            }
            return false;
        }
        // A device with at least one alarm input or output supports IO alarms; a missing count key
        // throws inside the try and gives false.
        if (getmLoginRsp() != null) {
            try {
                int alarmOutNum = getmLoginRsp().getInt("AlarmOutNum");
                int alarmInNum = getmLoginRsp().getInt("AlarmInNum");
                if (alarmOutNum > 0 || alarmInNum > 0) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean isSupportLicensePlate() {
        if (isNewApi() && ObjectUtils.isNotNull(mDeviceAbility)) {
            return mDeviceAbility.isLicensePlate();
        }
        return false;
    }

    /**
     * These three read the device info from the API login and return false or null on the media
     * path.
     */
    public boolean isGetCastScreenUrlByApi() {
        if (isNewApi() && ObjectUtils.isNotNull(mApiDeviceInfo)) {
            return mApiDeviceInfo.getData().isGetCastScreenUrlByApi();
        }
        return false;
    }

    public String getCastScreenGoogleUrl() {
        if (isNewApi() && ObjectUtils.isNotNull(mApiDeviceInfo)) {
            return mApiDeviceInfo.getData().getCastScreenGoogleUrl();
        }
        return null;
    }

    public String getCastScreenAwsUrl() {
        if (isNewApi() && ObjectUtils.isNotNull(mApiDeviceInfo)) {
            return mApiDeviceInfo.getData().getCastScreenAwsUrl();
        }
        return null;
    }


    /**
     * On the API path a connected device is enough; the media path also requires admin rights.
     */
    public boolean isSupportChangeDevPsw() {
        if (isNewApi()) {
            return isConnected.get();
        }
        return isConnected.get() && isAdmin();
    }

    public boolean isSupportDisarming() {
        if (!ProductConfigRegistry.productConfig.enableDisarming()) {
            return false;
        }
        if (isNewApi() && ObjectUtils.isNotNull(mDeviceAbility)) {
            return mDeviceAbility.isDisarming();
        }
        return false;
    }

    public boolean isSupportMulChControlLightSiren() {
        if (!ProductConfigRegistry.isAiColorApp()) {
            return false;
        }
        if (isNewApi() && ObjectUtils.isNotNull(mApiDeviceInfo) && ObjectUtils.isNotNull(mApiDeviceInfo.getData())) {
            return mApiDeviceInfo.getData().isSupportMultiChLightSiren();
        }
        return false;
    }

    public boolean isSupportAIPerimeterAndTripwire() {
        if (isNewApi()) {
            if (ObjectUtils.isNotNull(mDeviceAbility)) {
                return mDeviceAbility.isAiPerimeterAndTripwire();
            }
            return false;
        }
        return supportByControlBitArray(91);
    }

    public boolean isSupportSubStreamPlayback(){
        if (isNewApi() && ObjectUtils.isNotNull(mDeviceAbility)) {
            return mDeviceAbility.supportSubStreamPlayback();
        }
        return false;
    }

    /**
     * Returns null on the media path or when the channel page carried no data.
     */
    public List<ApiChannelInfo.ChannelInfo> getApiChannelInfoList() {
        if (mApiChannelInfo == null) {
            return null;
        }
        if (mApiChannelInfo.getData() == null) {
            return null;
        }

        return mApiChannelInfo.getData().getChannelParam().getItems();
    }

    public String getMsgDevAllStatusReq() {
        return mMsgDevAllStatusReq.get();
    }

    /**
     * Status 1 marks a new firmware version and adds the device to the repository's upgrade list;
     * status 0 clears both. The null check covers a device built without the FTP checker.
     */
    FtpUpgradeChecker.FtpUpgradeCallback ftpCallback = new FtpUpgradeChecker.FtpUpgradeCallback() {
        @Override
        public void ftpStatusCallback(int status) {
            if (rsDeviceFtpGrade == null) {
                return;
            }

            switch (status) {
                case 0:
                    isHasDeviceNewVersion.set(false);
                    DeviceRepostiory.INSTANCE.removeUpgradeDevice(RSDevice.this);
                    break;

                case 1:
                    isHasDeviceNewVersion.set(true);
                    DeviceRepostiory.INSTANCE.addUpgradeDevice(RSDevice.this);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void ftpProgressCallback(int count, int currentCount) {
        }
    };

    /**
     * Posts an RSDeviceEvent, with the object when one is given. Type 0 is sent on logout and type
     * 2 with each channel removed in updateChannelObjs.
     */
    private void sendDeviceEvent(int type, Object obj) {
        RSDeviceEvent rsDeviceEvent;
        if (null != obj) {
            rsDeviceEvent = new RSDeviceEvent(type, this, obj);
        } else {
            rsDeviceEvent = new RSDeviceEvent(type, this);
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(rsDeviceEvent);
    }

    public int getAnalogChannelNum() {
        return mAnalogChannelNum;
    }

    /**
     * Prefers the API channel page's maximum size over the count stored at login.
     */
    public int getChannelNum() {
        if (mApiChannelInfo != null) {
            return mApiChannelInfo.getData().getChannelParam().getMaxSize();
        }

        return mChannelNum;
    }

    public boolean isSupportPersonDetection(){
        if (isNewApi()) {
            if (ObjectUtils.isNotNull(mDeviceAbility)) {
                return mDeviceAbility.isPersonDetection();
            }
            return false;
        }
        return supportByControlBitArray(139);
    }

// ==========================jni callback=============================

    @Override
    public void alarm_callback_process(String type, String param) {
        if ("MsgHttpAlarmInfo".equals(type)) {
            try {
                processHttpAlarmInfo(param);
            } catch (JSONException e) {
                LogUtils.e(TAG, "MsgHttpAlarmInfo exceptioin: %s", e.getMessage());
            }
            return;
        }
        // For an IPC state change, the "reason" text is published right away, and the same alarm
        // is still forwarded below. A parse failure is rethrown unchecked to the caller.
        if (param.contains("ipc_state_changed")) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(param);
                if (jsonObject.opt("reason") != null) {
                    mIpcUpgradeReport.set(jsonObject.opt("reason").toString());
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        Message message = new Message();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("param", param);
        message.obj = bundle;
        mHandler.sendMessage(message);
    }

    @Override
    public void connction_callback_process(String param) {
        Message message = new Message();
        message.what = 0;
        message.obj = param;
        mHandler.sendMessage(message);
    }

    /**
     * Works only in the main process and does nothing while a connection object exists, returning
     * success. The state is set to "connecting" before startLogin, and a JSONException from it
     * yields rs_parse_json_error.
     */
    public RSDefine.RSErrorCode login() {
        LogUtils.i(TAG, "[%s] called login", getModel().getAddress());
        if (!ProcessUtils.isMainProcess()) {
            return RSDefine.RSErrorCode.rs_fail;
        }

        if (null != mConnection) {
            return RSDefine.RSErrorCode.rs_success;
        }

        setConnectionType(CONNECTION_NORMAL);
        mConnection = new DeviceConnection();

        updateConnectState("connecting");

        try {
            LogUtils.i(TAG, "===>> [%s] startLogin", getModel().getAddress());
            return mConnection.startLogin(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return RSDefine.RSErrorCode.rs_parse_json_error;
    }

    public RSDefine.RSErrorCode logout() {
        LogUtils.i(TAG, "[%s] called logout", getModel().getAddress());

        // mConnection is cleared before setConnected so callbacks still queued are dropped by the
        // null checks in processConnectionStatus and processAlarm.
        if (null != mConnection) {
            LogUtils.i(TAG, "===>> [%s] logout devName: %s", getModel().getAddress(), deviceNameObservable.get());
            mConnection.startLogout();
            mConnection = null;
            setConnected(false);
            sendDeviceEvent(0, null);
        }

        // Runs even when nothing was connected; an error state already shown is kept, because
        // updateConnectState does not let "close" replace it.
        updateConnectState("close");

        setConnectionType(CONNECTION_NORMAL);
        return RSDefine.RSErrorCode.rs_success;
    }

    /**
     * A credential, user-limit or API-version error is not replaced by a later "close", so the
     * reason stays visible. Setting "user or password error" logs out; that logout calls this with
     * "close", which is neither the error state nor applied, so the recursion ends there.
     */
    private void updateConnectState(String newState) {
        if (("max user".equals(mConnectState.get()) || "user or password error".equals(mConnectState.get()) || "http api version error".equals(mConnectState.get())) && "close".equals(newState)) {
            // keep the error state when the connection closes
        } else {
            mConnectState.set(newState);
        }

        if ("user or password error".equals(newState)) {
            logout();
        }
    }

    /**
     * Stores channels that were created before the device had a database key. It skips channels
     * that already have their own key, and does nothing while the device itself is unsaved.
     */
    public void insertChannelAfterLoggedIn() {
        if (null == model.getPrimaryKey()) {
            return;
        }

        org.greenrobot.greendao.AbstractDao channelDao = GreenDaoHelper.getChannelModelDao();
        if (null == channelDao) {
            return;
        }

        for (RSChannel channel : channelList) {
            ChannelModel channelModel = channel.getModel();
            if (null == channelModel) {
                continue;
            }

            if (null == channelModel.getPrimaryKey()) {
                channelModel.setDeviceKey(model.getPrimaryKey());
                channelDao.insert(channelModel);
            }
        }
    }

    /**
     * Reconnects on the last https_port from a media login (80 if none was read) with protocol
     * "http".
     */
    public void switchApiPort() {
        autoSwitchPort(httpsPort, "http");
    }

    /**
     * Reuses the existing ApiLoginInfo and overwrites every field from the info object. Missing
     * keys become empty strings or 0, and the integer flags count as true only when equal to 1.
     */
    private void updateApiLoginInfo(JSONObject connectInfo) {
        if (mApiLoginInfo == null) {
            mApiLoginInfo = new ApiLoginInfo();
        }
        mApiLoginInfo.setIp(connectInfo.optString("ip"));
        mApiLoginInfo.setPort(connectInfo.optInt("port"));
        mApiLoginInfo.setRealPort(connectInfo.optInt("real_port"));
        mApiLoginInfo.setCookie(connectInfo.optString("cookie"));
        mApiLoginInfo.setToken(connectInfo.optString("token"));
        mApiLoginInfo.setHttps(connectInfo.optInt("is_https") == 1);
        mApiLoginInfo.setRealIpOrId(connectInfo.optString("real_ip_or_id"));
        mApiLoginInfo.setProtocol(connectInfo.optString("protocol"));
        mApiLoginInfo.setPasswordEnc(connectInfo.optInt("password_enc") == 1);
        mApiLoginInfo.setSupportRecoverPassword(connectInfo.optInt("support_recover_password") == 1);
        mApiLoginInfo.setUseRecoverPassword(connectInfo.optInt("use_recover_password") == 1);

        model.setProtocol(connectInfo.optString("protocol"));
        // A real_port of 0 means none was reported, so the model's port changes only for a
        // non-zero value that differs.
        if (model.getPort() != mApiLoginInfo.getRealPort() && mApiLoginInfo.getRealPort() != 0) {
            model.setPort(mApiLoginInfo.getRealPort());
        }
    }

    /**
     * Requires mDeviceAbility to be set, as updateApiDeviceAndChannelInfo does just before. It
     * copies device type, push settings, channel counts and feature flags from the ability, and
     * starts an asynchronous page fetch.
     */
    private void updateApiDeviceInfo(String devType, String pushType, String macAddr, String p2pId) {
        mDeviceType = mDeviceAbility.getDevType();
        getDevicePageWithApi();


        // Four push-type strings map to RSPushType values. Three also set the push ID, from the
        // p2p id for one and the MAC address for two. Any other string leaves push type and ID as
        // stored.
        if ("VVPush".equals(pushType)) {
            LogUtils.e(TAG, "Error: API device not support VV Push");
            model.setPushType(RSDefine.RSPushType.GCMPush.getValue());
        } else if ("TutkPush".equals(pushType)) {
            LogUtils.i(TAG, "[%s] PushType: TutkPush", model.getAddress());
            model.setPushType(RSDefine.RSPushType.TutkPush.getValue());
            model.setPushID(p2pId);
        } else if ("RSPush".equals(pushType)) {
            LogUtils.i(TAG, "[%s] PushType: VendorPush", model.getAddress());
            model.setPushType(RSDefine.RSPushType.DallaTiaPush.getValue());
            model.setPushID(macAddr);
        } else if ("Baidu".equals(pushType)) {
            LogUtils.e(TAG, "Error: API device not support Baidu Push");
            model.setPushType(RSDefine.RSPushType.BaiDuPush.getValue());
            model.setPushID(macAddr);
        }
        mAnalogChannelNum = mDeviceAbility.getAnalogChannelNum();
        isSupportDoubleStreamRecord = mDeviceAbility.supportSubStreamPlayback();
        manualAlarmObservable.set(isSupportAlarmManual());
        manualAlarmTestObservable.set(mDeviceAbility.supportManualPushTest());
        disarmingObservable.set(isSupportDisarming());
        lightSirenObservable.set(isSupportMulChControlLightSiren());
        // Persisted only for a stored device, after the push fields are updated.
        if (null != model.getPrimaryKey()) {
            GreenDaoHelper.getDeviceModelDao().update(model);
        }
        mChannelNum = mDeviceAbility.getChannelNum();

    }

    @SuppressLint("CheckResult")
    private void getDevicePlaybackRangeInfoWithApi() {
        // Asynchronous; a non-empty range is stored on the ApiDevice. Until it arrives, readers of
        // that range see whatever the ApiDevice held before.
        PlaybackRangeApi.getPlaybackRange(Utils.getApp().getApplicationContext(), mApiLoginInfo).subscribe(new Consumer<ApiResponse<ApiPlaybackRange>>() {
            @Override
            public void accept(ApiResponse<ApiPlaybackRange> apiPlaybackRangeApiResponse) throws Exception {
                ApiPlaybackRange apiPlaybackRange = apiPlaybackRangeApiResponse.getData();
                if (com.blankj.utilcode.util.ObjectUtils.isNotEmpty(apiPlaybackRange)) {
                    ((ApiDevice) mDeviceAbility).setApiPlayBackRangeInfo(apiPlaybackRange);
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void getDevicePageWithApi() {
        // The page request carries version "1.0" and no other fields set here.
        ApiRequest<DevicePageRequestBean> request = new ApiRequest<>();
        request.setVersion("1.0");
        DevicePageApi.getDevicePageParameter(Utils.getApp().getApplicationContext(), request, mApiLoginInfo).subscribe(
                new Consumer<ApiResponse<DevicePageResponseBean>>() {
                    @Override
                    public void accept(ApiResponse<DevicePageResponseBean> apiResponse) throws Exception {
                        DevicePageResponseBean devicePageResponseBean = apiResponse.getData();
                        // checkSupportAlarmSchedule and isAdmin return false until this response
                        // has been stored.
                        if (com.blankj.utilcode.util.ObjectUtils.isNotEmpty(devicePageResponseBean)) {
                            ((ApiDevice)mDeviceAbility).setDevicePageResponseBean(devicePageResponseBean);
                        }
                    }
                }
        );
    }

    /**
     * Brings the channel list in line with the API channel page. An empty list is built from
     * scratch. When the page has at least as many channels, existing entries are updated by
     * position and extras are appended; when it has fewer, the channels past its count are removed,
     * from the list, the database and channelMap. channelMap is keyed by API channel id. A refresh event is
     * posted only when channels were added or removed.
     */
    private void updateApiChannelInfo(ApiChannelInfo apiChannelInfo) {
        if (apiChannelInfo != null) {
            List<ApiChannelInfo.ChannelInfo> channels = apiChannelInfo.getData().getChannelParam().getItems();
            boolean isChannelUpdate = false;

            if (CollectionUtils.isEmpty(channelList)) {
                int index = 0;
                // Channel numbers follow the page order from 0. A channel without a name uses its
                // channel id as the name, and the first channel with a given id keeps the map
                // entry.
                for (ApiChannelInfo.ChannelInfo channelInfo : channels) {
                    ChannelModel channel = new ChannelModel();
                    channel.setChannelNO(index);
                    if (TextUtils.isEmpty(channelInfo.getChannelName())) {
                        channel.setChannelName(channelInfo.getChannel());
                    } else {
                        channel.setChannelName(channelInfo.getChannelName());
                    }
                    index++;
                    if (null != model.getPrimaryKey()) {
                        channel.setDeviceKey(model.getPrimaryKey());
                    }

                    RSChannel newChannel = new RSChannel(channel);
                    newChannel.setDevice(this);
                    newChannel.setChannelAbility(new ApiChannel(channelInfo));
                    newChannel.setChannelApiInfo(channelInfo);
                    if (channelInfo.getPreviewPermission() != null) {
                        newChannel.previewPermission.set(channelInfo.getPreviewPermission());
                    }
                    if (null != model.getPrimaryKey()) {
                        GreenDaoHelper.getDaoSession().insert(channel);
                    }
                    channelList.add(newChannel);
                    if (!channelMap.containsKey(channelInfo.getChannel())) {
                        channelMap.put(channelInfo.getChannel(), newChannel);
                    }
                    // Privacy protection is on only when the connect status is exactly
                    // "Privacy_Mode".
                    if (channelInfo.getConnectStatus().equals("Privacy_Mode")) {
                        newChannel.privacyProtection.set(true);
                    } else {
                        newChannel.privacyProtection.set(false);
                    }
                    isChannelUpdate = true;
                }
            } else if (channelList.size() > channels.size()) {
                isChannelUpdate = true;
                int num = channels.size();
                int channelListSize = channelList.size();

                // From the end, so the channels past the page's count go first and the ones it
                // still has are removed only while the list stays longer than the page.
                ListIterator<RSChannel> iterator = channelList.listIterator(channelList.size());
                while (iterator.hasPrevious()) {
                    RSChannel channel = iterator.previous();
                    // With 6 channels and a 4-channel page, walking back removes numbers 5 and 4,
                    // after which the remaining count equals 4 and numbers 3 to 0 are kept.
                    if (channel.getModel().getChannelNO() < channels.size()) {
                        if (channelListSize > num) {
                            if (null != model.getPrimaryKey() && null != GreenDaoHelper.getChannelModelDao()) {
                                GreenDaoHelper.getChannelModelDao().delete(channel.getModel());
                            }
                            iterator.remove();
                            channelMap.values().remove(channel);
                            channelListSize--;
                        }

                    } else { // remove unnecessary channel object
                        if (null != model.getPrimaryKey() && null != GreenDaoHelper.getChannelModelDao()) {
                            GreenDaoHelper.getChannelModelDao().delete(channel.getModel());
                        }
                        iterator.remove();
                        channelMap.values().remove(channel);
                        channelListSize--;
                    }
                }
            } else {
                // Existing channels are matched by position, not by id. Each gets the new ability,
                // info, preview permission and privacy state, and a rename only when the shown
                // name differs. The map entry for its id is replaced.
                for (int i = 0; i < channels.size(); i++) {
                    ApiChannelInfo.ChannelInfo channelInfo = channels.get(i);
                    if (i < channelList.size()) { // update existing channel object
                        RSChannel existingChannel = channelList.get(i);
                        existingChannel.setChannelAbility(new ApiChannel(channelInfo));
                        existingChannel.setChannelApiInfo(channelInfo);
                        String curChannelName = TextUtils.isEmpty(channelInfo.getChannelName()) ? channelInfo.getChannel() : channelInfo.getChannelName();
                        String channelName = existingChannel.getModel().getChannelName();
                        if (channelInfo.getPreviewPermission() != null) {
                            existingChannel.previewPermission.set(channelInfo.getPreviewPermission());
                        }
                        if (channelInfo.getConnectStatus().equals("Privacy_Mode")) {
                            existingChannel.privacyProtection.set(true);
                        } else {
                            existingChannel.privacyProtection.set(false);
                        }
                        // The name compared is the channel id when the page gives no name, the
                        // same fallback used for new channels.
                        if (!channelName.equals(curChannelName)) {
                            existingChannel.updateChannelName(curChannelName);
                        }
                        channelMap.put(channelInfo.getChannel(), existingChannel);
                    } else {
                        ChannelModel channel = new ChannelModel();
                        channel.setChannelNO(i);
                        if (TextUtils.isEmpty(channelInfo.getChannelName())) {
                            channel.setChannelName(channelInfo.getChannel());
                        } else {
                            channel.setChannelName(channelInfo.getChannelName());
                        }

                        if (null != model.getPrimaryKey()) {
                            channel.setDeviceKey(model.getPrimaryKey());
                        }

                        RSChannel newChannel = new RSChannel(channel);
                        newChannel.setDevice(this);
                        newChannel.setChannelAbility(new ApiChannel(channelInfo));
                        newChannel.setChannelApiInfo(channelInfo);
                        if (null != model.getPrimaryKey()) {
                            GreenDaoHelper.getDaoSession().insert(channel);
                        }
                        channelList.add(newChannel);
                        channelMap.put(channelInfo.getChannel(), newChannel);
                        isChannelUpdate = true;
                    }
                }
            }
            if (isChannelUpdate) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new ActionEvent(RefreshDevList));
            }
        }
    }



    /**
     * Handles an API login: it parses the channel and device pages from their JSON strings,
     * records the compression encodings for this ip:port, and builds the DeviceAbility before
     * updateApiDeviceInfo reads it. Channels are then updated, and the device is marked connected
     * with state "success" last.
     */
    private void updateApiDeviceAndChannelInfo(JSONObject connectInfo) {
        LogUtils.i(TAG, "[%s] process connect info: channel_info=%s, device_info=%s", model.getAddress(), connectInfo.optString("channel_info"), connectInfo.optString("device_info"));
        String channelPage = connectInfo.optString("channel_info");
        String devicePage = connectInfo.optString("device_info");
        mApiChannelInfo = GsonUtil.fromJson(channelPage, ApiChannelInfo.class);
        mApiDeviceInfo = GsonUtil.fromJson(devicePage, ApiDeviceInfo.class);
        // Ends any first-login flow, so a later "close" status is applied again.
        firstLogin = false;
        online = true;
        if (mApiDeviceInfo != null) {
            LogUtils.i(TAG, "accepted_compress_encoding: %s", mApiDeviceInfo.getData().getAcceptedCompressEncoding());
            if (mApiLoginInfo != null) {
                CompressEncodingUtils.addCompressEncoding(mApiLoginInfo.getIp() + ":" + mApiLoginInfo.getPort(), mApiDeviceInfo.getData().getAcceptedCompressEncoding());
            }
            mDeviceAbility = new ApiDevice(mApiDeviceInfo);
            updateApiDeviceInfo(mApiDeviceInfo.getData().getDeviceType(), mApiDeviceInfo.getData().getPushType(), mApiDeviceInfo.getData().getMacAddr(), mApiDeviceInfo.getData().getP2pID());
            // A speaker alarm list in the device info, even an empty one, marks the device as
            // supporting IP speakers and publishes the list.
            if (mApiDeviceInfo.getData().getSpeakerAlarmList() != null) {
                supportIpSpeaker.set(true);

                LogUtils.d(TAG, "updateApiDeviceAndChannelInfo: speaker_alarm：" + mApiDeviceInfo.getData().getSpeakerAlarmList());
                speakerAlarmListLive.setValue(mApiDeviceInfo.getData().getSpeakerAlarmList());

            } else {
                supportIpSpeaker.set(false);
            }

        }
        // Runs even when device info failed to parse, because channel setup depends only on the
        // channel page.
        updateApiChannelInfo(mApiChannelInfo);
        setConnected(true);
        updateConnectState("success");
    }

}
