/*
 * Moves a card device from its own Wi-Fi access point onto the user's router network and then
 * registers it. Intent extras supply the router credentials and device id; when no device detail
 * comes with them, the phone joins the device's access point and an OnlineSearchModel search runs,
 * retried through one-second countdowns and brought onto the main thread by mHandler. With a
 * detail in hand, one of two routes sends the router settings to the device: an HTTP API request
 * carrying the router password encrypted with a transfer key from the device, or an RSDevice login
 * by IP with credentials from LoginCardDeviceActivity followed by a rewrite of parameter 511. Both
 * routes then drop the access point and join the router, after which a P2P login, a repository
 * insert and, for a signed-in user, a cloud upload lead to SetPasswordActivity.
 * mOnlineDeviceDetail, mRSDevice, the credentials and devicePort are shared across these steps,
 * and Disposable countdowns bound each wait with a failure screen.
 */
package com.dallatia.camviewplus.serverlist.carddevice.apmode;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Observable;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dallatia.camviewplus.MainActivity;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.DallaTiaApplication;
import com.dallatia.camviewplus.customwidget.ProgressDialog;
import com.dallatia.camviewplus.customwidget.loadingindicator.indicators.AVLoadingIndicatorView;
import com.dallatia.camviewplus.deviceedit.DeviceModifyPswActivity;
import com.dallatia.camviewplus.functions.RSRemoteSetting;
import com.dallatia.camviewplus.model.DeviceModel;
import com.dallatia.camviewplus.model.OnlineDeviceDetail;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.RSDefine;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.serverlist.OnlineSearchModel;
import com.dallatia.camviewplus.utils.NetworkStateUtil;
import com.dallatia.camviewplus.utils.WifiManagerUtil;
import com.dallatia.camviewplus.utils.CountdownTimer;
import com.dallatia.camviewplus.utils.configapp.ProductConfigRegistry;
import com.dallatia.camviewplus.utils.GsonUtil;
import com.dallatia.camviewplus.utils.LogUtils;
import com.dallatia.camviewplus.utils.encrypt.PasswordEncryptUtil;
import com.dallatia.network.dallatia.api.ApiLoginInfo;
import com.dallatia.network.dallatia.bean.StaParameterBean;
import com.dallatia.network.dallatia.bean.TransKeyResponseBean;
import com.dallatia.network.dallatia.function.NetworkSettingFunction;
import com.dallatia.network.dallatia.function.LoginFunction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import statusbar.StatusBarHelper;

import api.ApiRequest;
import api.EncryptedPassword;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * An OnlineSearchModel built in getOnlineDeviceDetail reports back to this activity through
 * deviceCallback and searchOnlineDeviceFail once setOnlineDeviceCallback is given this instance.
 */
public class ConnectDeviceActivity extends AppCompatActivity implements OnlineSearchModel.OnlineDeviceCallback {

    private final static String TAG = ConnectDeviceActivity.class.getSimpleName();
    /**
     * The device's own access point is named by this prefix plus deviceId; a deviceId of 1234
     * gives the SSID CARD_1234, which getOnlineDeviceDetail and connect2APWifi compare against and
     * join.
     */
    private static final String AP_WIFI_SSID_PREFIX = "CARD_";
    /**
     * REQUEST_CODE tags both launches of LoginCardDeviceActivity that expect a result;
     * onActivityResult acts only when the returned code equals RESULT_CODE and data is non-null,
     * and it does not check the request code.
     */
    private final static int REQUEST_CODE = 100;
    private final static int RESULT_CODE = 200;
    /**
     * Compared both with the result field of the Wi-Fi API response and with the RSDevice connect
     * state string in p2pLoginChangedCallback.
     */
    private static final String SUCCESS = "success";
    /**
     * Returned by getParameter in place of data; connectSuccess treats it and the empty string as
     * a failed read.
     */
    private static final String ERR = "err";

    @BindView(R.id.connect_device_status)
    ImageView connectDeviceStatus;
    @BindView(R.id.connecting_device)
    TextView connectingDevice;
    @BindView(R.id.connecting_dev_explain)
    TextView connectingDevExplain;
    @BindView(R.id.card_device_avi)
    AVLoadingIndicatorView avi;
    @BindView(R.id.done_retry)
    Button btnRetry;
    @BindView(R.id.iv_title_menu)
    ImageView titleMenuImg;
    @BindView(R.id.tv_title)
    TextView titleBarTv;
    @BindView(R.id.iv_title_next)
    ImageView titleNextImg;

