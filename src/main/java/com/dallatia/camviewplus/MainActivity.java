/*
 * Hosts the app's main screen: it swaps tagged fragments in one content frame, routes alarm
 * notifications and imported device data that arrive by intent to live view or remote playback,
 * and puts startup behind a password or biometric check. onCreate restores the current tag, runs
 * the lock check and starts push, notification, volume and network setup. onNewIntent stores a new
 * intent in a field, and onResume then subscribes to the RxJava bus and handles that pending
 * intent through operationIntent. Every screen switch goes through changeFragment, which maps a
 * tag to a fragment and hands it to addFragment. The live fragment is only detached when left;
 * other fragments are removed.
 */
package com.dallatia.camviewplus;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.android.pushservice.PushManager;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.dallatia.camviewplus.about.AboutFragment;
import com.dallatia.camviewplus.about.PrivacyPolicyActivity;
import com.dallatia.camviewplus.base.BaseActivity;
import com.dallatia.camviewplus.bus.EventBus;
import com.dallatia.camviewplus.customwidget.dialog.CustomDialog;
import com.dallatia.camviewplus.customwidget.dialog.CustomDialogAction;
import com.dallatia.camviewplus.customwidget.tutorialview.DeviceTutorialView;
import com.dallatia.camviewplus.db.GreenDaoHelper;
import com.dallatia.camviewplus.file.FileFragment;
import com.dallatia.camviewplus.help.HelpFragment;
import com.dallatia.camviewplus.live.LiveFragment;
import com.dallatia.camviewplus.live.group.EditGroupFragment;
import com.dallatia.camviewplus.local.FingerPasswdActivity;
import com.dallatia.camviewplus.local.LocalFragment;
import com.dallatia.camviewplus.local.PassWordChangeActivity;
import com.dallatia.camviewplus.model.AlarmInfoModel;
import com.dallatia.camviewplus.model.DeviceModel;
import com.dallatia.camviewplus.model.data.ActionEvent;
import com.dallatia.camviewplus.model.data.AlarmInfoRepostiory;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.RSAlarmInfo;
import com.dallatia.camviewplus.model.data.RSChannel;
import com.dallatia.camviewplus.model.data.RSDefine;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.model.data.RSGroup;
import com.dallatia.camviewplus.notification.NotificationFragment;
import com.dallatia.camviewplus.notification.service.PNotificationService;
import com.dallatia.camviewplus.notification.service.PushRegisterIntentService;
import com.dallatia.camviewplus.playback.PlaybackEvent;
import com.dallatia.camviewplus.playback.RemotePlayActivity;
import com.dallatia.camviewplus.playback.RemotePlayBackFragment;
import com.dallatia.camviewplus.remotesetting.RemoteSettingFragment;
import com.dallatia.camviewplus.serverlist.ServerListFragment;
import com.dallatia.camviewplus.utils.AppFileUtils;
import com.dallatia.camviewplus.utils.BiometricUtils;
import com.dallatia.camviewplus.utils.BuglyUtils;
import com.dallatia.camviewplus.utils.GsonUtil;
import com.dallatia.camviewplus.utils.LogUtils;
import com.dallatia.camviewplus.utils.AlarmDateUtils;
import com.dallatia.camviewplus.utils.NetworkStateUtil;
import com.dallatia.camviewplus.utils.NetworkUtils;
import com.dallatia.camviewplus.utils.NotificationPlayTimeUtils;
import com.dallatia.camviewplus.utils.PreferenceUtils;
import com.dallatia.camviewplus.utils.SnapShotLayoutCallback;
import com.dallatia.camviewplus.utils.VolumeHelper;
import com.dallatia.camviewplus.utils.configapp.ProductConfigRegistry;
import com.dallatia.common.security.CipherProvider;
import app.notification.push.AlarmModelFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import dialog.CommonDialog;

import navigation.NavigationCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NavigationCallback so fragments can ask for a screen change, and
 * SnapShotLayoutCallback so they can borrow a full-size overlay frame inside the content frame.
 */
public class MainActivity extends BaseActivity implements NavigationCallback, SnapShotLayoutCallback {

    /**
     * Bound by ButterKnife in onCreate. It holds the fragments, is the parent of the snapshot
     * overlay, and its postDelayed queue carries the delayed alarm-record writes, so it must be
     * bound before any of those run.
     */
    @BindView(R.id.contentFrame)
    FrameLayout mContentLayout;
    public DrawerLayout mDrawerLayout;
    private static final String TAG = "MainActivity";
    /**
     * Bundle key under which onSaveInstanceState stores currentTag, so onCreate can reopen the
     * same screen after recreation.
     */
    private static final String KEY_CUR_TAG = "key_current_tag";
    /**
     * The fragment on screen and its tag. addFragment sets both right after committing a switch
     * and compares the requested tag with currentTag to skip a switch to the screen already shown.
     */
    private Fragment mCurrentFragment;
    private String currentTag;
    private FrameLayout mSnapShotLayout;
    private Disposable mDisposable;
    /**
     * Set when validateProcess starts the lock screen, and cleared only on a RESULT_OK in
     * onActivityResult. While it is true, operationIntent returns at once, so a pending intent
     * waits until the user is unlocked.
     */
    private boolean mValidatePassWord;//标识是否启动口令验证

