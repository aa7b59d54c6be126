/*
 * Runs the app-wide setup and tracks foreground and background state for the whole process.
 * onCreate always sets up product config, file directories and a per-process log file. Only the
 * main process goes on to register the lifecycle observer, activity tracking, the push receiver,
 * the network listener, the native SDK and crash capture. Going to background posts an event,
 * enqueues a delayed logout-then-release work chain and cancels the pending upgrade prompt. Coming
 * back to foreground cancels that chain, re-enables the SDK connection mode if needed, logs in all
 * devices, and may start a 30-second timer that offers a forced firmware upgrade. Login, user and
 * email fields are plain in-memory state read through the static instance.
 */
package com.dallatia.camviewplus;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.google.common.util.concurrent.ListenableFuture;
import com.module.utils.ModuleUtils;
import com.dallatia.camviewplus.customwidget.dialog.ForceUpgradeDialog;
import com.dallatia.camviewplus.model.data.ActionEvent;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.ForceUpgradeState;
import com.dallatia.camviewplus.model.data.RSDefine;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.notification.receiver.BaiduPushProxyReceiver;
import com.dallatia.camviewplus.usermanager.worker.LoginManager;
import com.dallatia.camviewplus.utils.NetworkStateUtil;
import com.dallatia.camviewplus.utils.CountdownTimer;
import com.dallatia.camviewplus.utils.configapp.ProductConfigRegistry;
import com.dallatia.camviewplus.utils.PreferenceUtils;
import com.dallatia.camviewplus.utils.AppFileUtils;
import com.dallatia.camviewplus.utils.ForceUpgradeUtils;
import com.dallatia.camviewplus.utils.AecModelUtils;
import com.dallatia.camviewplus.utils.BuglyUtils;
import com.dallatia.camviewplus.utils.LogUtils;
import com.dallatia.camviewplus.bus.EventBus;
import com.dallatia.sdkwrapper.functions.JniHandler;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import xcrash.ICrashCallback;
import xcrash.TombstoneParser;
import xcrash.XCrash;

public class DallaTiaApplication extends Application implements LifecycleObserver {
    private static final String TAG = "DallaTiaApplication";
    /**
     * Set in onCreate before anything else in the main path runs, so getInstance returns null only
     * before the Application is created.
     */
    private static DallaTiaApplication sInstance;
    /**
     * True after rs_enable_tutk_many_connection returned 0. It is reset to false when the release
     * worker succeeds, so the next foreground calls it again.
     */
    private boolean mSdkInited = false;
    /**
     * Stays empty in non-main processes, because only the main branch of onCreate loads or
     * generates it.
     */
    private String mPhoneUid = "";

    /**
     * Holds every activity created and not yet destroyed, across all activities of the process;
     * static so finishAllActivity can reach it from the crash callback.
     */
    private static final Set<Activity> ACTIVITIES = new HashSet<>();
    /**
     * The last network type seen by the listener; empty until the first non-null state arrives,
     * which is how the first callback is told apart from a real change.
     */
    private String mNetState = "";
    private String email;
    private boolean logined = false;
    private boolean logoutAccount = false;  //账号是否注销
    private String userId;

    public boolean getLogined() {
        // When the product has user accounts turned off, this reports logged-out whatever the
        // stored flag says.
        if (!ProductConfigRegistry.productConfig.enableUserAccount()) {
            return false;
        }
        return logined;
    }

    public void setLogined(boolean logined) {
        this.logined = logined;
    }

    public String getUserID() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public static DallaTiaApplication getInstance() {
        return sInstance;
    }