    /**
     * Router SSID and password from the intent; they go into the API station request, into the
     * JSON written to parameter 511 and to connectToRouteWifi, and are passed on when the login
     * screen is reopened.
     */
    private String workWifiName, workWifiPassword, deviceId;
    private String deviceUserName, devicePassword;
    /**
     * Assigned only in loginDeviceToSetWifi, so the non-API branch of loginDeviceForP2P reuses the
     * port of the IP login; if that login never ran it stays 0.
     */
    private int devicePort;
    /**
     * Holds the IP-login device from loginDeviceToSetWifi and is then replaced by the P2P-login
     * device in loginDeviceForP2P; both change callbacks compare the sender against the
     * observables of whichever object is current.
     */
    private RSDevice mRSDevice;
    private OnlineDeviceDetail mOnlineDeviceDetail;
    /**
     * Counts only retries that follow searchOnlineDeviceFail; a null result in deviceCallback
     * retries without touching it.
     */
    private int searchCount = 0;
    private ProgressDialog mProgressDialog;
    /**
     * Set when the IP login starts and cleared by the first error state handled, so a state that
     * repeats gives one toast, one logout and one screen change.
     */
    private boolean isToast = false;
    private String mSsid;
    private static final int RECONNECT_COUNT = 3;
    private final int ONLINE_SEARCH_DEVICE_SUCCESS = 1;
    private final int ONLINE_SEARCH_DEVICE_FINISH = 2;
    private final int ONLINE_SEARCH_DEVICE_FAIL = 3;
    /**
     * Latches true on the first non-null device detail; after that deviceCallback sends no further
     * success message and searchOnlineDevice schedules no more searches.
     */
    private boolean isSearchSuccess = false;
    /**
     * Encryption type of the network the phone is on when initData runs, before this activity
     * switches networks; it is sent as the router's type in the API station request.
     */
    private String connectedEncryptionType;

    /**
     * Each of these four handles is a CountdownTimer countdown; keeping it lets dispose cancel a
     * pending timer before a new one replaces it or once the step it guards has finished.
     */
    private Disposable searchDisposable;
    private Disposable waitLoginDisposable;
    private Disposable p2pLoginDisposable;
    private Disposable ipLoginDisposable;
    private Observer<NetworkStateUtil.NetworkState> mNetworkStateObserver;
    /**
     * Runs on the main looper, so search results posted here touch views on the main thread;
     * SUCCESS starts the settings step, FINISH schedules another search and FAIL shows the failure
     * screen.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ONLINE_SEARCH_DEVICE_SUCCESS:
                    searchOnlineDeviceSuccess();
                    break;
                case ONLINE_SEARCH_DEVICE_FINISH:
                    searchOnlineDevice();
                    break;
                case ONLINE_SEARCH_DEVICE_FAIL:
                    stopAnim();
                    connectDeviceStatus.setImageResource(R.drawable.ic_connect_fail);
                    connectingDevice.setText(R.string.SERVERLIST_CARD_DEVICE_CONNECTING_DEVICE_CONNECTING_FAILED);
                    connectingDevExplain.setVisibility(View.GONE);
                    btnRetry.setVisibility(View.VISIBLE);
                    ToastUtils.showShort(R.string.SERVERLIST_CARD_DEVICE_CONNECTING_DEVICE_CONNECTING_SEARCH_ONLINE_DEVICE_FAILED);
                    break;
            }
        }
    };

    /**
     * With RECONNECT_COUNT at 3 the counter reads 0, 1 and 2 on the first three failures, each
     * scheduling a new search, and the fourth failure posts ONLINE_SEARCH_DEVICE_FAIL. The check
     * runs before the increment, so the counter ends at 3.
     */
    @SuppressLint("CheckResult")
    @Override
    public void searchOnlineDeviceFail() {
        if (searchCount < RECONNECT_COUNT) {
            searchOnlineDevice();
            searchCount++;
        } else {
            Message msg = new Message();
            msg.what = ONLINE_SEARCH_DEVICE_FAIL;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void deviceCallback(OnlineDeviceDetail model) {
        // An ignored result returns before it is stored and before isSearchSuccess is set, so it
        // neither replaces the stored detail nor sends a success message. A null result is stored.
        if(model != null && !ProductConfigRegistry.productConfig.isCardDeviceApiConnect() && "192.168.1.168".equals(model.getDeviceIp())){
            return;
        }
        mOnlineDeviceDetail = model;
        if (mOnlineDeviceDetail != null) {
            LogUtils.i(TAG, "deviceCallback, model.p2p: %s", model.getDeviceIp());
            if(!isSearchSuccess){
                Message msg = mHandler.obtainMessage();
                msg.what = ONLINE_SEARCH_DEVICE_SUCCESS;
                LogUtils.i(TAG, "deviceCallback, mOnlineDeviceDetail is NOT null, send msg [ONLINE_SEARCH_DEVICE_SUCCESS]");
                mHandler.sendMessage(msg);
            }
            isSearchSuccess = true;
            // Disposing the search timer stops a scheduled getOnlineDeviceDetail from building
            // another search model after success.
            dispose(searchDisposable);
        } else {
            // A null detail schedules another search through FINISH without counting toward
            // RECONNECT_COUNT, so this route alone never ends the search.
            Message msg = mHandler.obtainMessage();
            msg.what = ONLINE_SEARCH_DEVICE_FINISH;
            LogUtils.i(TAG, "deviceCallback, mOnlineDeviceDetail is null, send msg [ONLINE_SEARCH_DEVICE_FINISH]");
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Starts the spinner and makes sure the phone is on the device's access point before a new
     * OnlineSearchModel is built; the search outcome comes back later through the callback
     * methods, not as a return value.
     */
    @SuppressLint("CheckResult")
    public void getOnlineDeviceDetail() {
        startAnim();
        mSsid = WifiManagerUtil.getConnectedSsid(ConnectDeviceActivity.this);
        // If the phone is already on the device's AP, the search model is created right away.
        // Otherwise it joins the AP first.
        if (!mSsid.equals(AP_WIFI_SSID_PREFIX + deviceId)) {
            // A failed join still builds the search model, so the search then runs on whatever
            // network the phone is on. With two subscribeOn calls only Schedulers.io, the one
            // nearer the source, takes effect, and with no observeOn the observer runs on the
            // thread that emits the result.
            WifiManagerUtil.connectToAPWifi(this, AP_WIFI_SSID_PREFIX + deviceId, deviceId)
                    .subscribeOn(Schedulers.io())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i(TAG, "online search connect2APWifi failed");
                            OnlineSearchModel mOnlineSearchModel = new OnlineSearchModel();
                            mOnlineSearchModel.setOnlineDeviceCallback(ConnectDeviceActivity.this);
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            LogUtils.i(TAG, "online search connect2APWifi success");
                            OnlineSearchModel mOnlineSearchModel = new OnlineSearchModel();
                            mOnlineSearchModel.setOnlineDeviceCallback(ConnectDeviceActivity.this);
                        }
                    });
        } else {
            OnlineSearchModel mOnlineSearchModel = new OnlineSearchModel();
            mOnlineSearchModel.setOnlineDeviceCallback(ConnectDeviceActivity.this);
        }
    }

    /**
     * ButterKnife.bind has to come before setUpToolBar and initData, because changeToolbar and
     * startAnim use the bound views and initData can start the flow straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_device);
        ButterKnife.bind(this);
        setUpToolBar();
        StatusBarHelper.setDrawable(this, getResources().getDrawable(R.drawable.shape_statusbar_bg, getTheme()));
        initData();
        addNetworkListener();
        initProgressDialog();
    }

    /**
     * Picks the entry point from the extras. No onlineInfo and no ApiVersion starts the
     * access-point search; onlineInfo with a non-empty ApiVersion goes straight to the API
     * settings request; onlineInfo without ApiVersion opens LoginCardDeviceActivity for
     * credentials. No onlineInfo but a non-empty ApiVersion starts nothing.
     */
    private void initData() {
        Intent intent = getIntent();
        deviceUserName = intent.getStringExtra("deviceUserName");
        devicePassword = intent.getStringExtra("devicePassword");
        workWifiName = intent.getStringExtra("workWifiName");
        workWifiPassword = intent.getStringExtra("workWifiPassword");
        deviceId = intent.getStringExtra("deviceId");
        connectedEncryptionType = WifiManagerUtil.getConnectedEncryptionType(this);
        String onlineDeviceMsg = intent.getStringExtra("onlineInfo");
        String apiVersion = intent.getStringExtra("ApiVersion");
        mOnlineDeviceDetail = GsonUtil.fromJson(onlineDeviceMsg, OnlineDeviceDetail.class);
        if (mOnlineDeviceDetail == null) {
            if(apiVersion == null || "".equals(apiVersion)){
                getOnlineDeviceDetail();
            }
        } else {
            startAnim();
            if(!"".equals(apiVersion) && apiVersion != null){
                setDeviceNetworkConfig(mOnlineDeviceDetail);
            }else {
                startActivityForResult(new Intent(ConnectDeviceActivity.this, LoginCardDeviceActivity.class), REQUEST_CODE);
            }
        }

    }

    private void initProgressDialog() {
        mProgressDialog = new ProgressDialog(this);

        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);

    }
    /**
     * Clearing this owner's observers first keeps a single registration of the cached observer;
     * LiveData then hands it the latest state, if one is set, once the activity is started.
     */
    private void addNetworkListener() {
        removeNetworkListener();
        NetworkStateUtil.INSTANCE.getNetState().observe(this, getNetworkObserver());
    }