    /**
     * Language captured on every onResume; onConfigurationChanged compares it with the current one
     * to detect a language change.
     */
    private String mLanguage;
    
    /**
     * Defaults to true and is read from the launching intent only on first creation; after
     * recreation the default stays. It is passed into the arguments of a newly built LiveFragment.
     */
    private boolean isUpgradeFromCloudUserVersion = true;//判断是否是从cloud user 版本升级过来

    /**
     * Keeps a second migration dialog from stacking on one already shown; set after showing and
     * cleared when either button is pressed.
     */
    private boolean isShowMigrateDialog = false;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean autoContentFitSystemWindow() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // Launchers set source bounds when starting the activity from an icon; here that is
            // only logged.
            Rect rect = intent.getSourceBounds();
            if (rect != null) {
                LogUtils.i(TAG, "Start from Launcher");
            }
        }
        // The database is checked and initialised before the repositories used later in onCreate
        // and in the fragments are touched.
        GreenDaoHelper.checkDbAndInit();
        ButterKnife.bind(this);
        registerEvent();
        // A first launch opens "Live"; after recreation the saved tag is reused. Because
        // currentTag is null again at that point, addFragment does not skip, and the fragment
        // restored by the manager is found by tag and reused.
        String tag = savedInstanceState == null ? "Live" : savedInstanceState.getString(KEY_CUR_TAG);
        if (savedInstanceState == null) {
            isUpgradeFromCloudUserVersion = getIntent().getBooleanExtra("upgradeVersionFromCloudUser", true);
        }
        changeFragment(tag, null);
        // The lock screen, if any, is only started here; the setup calls below still run at once
        // because startActivityForResult does not block.
        validateProcess();
        initBaiduPush();
        initNotification();
        VolumeHelper.getManager().init(getApplicationContext());
        observeNetworkState();
        DeviceRepostiory.INSTANCE.getCloudP2PDevList();
    }

    /**
     * Holds the latest intent from onNewIntent until operationIntent consumes it on the next
     * resume. When it is null, operationIntent falls back to getIntent().
     */
    Intent onNewIntent = null;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.e(TAG, "onNewIntent");
        onNewIntent = intent;
        if (onNewIntent != null) {
            Rect rect = onNewIntent.getSourceBounds();
            if (rect != null) {
                LogUtils.i(TAG, "[onNewIntent] from Launcher");
            }
            // The online-device extra switches to the server list right away; alarm and import
            // extras of the same intent are handled later by operationIntent, since onResume
            // follows onNewIntent.
            Boolean isFromOnLineDev = intent.getBooleanExtra("isFromOnLineDevice", false);
            if (isFromOnLineDev) {
                changeFragment("server_list", null);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLanguage = AppFileUtils.getAppSupportLanguageSend2Web();
        // Subscribed on every resume and disposed in onPause, so bus events are acted on only
        // while the activity is in the foreground.
        initRxBus();
        // A fresh, detached snapshot container is made on each resume, unless the last one is still
        // attached: that one is kept so removeSnapShotLayout can still take it off. addSnapShotLayout
        // attaches it when needed.
        if (mSnapShotLayout == null || mSnapShotLayout.getParent() == null) {
            mSnapShotLayout = new FrameLayout(this);
        }
        // Runs last, after the snapshot container exists, because alarm handling can switch to the
        // live fragment, which may use it.
        operationIntent();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CUR_TAG, currentTag);
    }

    @Override
    protected void onDestroy() {
        // Undoes registerEvent from onCreate before the base class tears down; the volume helper
        // set up in onCreate is released here too.
        unRegisterEvent();
        VolumeHelper.getManager().release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back has three levels: an open tutorial overlay is removed first; on the live screen
        // back asks whether to quit; on any other screen it returns to "Live".
        if (getTutorialView() != null) {
            removeTutorialView();
        } else if (mCurrentFragment instanceof LiveFragment) {
            exit();
        } else {
            changeFragment("Live", null);
            if (ScreenUtils.isPortrait()) {
                onDrawerSlideOpenAble(true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    /**
     * Shows a non-cancelable confirmation. Confirm dismisses it and finishes the activity; cancel
     * only dismisses it.
     */
    private void exit() {
        CustomDialog.MessageDialogBuilder builder = new CustomDialog.MessageDialogBuilder(this);
        builder.setTitle(R.string.AUTHORITY_NOTICE_TITLE)
                .setMessage(R.string.PERMISSION_EXIT_APP)
                .setCancelable(false)
                .addAction(0, R.string.IDS_CONFIRM, 0, new CustomDialogAction.ActionListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setLeftAction(R.string.IDS_CANCEL, 2, new CustomDialogAction.ActionListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    private void initRxBus() {
        // Events are received on the main thread because processServerListVideo goes on to commit
        // fragment transactions. Only ProcessServerListVideo events carrying a Bundle are handled;
        // all others are ignored.
        mDisposable = EventBus.getInstance()
                .register(ActionEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ActionEvent>() {
                    @Override
                    public void accept(ActionEvent actionEvent) throws Exception {
                        RSDefine.ActionEventType eventType = actionEvent.getEventType();
                        if (RSDefine.ActionEventType.ProcessServerListVideo.equals(eventType)) {
                            Object obj = actionEvent.getObject();
                            if (obj instanceof Bundle) {
                                Bundle bundle = (Bundle) obj;
                                processServerListVideo(bundle);
                            }
                        }
                    }
                });
    }

    /**
     * Asks once whether to join the user experience plan, and only when the product config enables
     * it. Allow turns crash reporting on and then shows the server-list tutorial; deny turns it
     * off.
     */
    private void joinUserExperiencePlan() {
        if (!ProductConfigRegistry.productConfig.isShowUserPlan()) {
            return;
        }
        boolean showUserPlan = PreferenceUtils.getBoolean(MainActivity.this, "showuserplan", false);
        if (!showUserPlan) {
            CustomDialog.MessageDialogBuilder builder = new CustomDialog.MessageDialogBuilder(this);
            builder.setMessage(getUserPlanClickableSpan()).setCancelable(false)
                    .addAction(0, R.string.FACE_DATA_POLICY_ALLOW, 0, new CustomDialogAction.ActionListener() {
                        @Override
                        public void onClick(CustomDialog dialog, int which) {
                            BuglyUtils.enableBugly(MainActivity.this, true);
                            dialog.dismiss();
                            // 弹出客户端设备框指导用户使用客户端app
                            DeviceTutorialView.showServerListTutorialView(MainActivity.this);
                        }
                    }).setLeftAction(R.string.FACE_DATA_POLICY_DENY, 2, new CustomDialogAction.ActionListener() {
                @Override
                public void onClick(CustomDialog dialog, int which) {
                    BuglyUtils.enableBugly(MainActivity.this, false);
                    dialog.dismiss();
                }
            });
            builder.show();
            // The flag is written as soon as the dialog is shown, not when a button is pressed, so
            // the question is not asked again even if the app closes while it is open.
            PreferenceUtils.setBoolean(MainActivity.this, "showuserplan", true);
        }
    }

    /**
     * Builds the dialog text: the plan description, a newline, then the privacy title. The same
     * range, from the end of the first part to the end of the whole text, gets an underline, a
     * click that opens PrivacyPolicyActivity and blue text. When no privacy URL is configured the
     * title is empty, so with a 40-character first part the range is 40..40 and all three spans
     * cover nothing.
     */
    private SpannableString getUserPlanClickableSpan() {
        String first = getString(R.string.RS_APP_JOIN_USER_PLAN_DESCRIPTION) + "\n";

        String privacyTitle = "";
        if (!TextUtils.isEmpty(ProductConfigRegistry.productConfig.getPrivacyPolicyUrl())) {
            privacyTitle = getString(R.string.ABOUT_PRIVACY_TITLE);
        }

        SpannableString spanableInfo = new SpannableString(first + privacyTitle);

        UnderlineSpan underLineSpan = new UnderlineSpan();
        spanableInfo.setSpan(underLineSpan, first.length(), (first + privacyTitle).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent policyIntent = new Intent(MainActivity.this, PrivacyPolicyActivity.class);
                startActivity(policyIntent);
            }
        };

        spanableInfo.setSpan(clickableSpan, first.length(), (first + privacyTitle).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLUE);
        spanableInfo.setSpan(colorSpan, first.length(), (first + privacyTitle).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanableInfo;
    }

    private void initBaiduPush() {
        LogUtils.i(TAG, "=============>> initBaiduPush");
        // A one-item Observable moves PushManager.startWork onto the scheduler from Schedulers.io()
        // instead of running it inline.
        Observable.just(1).observeOn(Schedulers.io()).subscribe(
                integer -> PushManager.startWork(getApplicationContext(),
                        0, "YOUR_BAIDU_PUSH_API_KEY"));
    }

    private void initNotification() {
        AlarmModelFactory.initNotification(getApplicationContext());
    }

    @Override
    public void changeFragmentCallback(String type, @Nullable Object obj) {
        changeFragment(type, obj);
    }

    /**
     * 切换到 type 对应的界面 fragment
     *
     * @param type: 界面的 tag
     * @param obj   : 与每个界面相关的参数，如RSGroup
     */
    private void changeFragment(@NonNull String type, @Nullable Object obj) {
        // Works in two steps: the tag is mapped to an internal position number, then the position
        // picks which fragment class to build when none exists yet. An existing instance is reused
        // as it is, except that the live fragment takes a Bundle obj as new arguments. For
        // edit_group and server_list, obj is applied only when a new instance is created.
        int pos = -1;
        // Finding the fragment by tag lets an instance still held by the manager, such as the
        // detached live fragment or one restored after recreation, be reused; exists tells
        // addFragment to show it instead of adding it.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(type);
        boolean exists = false;
        if (fragment != null) {
            LogUtils.i(TAG, "changeFragment has found " + type);
            exists = true;
        }
        switch (type) {
            case "Live":
                pos = 4;
                break;
            case "edit_group":
                pos = 0;
                break;
            case "server_list":
                pos = 3;
                break;
            case "local_setting":
                pos = 1;
                break;
            case "remote_setting":
                pos = 2;
                break;
            case "Notifications":
                pos = 8;
                break;
            case "file":
                pos = 5;
                break;
            case "help":
                pos = 6;
                break;
            case "about":
                pos = 7;
                break;
        }

        // An unknown tag leaves pos at -1 and falls to default, so the fragment is used only if
        // the manager already held one under that tag.
        switch (pos) {
            case 4:
                if (fragment == null) {
                    fragment = LiveFragment.newInstance();
                    // A new live fragment gets the recreate flag and the cloud-user upgrade flag
                    // taken from the launching intent.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("KEY_RECREATE", true);
                    bundle.putBoolean("upgradeVersionFromCloudUser", isUpgradeFromCloudUserVersion);
                    fragment.setArguments(bundle);
                }
                // A Bundle obj replaces the arguments wholesale, so the two default flags above
                // are dropped when one is passed.
                if (obj instanceof Bundle) {
                    fragment.setArguments((Bundle) obj);
                }
                break;
            case 0:
                if (fragment == null) {
                    fragment = EditGroupFragment.newInstance();
                    // Here obj must be an RSGroup or null; any other type fails the cast.
                    if (obj != null) {
                        EditGroupFragment editFragment = (EditGroupFragment) fragment;
                        editFragment.setRsGroup((RSGroup) obj);
                    }
                }
                break;
            case 3:
                if (fragment == null) {
                    fragment = ServerListFragment.newInstance();
                    // Only a Boolean obj is used, stored as "first_empty_dev"; any other obj is
                    // ignored.
                    if (obj instanceof Boolean) {
                        boolean forceFirstDevice = (boolean) obj;
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("first_empty_dev", forceFirstDevice);
                        fragment.setArguments(bundle);
                    }
                }
                break;
            case 1:
                if (fragment == null) {
                    fragment = LocalFragment.newInstance();
                }
                break;
            case 2:
                if (fragment == null) {
                    fragment = RemoteSettingFragment.newInstance();
                }
                break;
            case 8:
                if (fragment == null) {
                    fragment = NotificationFragment.newInstance();
                }
                break;
            case 5:
                if (fragment == null) {
                    fragment = FileFragment.newInstance();
                }
                break;
            case 6:
                if (fragment == null) {
                    fragment = HelpFragment.newInstance();
                }
                break;
            case 7:
                if (fragment == null) {
                    fragment = AboutFragment.newInstance();
                }
                break;
            default:
                break;
        }

        if (fragment == null) {
            return;
        }
        addFragment(fragment, type, exists);
        LogUtils.i(TAG, "changeFragment " + type);
    }

    /**
     * Only the live fragment survives navigation. For example, Live to file hides and detaches
     * Live and adds file; file to help removes file; help back to Live shows and reattaches the
     * kept Live and removes help. Other screens are therefore built anew on each visit.
     */
    private void addFragment(Fragment fragment, String tag, boolean exists) {
        // A repeated request for the current tag is dropped here, so a different obj for the same
        // non-live screen has no effect.
        if (tag.equals(currentTag)) {
            // 当前已经在该页面
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment instanceof LiveFragment) {
            if (!exists) {
                // replace clears whatever the container holds and always files the fragment under
                // the tag "Live".
                transaction.replace(R.id.contentFrame, fragment, "Live");
            } else {
                transaction.show(fragment);
                transaction.attach(fragment);
            }
            if (mCurrentFragment != null) {
                LogUtils.i(TAG, "removeFragment===>>> " + mCurrentFragment.getTag());
                transaction.remove(mCurrentFragment);
            }
        } else {
            if (mCurrentFragment instanceof LiveFragment) {
                transaction.hide(mCurrentFragment);
                transaction.detach(mCurrentFragment);
            } else if (mCurrentFragment != null) {
                transaction.remove(mCurrentFragment);
            }
            if (exists) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.contentFrame, fragment, tag);
            }
        }
        // commit() is asynchronous and throws once the activity's state has been saved, so
        // switches must happen while the activity is active. The fields are updated at once,
        // before the transaction runs.
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE).commit();
        mCurrentFragment = fragment;
        currentTag = tag;
    }

    @Override
    public void addSnapShotLayout() {
        if (mSnapShotLayout.getParent() == null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mContentLayout.addView(mSnapShotLayout, layoutParams);
        }
    }

    @Override
    public void removeSnapShotLayout() {
        // Detaches the container and empties it, so the next addSnapShotLayout starts with no
        // leftover children.
        mContentLayout.removeView(mSnapShotLayout);
        mSnapShotLayout.removeAllViews();
    }

    @Override
    public FrameLayout getSnapShotLayout() {
        return mSnapShotLayout;
    }

    public void onDrawerSlideOpenAble(boolean openAble) {

    }

    @Override
    public void openDrawer(boolean open) {

    }

    /**
     * The lock screen is shown only when a password is set, the user is not logged in and the
     * account is not logged out. The fingerprint screen is used when it is enabled and biometrics
     * are available, the password screen otherwise, both with request code 0. Without a lock, the
     * privacy policy and the plan dialog are shown at once.
     */
    private void validateProcess() {
        boolean isSetPassword = PreferenceUtils.getBoolean(getApplicationContext(), "isSetPassword", false);
        boolean isSetFinger = PreferenceUtils.getBoolean(getApplicationContext(), "isSetFinger", false);
        LogUtils.e(TAG, "validateProcess setPassword: " + isSetPassword);
        if (isSetPassword && !DallaTiaApplication.getInstance().getLogined() && !DallaTiaApplication.getInstance().isLogoutAccount()) {
            mValidatePassWord = true;
            Intent intent = new Intent();
            if (isSetFinger && BiometricUtils.isBiometricAvailable(this)) {
                intent.setClass(this, FingerPasswdActivity.class);
            } else {
                intent.setClass(this, PassWordChangeActivity.class);
            }
            intent.putExtra("isClose", false);
            intent.putExtra("isFromMainActivity", true);
            startActivityForResult(intent, 0);
        } else {
            showPrivacyPolicy();
            joinUserExperiencePlan();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            mValidatePassWord = false;
            showPrivacyPolicy();
            joinUserExperiencePlan();
        } else {
            if (requestCode == 0) {
                Intent intent = new Intent();
                intent.setClass(this, PassWordChangeActivity.class);
                intent.putExtra("isClose", false);
                intent.putExtra("isFromMainActivity", true);
                intent.putExtra("isCancelFingerVerify", true);
                startActivityForResult(intent, 0);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mCurrentFragment != null && (mCurrentFragment instanceof LiveFragment || mCurrentFragment instanceof RemotePlayBackFragment)) {
            // getAction() includes pointer-index bits, so only the first finger down and the last
            // finger up match the two cases; extra pointers fall to default.
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (mCurrentFragment instanceof LiveFragment) {
                        ((LiveFragment) mCurrentFragment).setTouchDown(ev.getX());
                    } else {
                        ((RemotePlayBackFragment) mCurrentFragment).setTouchDown(ev.getX());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mCurrentFragment instanceof LiveFragment) {
                        ((LiveFragment) mCurrentFragment).setTouchUp(ev.getX(), ev.getY());
                    } else {
                        ((RemotePlayBackFragment) mCurrentFragment).setTouchUp(ev.getX(), ev.getY());
                    }
                    break;
                default:
                    break;
            }

        }
        return super.dispatchTouchEvent(ev);
    }

    private void observeNetworkState() {
        LogUtils.e(TAG, "networkType: " + NetworkUtils.getNetworkType());
        // Observed with the activity as lifecycle owner, so the observer is dropped on destroy;
        // changes are only logged.
        NetworkStateUtil.INSTANCE.getNotMeteredState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean notMetered) {
                LogUtils.i(TAG, "onChanged notMetered: " + notMetered);
            }
        });
    }

    /**
     * Handles the pending intent on each resume. Three alarm actions lead to alarm playback, and
     * an "importDeviceData" extra starts a device import. At the end both intent sources are
     * cleared, so the same intent is not handled again on the next resume.
     */
    private void operationIntent() {
        if (mValidatePassWord) // 启动口令校验
            return;
        if (onNewIntent == null) {
            onNewIntent = getIntent();
        }
        if (onNewIntent != null) {
            // A background alarm carries its model as JSON; it is stored and sent on to
            // PNotificationService, which is handed the ProcessPlayAlarmVideo action.
            if (RSDefine.ActionEventType.ProcessPlayBackgroudAlarmVideo.getValue().equals(onNewIntent.getAction())) {
                String info = onNewIntent.getStringExtra("AlarmInfoModel");
                if (!TextUtils.isEmpty(info)) {
                    AlarmInfoModel model = GsonUtil.fromJson(info, AlarmInfoModel.class);
                    startPlayAlarmVideoService(model);
                }
            } else if (RSDefine.ActionEventType.ProcessPlayAlarmVideo.getValue().equals(onNewIntent.getAction())) {
                Bundle bundle = onNewIntent.getExtras();
                // true means live view or playback is chosen by the alarm's age; the variant below
                // passes false and keeps the playModel given in the extras.
                processPlayAlarmVideo(bundle, true);
            } else if (RSDefine.ActionEventType.ProcessPlayModeAlarmVideo.getValue().equals(onNewIntent.getAction())) {
                Bundle bundle = onNewIntent.getExtras();
                processPlayAlarmVideo(bundle, false);
            }

            String json = onNewIntent.getStringExtra("importDeviceData");
            if (json != null) {
                // The server list opens in both cases, but the import prompt appears only when the
                // user is not logged in; when logged in, nothing is imported here.
                changeFragment("server_list", null);
                if (!DallaTiaApplication.getInstance().getLogined()) {
                    new CustomDialog.EdiTextListenerDialogBuilder.Builder(MainActivity.this)
                            .setConfirm(R.string.NOTIFICATIONS_DELETE_CONFORM)
                            .setListener(new CustomDialog.EdiTextListenerDialogBuilder.Builder.OnListener() {
                                @Override
                                public void onCancel(Dialog dialog) {

                                }

                                @Override
                                public void onConfirm(Dialog dialog, String str) {
                                    // The entered text and the payload's "data" field go to the
                                    // simple cipher, and the result is parsed as device data. Any
                                    // failure in parsing, decryption or import shows the failure
                                    // toast, and the dialog closes in every case.
                                    try {
                                        JSONObject jsonObject = new JSONObject(json);
                                        String jsonData = jsonObject.getString("data");
                                        String s = CipherProvider.getSimpleCipher().decrypt(str, jsonData);
                                        processDeviceInfo(s);
                                    } catch (Exception e) {
                                        ToastUtils.showShort(R.string.SERVERLIST_IMPORT_DEVICE_FAILED);
                                        e.printStackTrace();
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        }
        setIntent(null);
        onNewIntent = null;
    }

    /**
     * The text is nested: the outer object's "data" is a string holding JSON whose "Devices" is a
     * string holding a JSON array. Each entry needs Protocol, UserName, Password, Port as a
     * numeric string, and Address. A missing key or non-numeric port throws to the caller and
     * stops the remaining devices; a failed insert shows a toast and the loop goes on.
     */
    private void processDeviceInfo(String s) throws JSONException {
        JSONObject jsonObject = new JSONObject(s);
        String jsonData = jsonObject.getString("data");
        String devicesJson = new JSONObject(jsonData).getString("Devices");

        if (jsonData != null) {
            JSONArray jsonArray = new JSONArray(devicesJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject deviceJson = jsonArray.getJSONObject(i);
                DeviceModel readModel = new DeviceModel();
                String protocol = deviceJson.getString("Protocol");
                readModel.setUserName(deviceJson.getString("UserName"));
                readModel.setPassword(deviceJson.getString("Password"));
                readModel.setPort(Integer.parseInt(deviceJson.getString("Port")));
                readModel.setAddress(deviceJson.getString("Address"));

                DeviceRepostiory deviceRepostiory = DeviceRepostiory.INSTANCE;
                // A device index is taken before the protocol check, and only "private" entries
                // are inserted; others are built and dropped.
                readModel.setDeviceIndex(deviceRepostiory.getNextDeviceIndex());

                RSDevice rsDevice = new RSDevice(readModel);
                rsDevice.setAddCardDev(false);
                try {
                    if (protocol.equals("private")) {
                        deviceRepostiory.insertDevice(rsDevice);
                    }
                } catch (Exception e) {
                    ToastUtils.showShort(R.string.SERVERLIST_IMPORT_DEVICE_FAILED);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The update runs on the main thread about 30 ms later, through the content view's queue,
     * after the current message has finished.
     */
    private void updateRSAlarmInfoDelay(final RSAlarmInfo rsAlarmInfo) {
        mContentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                AlarmInfoRepostiory.INSTANCE.updateRSAlarmInfo(rsAlarmInfo);
            }
        }, 30);
    }

    /**
     * Same delayed main-thread post as the update above, but it stores the record (replacing one stored with its key).
     */
    private void insertRSAlarmInfoDelay(final RSAlarmInfo rsAlarmInfo) {
        mContentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                AlarmInfoRepostiory.INSTANCE.insertRSAlarmInfo(rsAlarmInfo);
            }
        }, 30);
    }

    /**
     * The alarm record is marked selected and saved. Storage, fan and power alarm types stop there
     * with nothing to play. Otherwise channels are resolved, and the alarm opens either in live
     * view, with the bundle as the live fragment's arguments, or in RemotePlayActivity through a
     * sticky playback event.
     */
    private void processPlayAlarmVideo(Bundle bundle, boolean needCheckAlarmTime) {
        if (bundle == null || bundle.isEmpty()) {
            return;
        }

        String destPlayModel = bundle.getString("playModel");
        RSAlarmInfo info = (RSAlarmInfo) bundle.getSerializable("RSAlarmInfo");
        if (info == null) {
            LogUtils.e(TAG, "======>: no alarm record to show");
            return;
        }
        if (!info.getAlarmInfoModel().getSelected()) {
            info.updateSelected(true);
        }
        updateRSAlarmInfoDelay(info);

        AlarmInfoModel infoModel = info.getAlarmInfoModel();
        ArrayList<RSChannel> channels;
        int alarmType = infoModel.getAlarmType();
        // These alarm types return after the selection has already been queued for saving, so the
        // record is still marked as seen.
        if (RSDefine.RSAlarmType.INTF_HDDSTATUS_ALARM_E.getValue() == alarmType
                || RSDefine.RSAlarmType.INTF_STORAGEERROR_ALARM_E.getValue() == alarmType
                || RSDefine.RSAlarmType.INTF_STORAGEFULL_ALARM_E.getValue() == alarmType
                || RSDefine.RSAlarmType.INTF_STORAGEUNFORMATTED_ALARM_E.getValue() == alarmType
                || RSDefine.RSAlarmType.INTF_STORAGENULL_ALARM_E.getValue() == alarmType
                || RSDefine.RSAlarmType.INTF_STORAGEREADONLY_ALARM_E.getValue() == alarmType
                || RSDefine.RSAlarmType.INTF_FANS_ABNORMAL_ALARM_E.getValue() == alarmType
                || RSDefine.RSAlarmType.INTF_REPORT_POWER_ALARM_E.getValue() == alarmType) {
            LogUtils.e(TAG, "progressPlayAlarmVideo ==============>> Alarm Type :  " + infoModel.getAlarmType());
            return;
        } else if (infoModel.getChannelID() != null && infoModel.getChannelID().contains("-")) {
            channels = getRSChannelList(infoModel);
        } else {
            channels = getRsChannelListByPushChannel(infoModel);
        }

        Bundle bd = new Bundle();
        bd.putSerializable("playChannels", channels);
        bd.putBoolean("fromAlramInto", true);

        // destPlayTime is used as the playback start time and in the log. The live bundle carries
        // the raw alarm time instead, because the later put under the same key replaces this
        // value.
        long destPlayTime = NotificationPlayTimeUtils.getNotificationPlayTime(info);
        bd.putLong("AlarmTime", destPlayTime);
        bd.putInt("AlarmType", info.getAlarmInfoModel().getAlarmType());

        long alarmTime = info.getAlarmInfoModel().getAlarmTime();
        long currentTime = System.currentTimeMillis();
        bd.putLong("AlarmTime", alarmTime);
        bd.putInt("AlarmType", info.getAlarmInfoModel().getAlarmType());

        // 报警一分钟内进入直播，超过则进入回放
        if (needCheckAlarmTime) {
            long alarmDelay = 60000;
            // For example, an alarm 45000 ms old opens live view and one 90000 ms old opens
            // playback; an alarm time later than the current time also gives a negative difference
            // and counts as live.
            if ((currentTime - alarmTime) <= alarmDelay) {
                destPlayModel = "Live";
            } else {
                destPlayModel = "remote_playback";
            }
        }
        LogUtils.e("FCM::MainActivity", "playModel: %s, alarmTime: %s, playTime: %s, currentTime: %s",
                destPlayModel,
                AlarmDateUtils.millis2String(alarmTime),
                AlarmDateUtils.millis2String(destPlayTime),
                AlarmDateUtils.millis2String(System.currentTimeMillis()));
        if ("Live".equals(destPlayModel)) {
            PreferenceUtils.setBoolean(getApplicationContext(), "force_preview", false);
            changeFragment("Live", bd);
        } else if ("remote_playback".equals(destPlayModel)) {
            PlaybackEvent eventObj = new PlaybackEvent<>(17);
            eventObj.setData(channels);
            eventObj.setAlarmType(info.getAlarmInfoModel().getAlarmType());
            eventObj.setStartTime(TimeUtils.millis2String(destPlayTime));
            // Posted sticky, so RemotePlayActivity still receives it when it subscribes after
            // being started on the next line.
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(eventObj);

            Intent playback = new Intent(this, RemotePlayActivity.class);
            startActivity(playback);
        }
    }

    /**
     * Handles server-list requests from the RxJava bus. Only playModel "server_list" acts: it
     * clears force_preview and opens live view with the chosen channels and the fromServerListInto
     * flag as arguments.
     */
    private void processServerListVideo(Bundle bundle) {
        if (bundle == null || bundle.isEmpty()) {
            return;
        }

        String destPlayModel = bundle.getString("playModel");
        List<RSChannel> channelList = (List<RSChannel>) bundle.getSerializable("ServerListInfo");

        Bundle bd = new Bundle();
        bd.putSerializable("playChannels", (Serializable) channelList);
        bd.putBoolean("fromServerListInto", true);
        if ("server_list".equals(destPlayModel)) {
            PreferenceUtils.setBoolean(getApplicationContext(), "force_preview", false);
            changeFragment("Live", bd);
        }
    }

    /**
     * Wraps the model in a new record, marks it selected, queues its insert 30 ms later, and
     * passes it to PNotificationService with the ProcessPlayAlarmVideo action.
     */
    private void startPlayAlarmVideoService(AlarmInfoModel infoModel) {
        if (infoModel == null) {
            return;
        }
        RSAlarmInfo info = new RSAlarmInfo(infoModel);
        info.updateSelected(true);
        insertRSAlarmInfoDelay(info);

        Bundle bundle = new Bundle();
        bundle.putSerializable("RSAlarmInfo", info);

        Intent intent = new Intent(getBaseContext(), PNotificationService.class);
        intent.setAction(RSDefine.ActionEventType.ProcessPlayAlarmVideo.getValue());
        intent.putExtras(bundle);
        startService(intent);
    }

    /**
     * Finds the device by the alarm's push ID and the channel indices parsed from the channel ID.
     * Indices the device has no channel for are skipped. Returns null when the model, device or
     * index list is missing, and otherwise a list that may be empty.
     */
    private ArrayList<RSChannel> getRSChannelList(AlarmInfoModel alarmInfoModel) {
        if (alarmInfoModel == null) {
            return null;
        }
        RSDevice rsDevice = DeviceRepostiory.INSTANCE.getDeviceByPushId(alarmInfoModel.getPushID());//获取报警信息中对应的rsdevice
        if (rsDevice == null) {
            return null;
        }
        List<Integer> channelIndexList = AlarmModelFactory.getChannelIndexByChannelId(alarmInfoModel.getChannelID());
        if (channelIndexList == null) {
            return null;
        }
        ArrayList<RSChannel> rsChannelList = new ArrayList<>();
        for (Integer integer : channelIndexList) {
            RSChannel channel = rsDevice.getChannelByNo(integer);
            if (channel == null) {
                continue;
            }
            rsChannelList.add(channel);
        }
        return rsChannelList;
    }

    /**
     * Builds a one-item list from a numeric channel ID; a non-numeric ID makes Integer.valueOf
     * throw. The list holds whatever getChannelByNo returns for that number.
     */
    private ArrayList<RSChannel> getRsChannelListByPushChannel(AlarmInfoModel alarmInfoModel) {
        if (alarmInfoModel == null) {
            return null;
        }

        if (alarmInfoModel.getChannelID() == null || "".equals(alarmInfoModel.getChannelID())) {
            return null;
        }

        RSDevice rsDevice = DeviceRepostiory.INSTANCE.getDeviceByPushId(alarmInfoModel.getPushID());//获取报警信息中对应的rsdevice
        if (rsDevice == null) {
            return null;
        }
        ArrayList<RSChannel> lst = new ArrayList<>();
        lst.add(rsDevice.getChannelByNo(Integer.valueOf(alarmInfoModel.getChannelID())));
        return lst;
    }

    /**
     * Nothing is shown once "agreePrivacy" is set. Otherwise the agree screen opens only when the
     * package name equals one fixed value; for any other package this does nothing.
     */
    private void showPrivacyPolicy() {
        boolean isAgree = PreferenceUtils.getBoolean(this, "agreePrivacy", false);
        if (isAgree) {
            return;
        }

        String packageName = AppUtils.getAppPackageName();
        if ("com.client.rxcamview".equals(packageName)) {
            Intent intent = new Intent();
            intent.setClass(this, PrivacyPolicyActivity.class);
            intent.putExtra("isShowAgreeLayout", true);
            intent.putExtra("isFromMainActivity", true);
            startActivity(intent);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Portrait shows the status bar and landscape hides it: through the insets controller on
        // API 30 and above, through FLAG_FULLSCREEN below.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                getWindow().getDecorView().getWindowInsetsController().show(WindowInsets.Type.statusBars());
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            onDrawerSlideOpenAble(false);
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.statusBars());
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            onDrawerSlideOpenAble(true);
        }
        // When the language differs from the one captured at the last resume, the language is
        // applied again and alarm texts are rebuilt. mLanguage is not updated here; the next
        // onResume refreshes it.
        if (!mLanguage.equals(AppFileUtils.getAppSupportLanguageSend2Web())) {
            LanguageUtils.applySystemLanguage(false);
            AlarmModelFactory.initData();
            AlarmInfoRepostiory.INSTANCE.updateLanguage();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys also step the app's volume helper; the event is not consumed and is still
        // passed to super.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                VolumeHelper.getManager().lowerVolume();
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                VolumeHelper.getManager().raiseVolume();
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    // 推送
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(ActionEvent actionEvent) {
        // Runs on the main thread and is sticky, so an event posted before registration is
        // delivered when registration happens. A device-push Bundle is forwarded to
        // PushRegisterIntentService, and a migration event's payload must be a List of
        // DeviceModel.
        RSDefine.ActionEventType eventType = RSDefine.ActionEventType.ProcessDevicePush;
        if (eventType.equals(actionEvent.getEventType())) {
            LogUtils.d(TAG, "onEvent ProcessDevicePush");
            Object obj = actionEvent.getObject();
            if (obj instanceof Bundle) {
                Bundle bundle = (Bundle) obj;
                Intent intent = new Intent(getApplicationContext(), PushRegisterIntentService.class);
                intent.setAction(eventType.getValue());
                intent.putExtras(bundle);
                startService(intent);
            }
        } else if (RSDefine.ActionEventType.MigrateLocalDevList.equals(actionEvent.getEventType())) {
            List<DeviceModel> localDeviceModelList = (List<DeviceModel>) actionEvent.getObject();
            showMigrateDialog(localDeviceModelList);
        }
    }

    /**
     * Shows the migration prompt once at a time; migrate moves the given local devices, and either
     * button clears the guard so later events can show it again.
     */
    private void showMigrateDialog(List<DeviceModel> localDeviceModelList) {
        if (isShowMigrateDialog) {
            return;
        }
        new CommonDialog(this, Gravity.CENTER, false).builder()
                .setTitle(R.string.migrate_device)
                .setMessage(R.string.migrate_device_tips)
                .setDefaultStyle()
                .setNegativeButton(R.string.IDS_CANCEL, R.color.dialog_btn_color, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        isShowMigrateDialog = false;
                    }
                })
                .setPositiveButton(R.string.dialog_migrate, R.color.dialog_btn_color, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doMigrateLocalDevs(localDeviceModelList);
                        isShowMigrateDialog = false;
                    }
                })
                .setCancelable(false)
                .show();
        isShowMigrateDialog = true;
    }

    private void doMigrateLocalDevs(List<DeviceModel> localDeviceModelList) {
        // Migration runs only when the device DAO is available; otherwise the positive button does
        // nothing beyond clearing the guard.
        if (GreenDaoHelper.getDeviceModelDao() != null) {
            DeviceRepostiory.INSTANCE.migrateDeviceModelList2Cloud(localDeviceModelList, getApplicationContext());
        }
    }

}