    private OneTimeWorkRequest releaseP2PWorker;
    private OneTimeWorkRequest logoutWorker;
    // One thread for every foreground's work-state listener, not a new one each time.
    private final Executor workInfoExecutor = Executors.newSingleThreadExecutor();

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            LogUtils.d(TAG, "add " + activity.getComponentName().getClassName());
            // Paired with the removal in onActivityDestroyed; the set's size is the count of live
            // activities.
            ACTIVITIES.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LogUtils.d(TAG, "remove " + activity.getComponentName().getClassName());
            ACTIVITIES.remove(activity);
            // Fires once the last tracked activity is destroyed, e.g. the user backs out of the
            // only remaining screen, so observers can treat it as leaving the app.
            if (ACTIVITIES.size() == 0) {
                LogUtils.d(TAG, "activity set empty");
                EventBus.getInstance().post(new ActionEvent(RSDefine.ActionEventType.ObserveExitApp, 0));
            }
        }
    };

    /**
     * Starts true so code reading it before the first ON_START sees the app as not visible;
     * written only by the two lifecycle handlers and read from the worker listener's main-thread
     * callback.
     */
    public static volatile boolean isAppBackgrounded = true;
    private Disposable forceUpgradeTask;
    /**
     * Once set by the timer it is never cleared here, so the upgrade prompt is offered at most
     * once per process lifetime.
     */
    public static boolean forceUpgradeTaskDone = false;

    private void initXCrash() {
        // The same callback serves Java crashes, native crashes and ANRs. After logging each
        // parsed tombstone field it closes the log so buffered lines are flushed, then finishes
        // every tracked activity and kills the process.
        ICrashCallback callback = (logPath, emergency) -> {
            LogUtils.e(TAG,"ICrashCallback, logPath: %s, emergency: %s", logPath, emergency);
            Map<String, String> infos = TombstoneParser.parse(logPath, emergency);
            Iterator<Map.Entry<String, String>> iterator = infos.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                LogUtils.e(TAG + "_XCrash","%s : %s", entry.getKey(), entry.getValue());
            }

            LogUtils.close();
            finishAllActivity();
        };
        // Each of the three rethrow flags is true, so the crash still reaches the system after the
        // callback; crash files go to AppFileUtils.crashLogDir, which onCreate prepares through
        // initFileDir before this runs.
        XCrash.init(this, new XCrash.InitParameters()
                .setAppVersion(String.valueOf(701))
                .setJavaRethrow(true)
                .setJavaLogCountMax(30)
                .setJavaDumpAllThreadsWhiteList(new String[]{"^main$", "^Binder:.*", ".*Finalizer.*"})
                .setJavaDumpAllThreadsCountMax(30)
                .setLogDir(AppFileUtils.crashLogDir)
                .setJavaCallback(callback)
                .setNativeRethrow(true)
                .setNativeLogCountMax(30)
                .setNativeDumpAllThreadsWhiteList(new String[]{"^xcrash\\.sample$", "^Signal Catcher$", "^Jit thread pool$", ".*(R|r)ender.*", ".*Chrome.*"})
                .setNativeDumpAllThreadsCountMax(30)
                .setNativeCallback(callback)
                .setAnrRethrow(true)
                .setAnrLogCountMax(30)
                .setAnrCallback(callback)
                .setPlaceholderCountMax(3)
                .setPlaceholderSizeKb(512)
                .setLogFileMaintainDelayMs(1000));
    }

    /**
     * Called on background so a timer started on foreground never fires while the app is hidden;
     * disposing an already disposed or never-started task is skipped by the null and isDisposed
     * checks.
     */
    private void cancelTimerForceUpgradeTask() {
        if (!ProductConfigRegistry.isAiColorApp()) {
            return;
        }
        LogUtils.i(TAG, "call cancelTimerForceUpgradeTask...");
        if (forceUpgradeTask != null && !forceUpgradeTask.isDisposed()) {
            forceUpgradeTask.dispose();
        }
    }

    private void timerForceUpgradeTask() {
        if (!ProductConfigRegistry.isAiColorApp()) {
            return;
        }
        if (forceUpgradeTaskDone) {
            return;
        }

        LogUtils.i(TAG, "call timerForceUpgradeTask...");
        // The timer is started on every foreground until it has fired once. Because background
        // disposes it, the prompt only appears after the app has stayed visible for the full 30000
        // ms.
        forceUpgradeTask = CountdownTimer.time(30000L, new CountdownTimer.CountdownListener() {
            @Override
            public void doNext(long time) {
                // Marked done before the device scan, so the prompt is not scheduled again even if
                // no device needs upgrading.
                forceUpgradeTaskDone = true;
                List<RSDevice> deviceList = DeviceRepostiory.INSTANCE.getList();
                List<RSDevice> forceUpgradeDeviceList = new ArrayList<>();
                for (RSDevice device : deviceList) {
                    // Only devices whose check state is IPC_CHECKED or CHECKED are collected;
                    // every other state is left out of the prompt and the batch upgrade.
                    if (device.forceUpgradeState.getValue() == ForceUpgradeState.IPC_CHECKED || device.forceUpgradeState.getValue() == ForceUpgradeState.CHECKED) {
                        forceUpgradeDeviceList.add(device);
                    }
                }
                if (forceUpgradeDeviceList.size() > 0) {
                    LogUtils.i(TAG, "timerForceUpgradeTask forceUpgradeDeviceList need upgrade...");
                    StringBuilder contentBuilder = new StringBuilder();
                    contentBuilder.append(StringUtils.getString(R.string.IDS_IPC_FORCED_UPGRADE_PROMPT));
                    // Each device adds one line after the prompt text. An IPC shows only its name;
                    // any other type shows name, colon and its channels joined by commas, e.g.
                    // name "Front" with channels ["1","3"] gives "Front:1,3", and null channels
                    // give "Front:".
                    for (RSDevice device : forceUpgradeDeviceList) {
                        contentBuilder.append("\n");
                        if (device.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                            contentBuilder.append(device.getModel().getDevName());
                        } else {
                            List<String> chs = device.forceUpgradeChs.getValue();
                            if (chs == null) chs = new ArrayList<>();
                            contentBuilder.append(device.getModel().getDevName());
                            contentBuilder.append(":");
                            for (int i = 0; i < chs.size(); i++) {
                                contentBuilder.append(chs.get(i));
                                if (i != chs.size() - 1) {
                                    contentBuilder.append(",");
                                }
                            }
                        }
                    }
                    // The dialog is built on whatever activity is on top when the timer fires,
                    // cast to AppCompatActivity. It cannot be cancelled or dismissed by touching
                    // outside, so the only listener path is onConfirm.
                    ForceUpgradeDialog.Builder builder = new ForceUpgradeDialog.Builder((AppCompatActivity) ActivityUtils.getTopActivity())
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setTextContent(contentBuilder.toString())
                            .setListener(new ForceUpgradeDialog.Builder.OnListener() {
                                @Override
                                public void onConfirm(Dialog dialog, int index) {
                                    // Upgrades exactly the list collected when the timer fired,
                                    // not the device states at the time of confirming.
                                    ForceUpgradeUtils.batchForcedUpgrade(forceUpgradeDeviceList);
                                }
                            });
                    builder.show();
                } else {
                    LogUtils.i(TAG, "timerForceUpgradeTask forceUpgradeDeviceList is Empty");
                }
            }
        });
    }

    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes from secondary dex files can be loaded by
        // anything onCreate touches.
        MultiDex.install(this);
    }

    @Override public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Runs first because productConfig is read later in onCreate, in getLogined and in the
        // upgrade and SDK setup.
        ProductConfigRegistry.initProduct();
        // Must precede the AppUtils, ProcessUtils and DeviceUtils calls below, which rely on the
        // context stored here.
        Utils.init(this);
        AppFileUtils.initFileDir();
        String curProcessName = AppFileUtils.getCurProcessName(this);
        String logFileName = AppUtils.getAppName();
        // Gives each process its own log file: for a process named "pkg:push" the text after the
        // colon is appended, giving "<AppName>_push"; the main process has no colon and uses the
        // app name alone.
        if (curProcessName.contains(":")) {
            logFileName += "_" + curProcessName.substring(curProcessName.indexOf(":") + 1);
        }
        LogUtils.init(this, logFileName, AppFileUtils.logDir);
        LogUtils.i(TAG, "onCreate isMain: " + ProcessUtils.isMainProcess());
        LogUtils.i(TAG, "init RSLog " + "&& " + "curProcessName: %s, logFileName: %s", curProcessName, logFileName);

        if (ProcessUtils.isMainProcess()) {//main 进程
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            // Registers this class for process-wide ON_START and ON_STOP, which drive
            // onAppForegrounded and onAppBackgrounded.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
            ModuleUtils.INSTANCE.init(this);
            if (ProductConfigRegistry.productConfig.enableUserAccount()) {
                LoginManager.init(this);
            }
            LogUtils.i(TAG, "onCreate SDK :" + JniHandler.getSdkVersion());
            LogUtils.i(TAG, "onCreate IP Address(IPv4) :" + NetworkUtils.getIPAddress(true));
            LogUtils.i(TAG, "onCreate, AppVersion: %s, BuildNumber: %s, BuildDate: %s, Device Manufacturer: %s, Model: %s, Android VersionName：%s", "5.0.2", "build002", "20241022", DeviceUtils.getManufacturer(), DeviceUtils.getModel(), DeviceUtils.getSDKVersionName());

            mPhoneUid = PreferenceUtils.getString(this, "phone_uid", "");
            // The id is generated only when none was stored, so it stays the same across launches;
            // removing the dashes from the 36-character random UUID leaves 32 hex characters.
            if (TextUtils.isEmpty(mPhoneUid)) {
                mPhoneUid = UUID.randomUUID().toString();
                mPhoneUid = mPhoneUid.replace("-", "");
                PreferenceUtils.setString(this, "phone_uid", mPhoneUid);
            }

            BuglyUtils.initBuglyCrashReport(getApplicationContext());
            // Crash reporting is set up first, then switched on only if the stored preference is
            // true; it defaults to off.
            boolean enableBugly = PreferenceUtils.getBoolean(this, "enableBugly", false);
            BuglyUtils.enableBugly(this, enableBugly);

            registerBaiduReceiver();
            registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
            initNetworkStateListener();
            // The SDK is initialised before the first ON_START can reach enableTutkManyConnection
            // and loginAllDevices.
            initRSSdk();
            initXCrash();
        }
    }

    private void initNetworkStateListener() {
        NetworkStateUtil.INSTANCE.init(this);
        // observeForever has no lifecycle owner, so this observer lives as long as the process.
        NetworkStateUtil.INSTANCE.getNetState().observeForever(new Observer<NetworkStateUtil.NetworkState>() {
            @Override
            public void onChanged(@Nullable NetworkStateUtil.NetworkState state) {
                if (state == null) {
                    return;
                }
                if ("".equals(mNetState)) {
                    LogUtils.i(TAG, "NetWork init state [%s] ", state.getType());
                } else {
                    LogUtils.i(TAG, "NetWork changed pre state [%s] changed state [%s] ", mNetState, state.getType());
                    // A reset happens only when the type differs from the previous one and is not
                    // "unknown". Wifi to unknown does not reset, but mNetState still becomes
                    // "unknown", so the later unknown to wifi step does.
                    if (!mNetState.equals(state.getType()) && !state.getType().equals("unknown")) {
                        LogUtils.i(TAG, "NetWork changed pre state [%s], call resetConnection", mNetState);
                        DeviceRepostiory.INSTANCE.resetConnection();
                    }
                }
                // Updated after the comparison so the next callback compares against this state,
                // including "unknown".
                mNetState = state.getType();
            }
        });
    }

    private void initRSSdk() {
        // The model file paths and key produced here go straight into the SDK's JSON config.
        AecModelUtils.AecModel aecModel = AecModelUtils.initAecModel(this);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rs_audio_aec_model1_file", aecModel.model1File);
            jsonObject.put("rs_audio_aec_model2_file", aecModel.model2File);
            jsonObject.put("rs_audio_aec_model_key", aecModel.modelKey);
            jsonObject.put("near_vol", 1);
            // Lets the product config add its own P2P server fields to the same object before it
            // is serialised.
            ProductConfigRegistry.productConfig.getP2PServerParam(jsonObject);
            // Sits inside the try, so if any put fails the SDK is never initialised and the
            // exception is only printed.
            JniHandler.rs_sdk_wrapper_init(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void registerBaiduReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.client.taiwanboss.baidu.push.proxy.message.RECEIVE");
        // On API 26 and above the receiver is registered with RECEIVER_NOT_EXPORTED, so it does
        // not accept broadcasts sent by other apps; older releases use the call without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(new BaiduPushProxyReceiver(), filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(new BaiduPushProxyReceiver(), filter);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START) public void onAppForegrounded() {
        // When ProcessUtils.isMainProcess() is false, both lifecycle handlers return before touching any state.
        if (!ProcessUtils.isMainProcess()) {
            LogUtils.i(TAG, "onAppForegrounded Baidu process>>>>>>>>>>> nothing to do ");
            return;
        }
        isAppBackgrounded = false;
        LogUtils.i(TAG, "App in foreground");
        // Cancels the background work first so a delayed release cannot run while the app is
        // visible.
        stopWorker();
        // Does nothing if the SDK mode is already on; if the release worker later turns out to
        // have succeeded, the listener in stopWorker calls it again.
        enableTutkManyConnection();
        LogUtils.i(TAG, "loginAllDevices");
        DeviceRepostiory.INSTANCE.loginAllDevices();
        EventBus.getInstance().post(new ActionEvent(RSDefine.ActionEventType.ObserveForeground));
        // Started last, after devices are asked to log in, so their upgrade states can be filled
        // in during the 30-second wait.
        timerForceUpgradeTask();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP) public void onAppBackgrounded() {
        if (!ProcessUtils.isMainProcess()) {
            LogUtils.i(TAG, "onAppBackgrounded Baidu process>>>>>>>>>>> nothing to do ");
            return;
        }
        LogUtils.i(TAG, "App in background");
        isAppBackgrounded = true;
        EventBus.getInstance().post(new ActionEvent(RSDefine.ActionEventType.ObserveBackground));
        // Replaces any earlier work chain with a new one on each background transition.
        startWorker();
        cancelTimerForceUpgradeTask();
    }

    private void stopWorker() {
        WorkManager workManager = WorkManager.getInstance(this);
        // A held request means it was enqueued in this process. Its state is read asynchronously
        // and the request is then cancelled whatever the state.
        if (releaseP2PWorker != null) {
            ListenableFuture<WorkInfo> releaseP2PWorkerFuture = workManager.getWorkInfoById(releaseP2PWorker.getId());
            releaseP2PWorkerFuture.addListener(new Runnable() {
                @Override
                public void run() {
                    try {
                        WorkInfo workInfo = releaseP2PWorkerFuture.get();
                        if (workInfo.getState().isFinished()) {
                            // SUCCEEDED means the release already ran, so the SDK mode must be
                            // turned on again; this is posted to the main thread, and
                            // isAppBackgrounded is checked there in case the app was hidden again
                            // meanwhile.
                            if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                                LogUtils.i(TAG, "releaseP2PWorkerFuture finish will call enableTutkManyConnection");
                                Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                                    mSdkInited = false;
                                    if (!isAppBackgrounded) {
                                        enableTutkManyConnection();
                                    }
                                });
                            }
                        }
                        LogUtils.i(TAG, "releaseP2PWorkerFuture >>>> state " + workInfo.getState() + " anyway cancel it");
                        workManager.cancelWorkById(releaseP2PWorker.getId());
                    } catch (Exception e) {
                        LogUtils.e(TAG, "releaseP2PWorkerFuture listener", e);
                    }
                }
            }, workInfoExecutor);
        } else {
            // Without a held request, e.g. after the process restarted, pending work is found by
            // tag instead.
            workManager.cancelAllWorkByTag("ReleaseP2PWorker");
        }

        if (logoutWorker != null) {
            LogUtils.i(TAG, "cancel logoutWorker");
            workManager.cancelWorkById(logoutWorker.getId());
        } else {
            workManager.cancelAllWorkByTag("LogoutWorker");
        }
    }

    private void startWorker() {
        WorkManager workManager = WorkManager.getInstance(this);
        // Clears work left from an earlier background so only one chain is pending at a time.
        workManager.cancelAllWorkByTag("ReleaseP2PWorker");
        workManager.cancelAllWorkByTag("LogoutWorker");

        // Each constraint is relaxed, so the work is held back only by the initial delay.
        Constraints.Builder builder = new Constraints.Builder().setRequiredNetworkType(NetworkType.NOT_REQUIRED).setRequiresBatteryNotLow(false).setRequiresStorageNotLow(false).setRequiresCharging(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setRequiresDeviceIdle(false);
        }
        Constraints constraints = builder.build();

        releaseP2PWorker = new OneTimeWorkRequest.Builder(ReleaseP2PWorker.class).setConstraints(constraints).setInitialDelay(10, TimeUnit.SECONDS).addTag("ReleaseP2PWorker").build();

        logoutWorker = new OneTimeWorkRequest.Builder(LogoutWorker.class).setConstraints(constraints).setInitialDelay(10, TimeUnit.SECONDS).addTag("LogoutWorker").build();

        // The release request is a dependent of the logout request, so WorkManager runs it only
        // after logout succeeds; each has a 10-second delay, giving about 20 seconds in all when
        // both run on time.
        workManager.beginWith(logoutWorker).then(releaseP2PWorker).enqueue();
    }

    private void enableTutkManyConnection() {
        if (!mSdkInited) {
            // many-connection mode is switched on once there are 16 or more TUTK P2P devices
            int tutkDeviceCount = DeviceRepostiory.INSTANCE.getTutkP2pDeviceCount();
            LogUtils.i(TAG, "call JniHandler.rs_enable_tutk_many_connection(%b), tutkDeviceCount: %d", tutkDeviceCount >= 16, tutkDeviceCount);
            // A return of 0 marks success; any other value leaves mSdkInited false, so the next
            // foreground tries again. For example 20 devices pass true and 5 pass false.
            mSdkInited = JniHandler.rs_enable_tutk_many_connection(tutkDeviceCount >= 16) == 0;
        }
    }

    /**
     * Used by the crash callback. Activities are finished, the set is cleared, and the process is
     * then killed, so nothing after this call runs.
     */
    public static void finishAllActivity() {
        for (Activity activity : ACTIVITIES) {
            if (activity != null) {
                activity.finish();
            }
        }
        ACTIVITIES.clear();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public String getPhoneUid() {
        return mPhoneUid;
    }

    /**
     * The biometric flag lives only in this field; nothing in this class loads or stores it.
     */
    public boolean getBiometric() {
        return biometric;
    }

    public void setBiometric(boolean biometric) {
        this.biometric = biometric;
    }

    private boolean biometric = false;

    /**
     * Tracks whether the account was deleted, held in memory like the login flag and never reset
     * by this class.
     */
    public boolean isLogoutAccount() {
        return logoutAccount;
    }

    public void setLogoutAccount(boolean logoutAccount) {
        this.logoutAccount = logoutAccount;
    }
}