    private void removeNetworkListener() {
        NetworkStateUtil.INSTANCE.getNetState().removeObservers(this);
    }
    /**
     * API route: gets a transfer key from the device over plain HTTP at its IP and web port,
     * encrypts the router password with it, sends the station settings and, on a true result,
     * moves on to the P2P login. Any error, including a refused setting, ends on the failure
     * screen with a retry button.
     */
    @SuppressLint("CheckResult")
    private void setDeviceNetworkConfig(final OnlineDeviceDetail model) {

        int port = Integer.parseInt(model.getWebPort());

        ApiLoginInfo apiLoginInfo = new ApiLoginInfo();
        apiLoginInfo.setHttps(false);
        apiLoginInfo.setIp(model.getDeviceIp());
        apiLoginInfo.setPort(port);
        dispose(ipLoginDisposable);
        LoginFunction.getLoginTransKey(this,apiLoginInfo, "base_x_public")
                .flatMap(loginTransKeyRequestBeanApiResponse -> {
                    // Only the first key list entry is used; its key and seq both feed the
                    // password encryption below.
                    TransKeyResponseBean.KeyLists loginTransKey = loginTransKeyRequestBeanApiResponse.getData().getKeyLists()
                            .get(0);
                    return io.reactivex.Observable.just(loginTransKey);
                }).flatMap(loginTransKey  -> {
            EncryptedPassword encryptedWifiPassword = PasswordEncryptUtil.encPassword(loginTransKey.getKey(), loginTransKey.getSeq(), workWifiPassword);
            ApiRequest<StaParameterBean> networkApiRequest = new ApiRequest<>();
            StaParameterBean setStaParameterBean = new StaParameterBean();
            setStaParameterBean.setSsid(workWifiName);
            // The router's own encryption type is not asked for; the type read from the phone's
            // connection in initData is sent instead.
            setStaParameterBean.setEncryptionType(connectedEncryptionType);
            setStaParameterBean.setBaseEncPassword(encryptedWifiPassword);
            networkApiRequest.setData(setStaParameterBean);
            return setApiDeviceWifi(apiLoginInfo, networkApiRequest);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Boolean result) {
                        // A false value from connectToRouteWifi is passed to onError so it shares
                        // the failure screen with thrown errors.
                        if(result){
                            loginDeviceForP2P();
                        } else {
                            onError(new Exception("failed"));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        LogUtils.e(TAG, e.getMessage(), e);
                        stopAnim();
                        connectDeviceStatus.setImageResource(R.drawable.ic_connect_fail);
                        connectingDevice.setText(R.string.SERVERLIST_CARD_DEVICE_CONNECTING_DEVICE_CONNECTING_FAILED);
                        connectingDevExplain.setVisibility(View.GONE);
                        btnRetry.setVisibility(View.VISIBLE);
                        ToastUtils.showShort(R.string.SERVERLIST_CARD_DEVICE_CONNECTING_DEVICE_SET_PARAMETERS_FAILED);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * IP route: writes the router settings into parameter 511 on the io scheduler, then on the
     * main thread detaches from the device and the access point and joins the router, emitting the
     * router join result. A setParameter failure, or a JSONException from handleNetWorkData,
     * reaches the subscriber's onError because Observable.create forwards what its body throws.
     */
    private io.reactivex.Observable<Boolean> setDeviceWifi(RSDevice rsDevice, String result) {
        //========================wifi return to main thread
        return io.reactivex.Observable.create(emitter -> {
            // org.json writes a slash as backslash-slash, so a router password a/b would go out as
            // a\/b; the replace turns it back into a/b before the device sees it.
            String networkData = handleNetWorkData(result).replace("\\/", "/");
            LogUtils.d(TAG, "setParameter networkData length: " + networkData.length());
            RSDefine.RSErrorCode rsErrorCode = RSRemoteSetting.setParameter(rsDevice, 511, 2000, networkData);
            LogUtils.d(TAG, "setParameter ret: " + rsErrorCode);
            if (rsErrorCode == RSDefine.RSErrorCode.rs_success) {
                emitter.onNext(true);
            } else {
                emitter.onError(new Exception("setWiFiInfo failed"));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(isSuccess -> {
                    // The listener must go before the access point is dropped: below Android Q its
                    // observer calls connect2APWifi on every network change, which would rejoin
                    // the device's access point. The IP-login callbacks are detached before logout
                    // so the logout's state changes no longer reach them.
                    LogUtils.e(TAG, "removeNetworkListener");
                    removeNetworkListener();
                    rsDevice.isConnected.removeOnPropertyChangedCallback(ipLoginChangedCallback);
                    rsDevice.mConnectState.removeOnPropertyChangedCallback(ipLoginChangedCallback);
                    rsDevice.logout();
                    return WifiManagerUtil.disconnectSpecifierWifi4Q(this);
                }).flatMap(isSuccess -> WifiManagerUtil.connectToRouteWifi(this, workWifiName,workWifiPassword));
    }

    /**
     * Used by the API route only; unlike setDeviceWifi it has no RSDevice to log out, so only the
     * network listener is removed before the access point is dropped.
     */
    private io.reactivex.Observable<Boolean> setApiDeviceWifi(ApiLoginInfo apiLoginInfo, ApiRequest<StaParameterBean> request) {
        return NetworkSettingFunction.setWIFINetwork(this, request,apiLoginInfo)
                .flatMap(res -> {
                     boolean isSuccess = SUCCESS.equals(res.getResult());
                     return io.reactivex.Observable.just(isSuccess);
                })
                .flatMap(isSuccess -> {
            // The AP is dropped and the router joined only once the device answered SUCCESS; a
            // refusal ends the chain in onError. The Boolean that reaches the subscriber comes from
            // connectToRouteWifi.
            if (!isSuccess) {
                return io.reactivex.Observable.<Boolean>error(new Exception("setWIFINetwork failed"));
            }
            LogUtils.e(TAG, "removeNetworkListener");
            removeNetworkListener();
            return WifiManagerUtil.disconnectSpecifierWifi4Q(this);
        }).flatMap(isSuccess -> WifiManagerUtil.connectToRouteWifi(this, workWifiName,workWifiPassword));
    }

    /**
     * Reached from ipLoginChangedCallback when the IP login connects. Reads parameter 511 as a
     * JSON string on the io scheduler, hands it to setDeviceWifi, and after the router is joined
     * waits a countdown of 10000 before the P2P login.
     */
    @SuppressLint("CheckResult")
    public void connectSuccess(@NotNull RSDevice rsDevice) {
        dispose(ipLoginDisposable);
        io.reactivex.Observable.<String>create(emitter -> {
            String result = RSRemoteSetting.getParameter(rsDevice, 511, 1000);
            LogUtils.d(TAG, "getParameter result: " + result);
            emitter.onNext(result);
        })
                .flatMap(result -> {
                    // An empty string or ERR counts as a failed read: the device is logged out and
                    // the chain errors into the failure screen without touching Wi-Fi.
                    if (!"".equals(result) && !ERR.equals(result)) {
                        return setDeviceWifi(rsDevice, result);
                    } else {
                        rsDevice.logout();
                        ToastUtils.showShort(R.string.IDS_CARD_DEVICE_CONNECTING_DEVICE_GET_PARAMETERS_FAILED);
                        return io.reactivex.Observable.error(new Exception("setDeviceWifi failed"));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            // Any earlier wait is cancelled first, so repeated connections leave a
                            // single pending P2P login.
                            dispose(waitLoginDisposable);
                            waitLoginDisposable = CountdownTimer.time(10000, new CountdownTimer.CountdownListener() {
                                @Override
                                public void doNext(long number) {
                                    loginDeviceForP2P();
                                }
                            });
                        } else {
                            onError(new Exception("failed"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, e.getMessage(), e);
                        stopAnim();
                        connectDeviceStatus.setImageResource(R.drawable.ic_connect_fail);
                        connectingDevice.setText(R.string.SERVERLIST_CARD_DEVICE_CONNECTING_DEVICE_CONNECTING_FAILED);
                        connectingDevExplain.setVisibility(View.GONE);
                        btnRetry.setVisibility(View.VISIBLE);
                        ToastUtils.showShort(R.string.SERVERLIST_CARD_DEVICE_CONNECTING_DEVICE_SET_PARAMETERS_FAILED);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Keeps every field the device returned and adds or overwrites four keys: NetworkMode 4,
     * IsSetWifi 1, and the router SSID and password under WirelessUser and WirelessPwd. For input
     * {"A":1,"NetworkMode":2} the output keeps A and has NetworkMode 4. Malformed input throws
     * JSONException.
     */
    private String handleNetWorkData(@NonNull String networkInfo) throws JSONException {
        JSONObject json = new JSONObject(networkInfo);
        json.put("NetworkMode", 4);
        json.put("WirelessPwd", workWifiPassword);
        json.put("WirelessUser", workWifiName);
        json.put("IsSetWifi", 1);
        return json.toString();
    }


    /**
     * Retry restarts the flow from CardDeviceActivity with the same deviceId and closes this
     * screen; after connectTimeout the retry button has a different listener.
     */
    @OnClick({R.id.done_retry, R.id.iv_title_menu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_menu:
                onBackPressed();
                break;
            case R.id.done_retry:
                Intent intent = new Intent(ConnectDeviceActivity.this, CardDeviceActivity.class);
                intent.putExtra("deviceId", deviceId);
                startActivity(intent);
                finish();
                break;
        }
    }


    /**
     * The action bar's own title and home button are turned off; the title text and back icon come
     * from the bound views through changeToolbar.
     */
    private void setUpToolBar() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        changeToolbar(getString(R.string.SERVERLIST_CARD_DEVICE_CONNECTING_DEVICE_TITLE), R.drawable.ic_back, -1);
    }

    /**
     * An icon id of 0 or less hides its image view, which is how the -1 from setUpToolBar removes
     * the right-hand icon.
     */
    private void changeToolbar(String title, @DrawableRes int leftIcon, int rightIcon) {
        titleBarTv.setText(title);
        if (leftIcon > 0) {
            titleMenuImg.setImageDrawable(getResources().getDrawable(leftIcon, getTheme()));
            titleMenuImg.setVisibility(View.VISIBLE);
        } else {
            titleMenuImg.setVisibility(View.GONE);
        }
        if (rightIcon > 0) {
            titleNextImg.setImageDrawable(getResources().getDrawable(rightIcon, getTheme()));
            titleNextImg.setVisibility(View.VISIBLE);
        } else {
            titleNextImg.setVisibility(View.GONE);
        }
    }


    private void startAnim() {
        avi.show();
        avi.getLayoutParams();
    }

    private void stopAnim() {
        avi.hide();
    }

    /**
     * Starts the IP login over the access point with the credentials returned by
     * LoginCardDeviceActivity. The outcome arrives through ipLoginChangedCallback: a connected
     * flag leads to connectSuccess, an error state back to the login screen. A null detail does
     * nothing and leaves the spinner running.
     */
    @SuppressLint("CheckResult")
    private void loginDeviceToSetWifi(OnlineDeviceDetail deviceDetail) {
        if (deviceDetail == null) {
            return;
        }
        DeviceModel model = new DeviceModel();
        model.setUserName(deviceUserName);
        model.setPassword(devicePassword);
        model.setAddress(deviceDetail.getDeviceIp());
        // With API connect enabled, a device that supports the API network is reached on its web
        // port and any other on its device port, each parsed from text; without it, the product's
        // default client port is used whatever the detail says. The value is kept for the later
        // P2P login.
        devicePort = ProductConfigRegistry.productConfig.isCardDeviceApiConnect() ?
                Integer.parseInt(deviceDetail.isSupportApiNetWork() ? deviceDetail.getWebPort(): deviceDetail.getDevicePort())
                : ProductConfigRegistry.productConfig.getDefaultClientPort();
        model.setPort(devicePort);

        LogUtils.i(TAG, "loginDeviceToSetWifi, deviceId: %s, ip: %s", deviceId, deviceDetail.getDeviceIp());

        mRSDevice = new RSDevice(model);
        mRSDevice.setAddCardDev(true);
        mRSDevice.login();
        isToast = true;
        mRSDevice.mConnectState.addOnPropertyChangedCallback(ipLoginChangedCallback);
        mRSDevice.isConnected.addOnPropertyChangedCallback(ipLoginChangedCallback);

    }

    /**
     * Acts on two error states and on the connected flag; other states are only logged. Both error
     * branches log out, toast and send the user back to enter credentials again.
     */
    Observable.OnPropertyChangedCallback ipLoginChangedCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (sender == mRSDevice.mConnectState) {
                String connectState = mRSDevice.mConnectState.get();
                LogUtils.e(TAG, "ipLoginChangedCallback connectState: " + connectState);
                if ("user or password error".equals(connectState)) {
                    if (isToast) {
                        isToast = false;
                        mRSDevice.logout();
                        ToastUtils.showShort(R.string.SERVERLIST_CONNECT_USER_ERROR);
                        intent2LoginCardDeviceActivity();
                    }
                } else if ("user no right".equals(connectState)) {
                    if (isToast) {
                        isToast = false;
                        mRSDevice.logout();
                        ToastUtils.showShort(R.string.SERVERLIST_CONNECT_NO_PERMISSION);
                        intent2LoginCardDeviceActivity();
                    }
                }
            }

            if (sender == mRSDevice.isConnected) {
                if(mRSDevice.isConnected.get()){
                    connectSuccess(mRSDevice);
                }
            }
        }
    };
    /**
     * Started without a result request and followed by finish, so the new login screen carries the
     * router settings and deviceId forward instead of answering onActivityResult here.
     */
    private void intent2LoginCardDeviceActivity(){
        Intent intent = new Intent(ConnectDeviceActivity.this, LoginCardDeviceActivity.class);
        intent.putExtra("workWifiName", workWifiName);
        intent.putExtra("workWifiPassword", workWifiPassword);
        intent.putExtra("deviceId", deviceId);
        startActivity(intent);
        finish();
    }


    /**
     * P2P login after the device has moved to the router, addressed by the detail's P2P value
     * rather than its IP. Needs mOnlineDeviceDetail non-null; the API branch logs in as admin with
     * an empty password on the web port, the other reuses the IP-login credentials and devicePort.
     */
    @SuppressLint("CheckResult")
    private void loginDeviceForP2P() {
        LogUtils.i(TAG, "loginDeviceForP2P is main :" + ThreadUtils.isMainThread());

        DeviceModel model;
        boolean supportApiNetWork = mOnlineDeviceDetail.isSupportApiNetWork();
        boolean isApiConnect = supportApiNetWork && ProductConfigRegistry.productConfig.isCardDeviceApiConnect() ;
        if(isApiConnect){
            int port = Integer.parseInt(mOnlineDeviceDetail.getWebPort());
            model = new DeviceModel();
            model.setUserName("admin");
            model.setPassword("");
            model.setPort(port);
            model.setAddress(mOnlineDeviceDetail.getDeviceP2P());
        }else {
            model = new DeviceModel();
            model.setUserName(deviceUserName);
            model.setPassword(devicePassword);
            model.setPort(devicePort);
            model.setAddress(mOnlineDeviceDetail.getDeviceP2P());
            mRSDevice = new RSDevice(model);
        }
        mRSDevice = new RSDevice(model);
        mRSDevice.setAddCardDev(true);
        mRSDevice.setSupportApi(supportApiNetWork);
        // The device goes into the repository before its login outcome is known; login() is called
        // here only when insertDevice returns false, and connectTimeout and addDeviceFailed remove
        // the entry again on failure.
        boolean insertSuccess = DeviceRepostiory.INSTANCE.insertDevice(mRSDevice);
        if(!insertSuccess){
            mRSDevice.login();
        }

        mRSDevice.mConnectState.addOnPropertyChangedCallback(p2pLoginChangedCallback);
        mRSDevice.isConnected.addOnPropertyChangedCallback(p2pLoginChangedCallback);
        // 15 * 6 * 1000 gives 90000, six times the 15 * 1000 of the IP-login countdown; if it
        // elapses first, connectTimeout detaches the callbacks and shows the timeout screen.
        p2pLoginDisposable = CountdownTimer.time(15 * 6 * 1000, new CountdownTimer.CountdownListener() {
            @Override
            public void doNext(long number) {
                connectTimeout();
            }
        });
    }

    /**
     * Ends the P2P wait in one of three ways: a connected flag or the SUCCESS state both cancel
     * the timeout and reach doNext, while first_login_flag opens DeviceModifyPswActivity instead.
     * Any other state is ignored and the timeout keeps running.
     */
    Observable.OnPropertyChangedCallback p2pLoginChangedCallback = new Observable.OnPropertyChangedCallback() {
        @SuppressLint("CheckResult")
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (sender == mRSDevice.isConnected) {
                if (!mRSDevice.isConnected.get()) {
                    return;
                }
                // The connected flag comes before the SUCCESS state, so the state's callback is
                // dropped too and doNext runs once.
                mRSDevice.isConnected.removeOnPropertyChangedCallback(p2pLoginChangedCallback);
                mRSDevice.mConnectState.removeOnPropertyChangedCallback(p2pLoginChangedCallback);
                dispose(p2pLoginDisposable);
                // For a signed-in user the device is uploaded to the cloud first; doNext runs only
                // on a true result, and the spinner stops when the upload ends either way. The
                // return skips the doNext at the bottom.
                if (DallaTiaApplication.getInstance().getLogined()) {
                    DeviceRepostiory.INSTANCE.addDevice2Cloud(mRSDevice).doOnTerminate(new Action() {
                        @Override
                        public void run() throws Exception {
                            stopAnim();
                        }
                    }).subscribe((Boolean isSuccess) -> {
                        if (isSuccess) {
                            doNext();
                        } else {
                            LogUtils.e(TAG, "loginDeviceForP2P insertDeviceV2 err");
                            addDeviceFailed();
                        }
                    }, throwable -> {
                        LogUtils.e(TAG, "loginDeviceForP2P insertDeviceV2 err: "+throwable.getMessage());
                        addDeviceFailed();
                    });
                    return;
                } else {
                    // Not signed in: there is no upload, so the flow falls through to doNext
                    // below.
                    stopAnim();
                }
            } else  if(sender == mRSDevice.mConnectState) {
                String connectState = mRSDevice.mConnectState.get();
                LogUtils.d(TAG, "mConnectState: " + connectState);
                if (SUCCESS.equals(connectState)) {
                    dispose(p2pLoginDisposable);
                    stopAnim();
                    mRSDevice.mConnectState.removeOnPropertyChangedCallback(p2pLoginChangedCallback);
                } else if ("first_login_flag".equals(connectState)) {
                    dispose(p2pLoginDisposable);
                    stopAnim();
                    mRSDevice.mConnectState.removeOnPropertyChangedCallback(p2pLoginChangedCallback);
                    // The primary key comes from the device's model, and TAG is passed as
                    // activityid to the password screen.
                    Long primaryKey = mRSDevice.getModel().getPrimaryKey();
                    Intent intent = new Intent(ConnectDeviceActivity.this, DeviceModifyPswActivity.class);
                    intent.putExtra("DevicePrimaryKey", primaryKey);
                    intent.putExtra("activityid", TAG);
                    startActivity(intent);
                    return;
                } else {
                   return;
                }
            } else {
                return;
            }
            doNext();
        }
    };

    /**
     * Called only after a failed cloud upload; it undoes the local insert so the device is not
     * left in the list and shows the failure screen. The spinner is stopped by the upload's
     * doOnTerminate, not here.
     */
    private void addDeviceFailed(){
        if(DeviceRepostiory.INSTANCE.getList().contains(mRSDevice)){
            DeviceRepostiory.INSTANCE.deleteDevice(mRSDevice);
        }

        connectDeviceStatus.setImageResource(R.drawable.ic_connect_fail);
        connectingDevice.setText(R.string.SERVERLIST_CARD_DEVICE_CONNECTING_DEVICE_CONNECTING_FAILED);
        connectingDevExplain.setVisibility(View.GONE);
        btnRetry.setVisibility(View.VISIBLE);
        if(DallaTiaApplication.getInstance().getLogined()){
            ToastUtils.showShort(R.string.add_device_fail_connect_server);
        }
    }

    /**
     * Runs when the 90000 P2P countdown elapses first: detaches the callbacks so a late connection
     * cannot still reach doNext, removes the inserted device and shows the timeout screen.
     */
    private void connectTimeout() {
        mRSDevice.isConnected.removeOnPropertyChangedCallback(p2pLoginChangedCallback);
        mRSDevice.mConnectState.removeOnPropertyChangedCallback(p2pLoginChangedCallback);
        if(DeviceRepostiory.INSTANCE.getList().contains(mRSDevice)){
            DeviceRepostiory.INSTANCE.deleteDevice(mRSDevice);
        }
        stopAnim();
        connectDeviceStatus.setImageResource(R.drawable.ic_connect_fail);
        connectingDevice.setText(R.string.SERVERLIST_CARD_DEVICE_CONNECTING_DEVICE_CONNECTING_FAILED);
        connectingDevExplain.setVisibility(View.GONE);
        btnRetry.setVisibility(View.VISIBLE);
        // A view holds one click listener, so this replaces the ButterKnife retry handler: after a
        // timeout the button opens MainActivity, and this activity is not finished.
        btnRetry.setOnClickListener(view ->{
            startActivity(new Intent(ConnectDeviceActivity.this, MainActivity.class));
        });
        ToastUtils.showShort(R.string.SERVERLIST_CARD_DEVICE_CONNECTING_DEVICE_CONNECTING_TIME_OUT);
    }

    /**
     * Opens SetPasswordActivity for the device's primary key and leaves this activity on the back
     * stack.
     */
    private void doNext() {
        Long primaryKey = mRSDevice.getModel().getPrimaryKey();
        Intent intent = new Intent(this, SetPasswordActivity.class);
        intent.putExtra("primaryKey", primaryKey);
        startActivity(intent);
    }

    /**
     * Any request code is accepted; a RESULT_CODE result with data replaces the stored credentials
     * and starts the IP login on the detail found earlier.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_CODE && null != data) {
            deviceUserName = data.getStringExtra("deviceUserName");
            devicePassword = data.getStringExtra("devicePassword");
            loginDeviceToSetWifi(mOnlineDeviceDetail);

        }
    }

    /**
     * Built once and cached, so addNetworkListener always registers the same instance.
     */
    private Observer<NetworkStateUtil.NetworkState> getNetworkObserver() {
        if (mNetworkStateObserver == null) {
            mNetworkStateObserver = new Observer<NetworkStateUtil.NetworkState>() {
                @Override
                public void onChanged(@Nullable NetworkStateUtil.NetworkState networkState) {
                    LogUtils.d(TAG,"connecting  wifi: " +deviceId);
                    if (deviceId == null) return;
                    int osVersion = Build.VERSION.SDK_INT;
                    // From Android Q on, network changes never trigger a rejoin here; below it,
                    // every change, including the value LiveData delivers on start, calls
                    // connect2APWifi.
                    if (osVersion >= Build.VERSION_CODES.Q) {
                        return;
                    }
                    connect2APWifi();
                }
            };
        }
        return mNetworkStateObserver;
    }

    /**
     * Joins the device's access point unless already on it; the outcome is only logged, and
     * nothing in the flow waits for it.
     */
    @SuppressLint("CheckResult")
    private void connect2APWifi() {
        LogUtils.i(TAG, "connect2APWifi");
        if (WifiManagerUtil.isConnectedSpecifyWifi(this, AP_WIFI_SSID_PREFIX + deviceId)) {
            LogUtils.i(TAG, "already connect2APWifi");
        } else {
            WifiManagerUtil.connectToAPWifi(this, AP_WIFI_SSID_PREFIX + deviceId, deviceId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.i(TAG, "connect2APWifi failed");
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    LogUtils.i(TAG, "connect2APWifi success");
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

        /**
         * Cancels the pending IP and P2P countdowns, drops queued search messages so no handler
         * case touches views after destruction, and detaches both login callbacks from whichever
         * RSDevice is current.
         */
        @Override
    protected void onDestroy() {
        super.onDestroy();
        CountdownTimer.cancel();
        dispose(ipLoginDisposable);
        dispose(p2pLoginDisposable);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mRSDevice == null) return;

        mRSDevice.isConnected.removeOnPropertyChangedCallback(p2pLoginChangedCallback);
        mRSDevice.isConnected.removeOnPropertyChangedCallback(ipLoginChangedCallback);
        mRSDevice.mConnectState.removeOnPropertyChangedCallback(p2pLoginChangedCallback);
        mRSDevice.mConnectState.removeOnPropertyChangedCallback(ipLoginChangedCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Observers are removed here and added only in onCreate, so once stopped this activity no
     * longer rejoins the access point on network changes for the rest of its life.
     */
    @Override
    protected void onStop() {
        super.onStop();
        removeNetworkListener();
    }

    /**
     * Does nothing once a detail has been found. Otherwise it replaces any pending search timer
     * with a countdown of 1000 that calls getOnlineDeviceDetail, which builds a fresh search
     * model.
     */
    private void searchOnlineDevice() {
        if (!isSearchSuccess) {
            dispose(searchDisposable);
            searchDisposable = CountdownTimer.time(1000, new CountdownTimer.CountdownListener() {
                @Override
                public void doNext(long number) {
                    getOnlineDeviceDetail();
                }
            });
        }
    }

    private void searchOnlineDeviceSuccess() {
        // setDeviceNetworkConfig, connectSuccess and the non-API branch below all dispose this
        // timer. If it fires, it shows failure and detaches the IP-login callbacks.
        ipLoginDisposable = CountdownTimer.time(15 * 1000, new CountdownTimer.CountdownListener() {
            @Override
            public void doNext(long number) {
                connectDeviceStatus.setImageResource(R.drawable.ic_connect_fail);
                connectingDevice.setText(R.string.SERVERLIST_CARD_DEVICE_CONNECTING_DEVICE_CONNECTING_FAILED);
                connectingDevExplain.setVisibility(View.GONE);
                btnRetry.setVisibility(View.VISIBLE);
                stopAnim();
                mRSDevice.mConnectState.removeOnPropertyChangedCallback(ipLoginChangedCallback);
                mRSDevice.isConnected.removeOnPropertyChangedCallback(ipLoginChangedCallback);
                return;
            }
        });
        // API devices under an API-enabled product go straight to the HTTP settings request with
        // no credentials; every other device needs credentials first, so the countdown is
        // cancelled and LoginCardDeviceActivity is opened for a result.
        boolean isApiConnect = mOnlineDeviceDetail.isSupportApiNetWork() && ProductConfigRegistry.productConfig.isCardDeviceApiConnect();
        if(isApiConnect){
            setDeviceNetworkConfig(mOnlineDeviceDetail);
        }else {
            dispose(ipLoginDisposable);
            startActivityForResult(new Intent(ConnectDeviceActivity.this, LoginCardDeviceActivity.class), REQUEST_CODE);
        }
    }

    /**
     * Null-safe and skips handles already disposed, so it can be called on any of the four
     * Disposable fields at any time.
     */
    private void dispose(Disposable disposable) {
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }
}
