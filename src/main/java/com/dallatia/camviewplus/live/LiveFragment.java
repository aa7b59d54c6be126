package com.dallatia.camviewplus.live;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.icu.text.Collator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableList;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.gson.reflect.TypeToken;
import com.dallatia.camviewplus.MainActivity;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.DallaTiaApplication;
import com.dallatia.camviewplus.adapter.LiveDeviceExpandableAdapter;
import com.dallatia.camviewplus.adapter.MenuAdapter;
import com.dallatia.camviewplus.base.BaseFragment;
import com.dallatia.camviewplus.bus.EventBus;
import com.dallatia.camviewplus.customwidget.GroupChannelView;
import com.dallatia.camviewplus.customwidget.ProgressDialog;
import com.dallatia.camviewplus.customwidget.RSGridView.RSGridView;
import com.dallatia.camviewplus.customwidget.SetAllStreamTypeView;
import com.dallatia.camviewplus.customwidget.SetAllStreamTypeViewModel;
import com.dallatia.camviewplus.customwidget.StreamTypeView;
import com.dallatia.camviewplus.customwidget.StreamTypeViewModel;
import com.dallatia.camviewplus.customwidget.dialog.CustomDialog;
import com.dallatia.camviewplus.customwidget.dialog.CustomDialogAction;
import com.dallatia.camviewplus.customwidget.dialog.DialogBuilder;
import com.dallatia.camviewplus.customwidget.faceintelligence.faceintelligenceview.FaceIntelligenceView;
import com.dallatia.camviewplus.customwidget.faceintelligence.faceintelligenceview.FaceIntelligenceViewModelEvent;
import com.dallatia.camviewplus.customwidget.faceintelligence.faceintelligenceview.LoadInterface;
import com.dallatia.camviewplus.customwidget.fisheye.FishEyeView;
import com.dallatia.camviewplus.customwidget.fisheye.FishEyeViewModel;
import com.dallatia.camviewplus.customwidget.fisheye.LiveFishEyeViewModelEvent;
import com.dallatia.camviewplus.customwidget.listpopupwindow.PopupItem;
import com.dallatia.camviewplus.customwidget.listpopupwindow.PopupItemListener;
import com.dallatia.camviewplus.customwidget.listpopupwindow.RSPopWindow;
import com.dallatia.camviewplus.customwidget.ptz.LivePtzViewEvent;
import com.dallatia.camviewplus.customwidget.ptz.PtzToolView;
import com.dallatia.camviewplus.customwidget.ptz.PtzToolViewModel;
import com.dallatia.camviewplus.customwidget.ptz.injection.DaggerPtzComponent;
import com.dallatia.camviewplus.customwidget.ptz.injection.PtzModule;
import com.dallatia.camviewplus.customwidget.split.LiveSplitViewModelEvent;
import com.dallatia.camviewplus.customwidget.split.SplitView;
import com.dallatia.camviewplus.customwidget.talk.LiveTalkViewModelEvent;
import com.dallatia.camviewplus.customwidget.talk.TalkType;
import com.dallatia.camviewplus.customwidget.talk.TalkView;
import com.dallatia.camviewplus.customwidget.talk.TalkViewModel;
import com.dallatia.camviewplus.customwidget.tutorialview.LiveTutorialView;
import com.dallatia.camviewplus.databinding.LiveFragBinding;
import com.dallatia.camviewplus.databinding.LiveFragLandBinding;
import com.dallatia.camviewplus.functions.DeviceConnection;
import com.dallatia.camviewplus.functions.FtpUpgradeChecker;
import com.dallatia.camviewplus.functions.RSRemoteSetting;
import com.dallatia.camviewplus.live.cast.CastChannelInterface;
import com.dallatia.camviewplus.live.cast.GoogleCastWithLifeObserver;
import com.dallatia.camviewplus.live.fling.FlingDeviceView;
import com.dallatia.camviewplus.live.fling.FlingEvent;
import com.dallatia.camviewplus.live.fling.FlingListener;
import com.dallatia.camviewplus.live.fling.FlingManager;
import com.dallatia.camviewplus.live.injection.DaggerLiveComponent;
import com.dallatia.camviewplus.live.injection.LiveComponent;
import com.dallatia.camviewplus.live.injection.LiveModule;
import com.dallatia.camviewplus.live.ipspeaker.IpSpeakerEditActivity;
import com.dallatia.camviewplus.live.ipspeaker.IpSpeakerEvent;
import com.dallatia.camviewplus.live.ipspeaker.IpSpeakerView;
import com.dallatia.camviewplus.live.manualalarm.ManualAlarmSettingActivity;
import com.dallatia.camviewplus.model.DeviceModel;
import com.dallatia.camviewplus.model.MenuItem;
import com.dallatia.camviewplus.model.data.ActionEvent;
import com.dallatia.camviewplus.model.data.AlarmInfoRepostiory;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.DeviceStatusCallback;
import com.dallatia.camviewplus.model.data.GroupRepository;
import com.dallatia.camviewplus.model.data.RSChannel;
import com.dallatia.camviewplus.model.data.RSDefine;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.model.data.RSGroup;
import com.dallatia.camviewplus.notification.FcmTokenHolder;
import com.dallatia.camviewplus.playback.PlaybackEvent;
import com.dallatia.camviewplus.playback.RemotePlayActivity;
import com.dallatia.camviewplus.remotesetting.nat.menu.RemoteSettingNativeActivity;
import com.dallatia.camviewplus.serverlist.OnlineDeviceActivity;
import com.dallatia.camviewplus.usermanager.register.activity.AccountSettingsActivity;
import com.dallatia.camviewplus.usermanager.register.activity.LoginActivity;
import com.dallatia.camviewplus.utils.AlertUtils;
import com.dallatia.camviewplus.utils.AppStoreUtils;
import com.dallatia.camviewplus.utils.BatteryUtils;
import com.dallatia.camviewplus.utils.CountdownTimer;
import com.dallatia.camviewplus.utils.CrashUtils;
import com.dallatia.camviewplus.utils.DeviceFdUtils;
import com.dallatia.camviewplus.utils.LogUtils;
import com.dallatia.camviewplus.utils.ObjectUtils;
import com.dallatia.camviewplus.utils.PreferenceUtils;
import com.dallatia.camviewplus.utils.VideoAspectUtils;
import com.dallatia.camviewplus.utils.configapp.ProductConfigRegistry;
import com.dallatia.camviewplus.utils.injection.DaggerUtilComponent;
import com.dallatia.camviewplus.utils.injection.UtilComponent;
import com.dallatia.camviewplus.utils.injection.UtilModule;
import com.dallatia.network.dallatia.api.ApiLoginInfo;
import com.dallatia.network.dallatia.api.ApiSpeakerAlarm;
import com.dallatia.network.dallatia.bean.ChannelRequestBean;
import com.dallatia.network.dallatia.bean.PtzNewBallHeadCameraGetParameterResponseBean;
import com.dallatia.network.dallatia.bean.remotesetting.network.general.PortInfo;
import com.dallatia.network.dallatia.function.NetworkBaseApi;
import com.dallatia.network.dallatia.function.PtzApi;
import com.dallatia.network.dallatia.function.SmartHomeApi;
import com.dallatia.network.dallatia.util.GsonHelper;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import api.ApiRequest;
import callback.OnResultListener;
import fragment.FragmentCallback;
import javax.inject.Inject;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import permission.PermissionHelper;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import statusbar.StatusBarHelper;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being the live tab, it serves four roles through its interfaces: CountdownTimer calls
 * doNext to hide the landscape tools, LiveViewModel calls onCastChannel to cast a tile,
 * FlingManager reports discovery through the FlingListener methods, and panels call showLoading
 * and dismissLoading through LoadInterface to share one progress dialog.
 */
public class LiveFragment extends BaseFragment implements CountdownTimer.CountdownListener, CastChannelInterface, FlingListener, LoadInterface {

    private static final String TAG = "LiveFragment";
    /**
     * Group panel. It is built on first use in showGroupView, which also registers it with
     * LiveViewModel as a live video interface, and it is kept across panel switches until
     * clearViews drops it in onDestroyView.
     */
    GroupChannelView groupChannelView;
    /**
     * The five injected view models are created by injectLiveFragment in onAttach and are then
     * passed back to the same component so their own injected members are filled.
     * onConfigurationChanged reuses them, so they keep their state across rotations.
     */
    @Inject
    StreamTypeViewModel mStreamTypeViewModel;
    @Inject
    SetAllStreamTypeViewModel mSetAllStreamTypeViewModel;
    @Inject
    FishEyeViewModel mFishEyeViewModel;
    @Inject
    PtzToolViewModel mPtzToolViewModel;
    @Inject
    TalkViewModel mTalkViewModel;

    /**
     * Argument key read by operationArguments: when true and the arguments carry no alarm or
     * server-list channels, firstInLive plays whatever the saved launch setting names.
     */
    public static final String KEY_RECREATE = "KEY_RECREATE";

    /**
     * Created once in onViewCreated and handed to LiveViewModel. onResume sets it as the grid's
     * adapter interface and onPause detaches it, so the grid reaches it only while the fragment is
     * resumed.
     */
    private LiveGridAdapter mLiveGridAdapter;
    /**
     * Frame that hosts mRSGridView; it is pointed at the new binding's frame on every rotation.
     */
    FrameLayout mLiveVideoViewLayout;
    /**
     * Root of the current orientation's layout. Every panel container is added here, and its
     * measured width sets the 45/55 landscape split in showView and setLandRSGridViewLayoutParam.
     */
    ConstraintLayout mConstraintLayout;
    private LiveDeviceExpandableAdapter mAdapter;
    /**
     * The grid of video tiles. Rotation does not re-create it; onConfigurationChanged removes it
     * from the old frame and adds it to the new one, so playback stays on the same view.
     */
    RSGridView mRSGridView;
    /**
     * Panels are built lazily by their show methods. ptzToolView and faceIntelligenceView are set
     * back to null whenever clearChildView detaches them, so each opening builds them afresh,
     * while the other panels are kept and re-attached.
     */
    private PtzToolView ptzToolView;
    private FishEyeView fishEyeView;
    private TalkView talkView;
    private SetAllStreamTypeView setAllStreamTypeView;
    private StreamTypeView streamTypeView;
    private SplitView splitView;
    private FaceIntelligenceView faceIntelligenceView;
    /**
     * Each panel sits inside a container added to mConstraintLayout. The split, group, stream
     * type, set-all stream type and face containers close the panel when the area outside the
     * panel is tapped.
     */
    private RelativeLayout mSplitContainerLayout;
    private RelativeLayout mPtzToolContainerLayout;
    private RelativeLayout mGroupContainerLayout;
    private RelativeLayout mStreamTypeContainerLayout;
    private RelativeLayout mSetAllStreamTypeContainerLayout;
    private RelativeLayout mFishEyeContainerLayout;
    private RelativeLayout mTalkContainerLayout;
    private RelativeLayout mFaceContainerLayout;
    private RelativeLayout mIpSpeakerListLayout;
    /**
     * Set in onAttach only when the host is MainActivity; onCreateView and onViewCreated do
     * nothing while it is null.
     */
    private MainActivity mainActivity;
    /**
     * Raw x of the last touch down, given through setTouchDown; setTouchUp compares against it to
     * tell a tap from a swipe. It holds -1 until the first touch down.
     */
    private float mRawX = -1;
    private ProgressDialog mProgressDialog;
    /**
     * Whether the split panel counts as open. showSplitView opens only when this is false and the
     * container is detached, so setting it to true beforehand turns the next showSplitView into a
     * close.
     */
    private boolean isShowSplit = false;
    /**
     * Chosen by the event that starts a talk, before doTalkWithPermissionCheck runs. It also makes
     * showTalkView record showMode 11 for the IP speaker and 5 for other talk.
     */
    private TalkType talkType = TalkType.CHANNEL;

    /**
     * Portrait drawer entries in display order. navClickListener reads them by position and
     * switches on each entry's drawable id, so the ids setUpMenu adds must be the ones the switch
     * knows.
     */
    private final List<MenuItem> mMenuItems = new ArrayList<>();
    /**
     * Flat list behind mAdapter: each LiveDeviceItem followed by its LiveChannelItem rows while it
     * is expanded. initDeviceItems clears and refills this same instance, so the adapter and this
     * field keep sharing one list.
     */
    private List<MultiItemEntity> mLiveDeviceItems;
    /**
     * The remote setting drawer entry; its hasUpgradeDevice flag is driven by the list-changed
     * callback on the repository's upgrade list.
     */
    private MenuItem mRemoteSettingItem;
    private FlingDeviceView mFlingDeviceView;
    /**
     * Set on fling discovery while the portrait binding exists; getMoreItems offers the fling
     * entry only while this is true.
     */
    private boolean isShowFling = false;

    @Inject
    LiveViewModel mLiveViewModel;
    private LayoutInflater mInflater;
    private ViewGroup rootView;
    private LiveFragBinding mBindingView;
    private LiveFragLandBinding mLandBindView;
    private LiveClickListener mClickListener;
    /**
     * Set when the account row is tapped while logged out; onDestroyView then posts a Logout
     * ActionEvent once and clears the flag.
     */
    private boolean needLogoutLocal = false;

    private RecyclerView mDevRecycler;
    /**
     * FTP upgrade checker built for the first device that supports FTP updates.
     * checkDeviceFtpUpgrade builds it once and then reuses it, so it keeps the device it was built
     * with.
     */
    private FtpUpgradeChecker rsDeviceFtpGrade;
    /**
     * Kept in a field so removeUpgradeDevicesCallback unregisters the very instance
     * addUpgradeDevicesCallback registered.
     */
    private ObservableList.OnListChangedCallback<ObservableList<RSDevice>> mListChangedCallback;
    /**
     * Cast route button, created once and moved between toolbar containers when the layout is
     * rebuilt.
     */
    private MediaRouteButton mGoogleCastBtn;
    private FrameLayout castContainer;
    /**
     * Speaker alarm taken from the last IpSpeakerEvent of type 2 or 3; its binding channels, talk
     * index and device name drive the IP speaker talk.
     */
    private ApiSpeakerAlarm speakerAlarm;
    /**
     * Device whose speaker list panel is open. closeView clears it for showMode 10, and
     * restoreShowMode falls back to mode 0 when it is null.
     */
    private RSDevice curIpSpeakerDevice;

    /**
     * Only status 1 is acted on: the dialog is posted onto the portrait video layout's queue, so
     * it is shown on the main thread whichever thread reports the status. Progress reports are
     * ignored.
     */
    FtpUpgradeChecker.FtpCallback ftpCallback = new FtpUpgradeChecker.FtpCallback() {
        @Override
        public void ftpProgressCallback(int progress, int total) {
        }

        @Override
        public void ftpStatusCallback(int status) {
            if (rsDeviceFtpGrade == null) {
                return;
            }
            if (status == 1) {
                mBindingView.liveVideoViewLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        showFTPDialog();
                    }
                });
            }
        }
    };

    /**
     * Builds the device list for the current orientation. The adapter must hold the items before
     * expandItem0 can expand row 0, and addCallbacks registers on those same items, so the order
     * of these calls matters.
     */
    private void initRecyclerView() {
        mDevRecycler = ScreenUtils.isPortrait() ? mBindingView.liveDeviceLayout.rvDevice : mLandBindView.liveDeviceLayout.rvDevice;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mDevRecycler.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        mDevRecycler.addItemDecoration(dividerItemDecoration);
        // initDeviceItems returns mLiveDeviceItems itself, so later in-place changes to that list
        // are what the adapter shows.
        mAdapter = new LiveDeviceExpandableAdapter(initDeviceItems());
        mDevRecycler.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(onItemClickListener);
        expandItem0();
        addCallbacks();
        initRefresh();
    }

    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    /**
     * Pull-to-refresh of the device list, enabled only when a user is logged in, because a refresh
     * reloads the cloud device list.
     */
    private void initRefresh() {
        boolean logined = DallaTiaApplication.getInstance().getLogined();
        mRefreshLayout = ScreenUtils.isPortrait() ? mBindingView.liveDeviceLayout.refreshLayout : mLandBindView.liveDeviceLayout.refreshLayout;
        // The layout's refresh header is cast to ClassicsHeader so its last-updated label can be
        // reformatted.
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        setRefreshHeader();

        mRefreshLayout.setEnableRefresh(logined);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Acts only in the Refreshing state, so the listener firing in any other state
                // does not start a cloud request.
                if (refreshLayout.getState() == RefreshState.Refreshing) {
                    getCloudDevList();
                }
            }
        });
    }

    /**
     * Sets the header's last-updated pattern. The localized label is wrapped in single quotes so
     * SimpleDateFormat prints it as literal text instead of reading its letters as pattern
     * letters; month, day, hour and minute follow it.
     */
    private void setRefreshHeader() {
        if (mClassicsHeader == null) {
            return;
        }
        String format = "'" + getString(R.string.srl_header_last_updated) + "' M-d HH:mm";
        mClassicsHeader.setTimeFormat(new SimpleDateFormat(format, Locale.getDefault()));
    }

    /**
     * Reloads the device list from the cloud. On success the header finishes as successful and the
     * list is rebuilt from the repository; on error only the header is finished, marked as failed,
     * and the list stays as it was.
     */
    private void getCloudDevList() {
        DeviceRepostiory.INSTANCE.getCloudDevList().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean result) throws Exception {
                mRefreshLayout.finishRefresh(true);
                refreshDevList();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mRefreshLayout.finishRefresh(false);
            }
        });
    }

    /**
     * Rebuilds the rows from the repository and hands the same list back to the adapter.
     * initDeviceItems first drops the callbacks of the old rows, so addCallbacks afterwards leaves
     * one registration per row.
     */
    private void refreshDevList() {
        mAdapter.setNewData(initDeviceItems());
        expandItem0();
        addCallbacks();
    }

    /**
     * Collapses a device's row when that device reports it is no longer connected. indexOf finds
     * the row by object, so a row already gone from the list gives -1 and is skipped; rows already
     * collapsed are left alone.
     */
    private DeviceStatusCallback<LiveDeviceItem> deviceStatusCallback = new DeviceStatusCallback<LiveDeviceItem>() {
        @Override
        public void onDeviceStatus(final RSDevice device, final LiveDeviceItem deviceItem) {
            if (!device.isConnected.get()) {
                int index = mLiveDeviceItems.indexOf(deviceItem);
                if (index >= 0 && deviceItem.expanded.get()) {
                    mAdapter.collapse(index);
                    deviceItem.expanded.set(false);
                }
            }
        }
    };

    /**
     * Created once per fragment by getCastLifeObserver and added to the view lifecycle in
     * onCreateView when casting is enabled; onCastChannel reads its RemoteMediaClient.
     */
    private GoogleCastWithLifeObserver castWithLifeObserver;
    private GoogleCastWithLifeObserver getCastLifeObserver() {
        if (castWithLifeObserver == null) {
            // onCastConnected forwards the session state to LiveViewModel, and onNeedShow shows or
            // hides the route button, skipping the call while no button exists.
            castWithLifeObserver = new GoogleCastWithLifeObserver(new GoogleCastWithLifeObserver.CastStateListener() {
                @Override
                public void onCastConnected(boolean connected) {
                    mLiveViewModel.changeCastState(connected);
                }

                @Override
                public void onNeedShow(boolean needShow) {
                    LogUtils.i(TAG, "GoogleCastWithLifeObserver needShow cast btn %s", needShow);
                    if (mGoogleCastBtn != null) {
                        mGoogleCastBtn.setVisibility(needShow ? View.VISIBLE : View.GONE);
                    }
                }
            });
        }
        return castWithLifeObserver;
    }

    /**
     * The Bundle is empty, so onResume sees size 0 and restores the saved grid instead of running
     * operationArguments.
     */
    public static LiveFragment newInstance() {
        Bundle args = new Bundle();
        LiveFragment fragment = new LiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * Wires the fragment only when the host is MainActivity: a UtilComponent plus LiveModule build
     * the live component, which injects this fragment first, creating the view models, and then
     * each view model in turn. With any other host mainActivity stays null and the later setup
     * steps bail out.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
            // The host is also kept as FragmentCallback; remoteSetting uses it to switch pages.
            this.ifragmentCallBack = (FragmentCallback) context;

            UtilComponent utilComponent = DaggerUtilComponent.builder()
                    .utilModule(new UtilModule(context))
                    .build();
            LiveComponent liveComponent = DaggerLiveComponent.builder()
                    .utilComponent(utilComponent)
                    .liveModule(new LiveModule(context))
                    .build();

            liveComponent.injectLiveFragment(this);
            liveComponent.injectLiveViewModel(mLiveViewModel);
            liveComponent.injectStreamTypeViewModel(mStreamTypeViewModel);
            liveComponent.injectSetAllStreamTypeViewModel(mSetAllStreamTypeViewModel);
            liveComponent.injectFishEyeViewModel(mFishEyeViewModel);
            liveComponent.injectTalkViewModel(mTalkViewModel);

        }
    }

    /**
     * Drops the host references so nothing here reaches the activity after detaching.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mainActivity = null;
        this.ifragmentCallBack = null;
    }

    /**
     * Step1: onAttach -> onCreate -> onCreateView
     *
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Step2 of the chain above: inflates an outer content view, then the orientation's layout
        // inside it.
        super.onCreateView(inflater, container, savedInstanceState);
        if (mainActivity == null) {
            LogUtils.i(TAG, "mainActivity is null");
            return null;
        }
        mInflater = inflater;
        // rootView is the outer container returned to the framework; the orientation layout is
        // inflated into it with attachToRoot true, which lets onConfigurationChanged swap only its
        // children.
        rootView = (ViewGroup) mInflater.inflate(R.layout.live_frag_content, container, false);
        // ScreenUtils.isPortrait decides which binding exists: mBindingView in portrait,
        // mLandBindView in landscape. The other stays null, which is why much of this class checks
        // orientation before touching either.
        if (ScreenUtils.isPortrait()) {
            LogUtils.i(TAG, "onCreateView port");
            LiveFragBinding binding = DataBindingUtil.inflate(mInflater, R.layout.live_frag, rootView, true);
            mBindingView = binding;
            mConstraintLayout = binding.constraintLayout;
            mLiveVideoViewLayout = binding.liveVideoViewLayout;
        } else {
            LogUtils.i(TAG, "onCreateView land");
            LiveFragLandBinding binding = DataBindingUtil.inflate(mInflater, R.layout.live_frag_land, rootView, true);
            mLandBindView = binding;
            mConstraintLayout = binding.constraintLayout;
            mLiveVideoViewLayout = binding.liveVideoViewLayout;
        }
        if (ProductConfigRegistry.productConfig.isEnableCast()) {
            // The cast observer follows the view's lifecycle, so it is bound to this view instance
            // rather than to the fragment.
            getViewLifecycleOwner().getLifecycle().addObserver(getCastLifeObserver());
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Matches the bail-out in onCreateView, which returned no view.
        if (mainActivity == null) {
            LogUtils.i(TAG, "mainActivity is null");
            return;
        }
        if (ProductConfigRegistry.productConfig.isAlarmIcon()) {
            mLiveViewModel.toolbarState.alarmIconVisible.set(true);
        }
        // One non-cancelable progress dialog serves showLoading, showProgressDialog and the push
        // progress events from the RxBus.
        mProgressDialog = new ProgressDialog(mainActivity);
        mProgressDialog.setCancelable(false);
        initHandler();
        GroupRepository.INSTANCE.setDefaultGroup(getActivity());
        // Portrait wires the toolbar, drawer menu and click listener; landscape only binds the
        // view model, locks the drawer and makes the status bar translucent with no background.
        if (ScreenUtils.isPortrait()) {
            StatusBarHelper.setTranslucentForActivity(mainActivity, ContextCompat.getDrawable(mainActivity, R.drawable.shape_statusbar_bg), mBindingView.toolbarLayout.getRoot(), true);
            initBadge(getActivity(), mBindingView.toolbarLayout.ivLeft);
            mBindingView.setViewmodel(mLiveViewModel);
            mBindingView.setClickListener(getClickListener());
            mLiveViewModel.toolbarState.isLandscape.set(false);
            setUpToolBar(mBindingView.getRoot());
            mainActivity.onDrawerSlideOpenAble(true);
            if (ProductConfigRegistry.productConfig.isSupportSetAllStreamType()) {
                mBindingView.toolbarLayout.ivStream.setVisibility(View.VISIBLE);
            }
            setUpMenu();
        } else {
            mLandBindView.setViewmodel(mLiveViewModel);
            mainActivity.onDrawerSlideOpenAble(false);
            mLiveViewModel.toolbarState.isLandscape.set(true);
            StatusBarHelper.setTranslucentForActivity(mainActivity, null, false);
        }
        initRecyclerView();
        // The grid is created here only; rotation reuses this instance.
        mRSGridView = new RSGridView(mainActivity);
        mRSGridView.setBackgroundColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.black));
        mLiveGridAdapter = new LiveGridAdapter(getActivity(), mLiveViewModel);
        // LiveViewModel gets both the grid adapter and this fragment as its cast handler, so a
        // cast request from a tile arrives at onCastChannel.
        mLiveViewModel.setLiveGridAdapter(mLiveGridAdapter);
        mLiveViewModel.setCastChannelInterface(this);

        mLiveGridAdapter.notifyDataSetChanged();
        if (ScreenUtils.isPortrait()) {
            // In portrait the grid height comes from the screen width and the saved
            // configVideoAspectRatio setting (default 1) through VideoAspectUtils; in landscape
            // the grid fills the frame.
            int screenWidth = ScreenUtils.getScreenWidth();
            int height = VideoAspectUtils.getAspectRatio(PreferenceUtils.getInt(mainActivity, "configVideoAspectRatio", 1), screenWidth);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, height);
            mLiveVideoViewLayout.addView(mRSGridView, layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            mLiveVideoViewLayout.addView(mRSGridView, layoutParams);
        }
        // Records where the bottom toolbar sits once laid out and, in landscape, starts the
        // auto-hide timer for the tools.
        setBottomToolbarHeight();
        initPtzViewModel();

        if (ProductConfigRegistry.productConfig.enableEvaluateAppScore()) {
            evaluateAppScore();
        }
        if (ProductConfigRegistry.productConfig.isEnableCast()) {
            // FlingManager is a shared instance; onResume starts discovery and onPause clears the
            // listener and stops it.
            mFlingManager = FlingManager.getInstance(getActivity());
            mFlingManager.setFlingListener(this);
        }
        requestPermission();
        // The battery-optimization prompt is considered only on Android 6.0 and later and only
        // while the app is not yet exempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !BatteryUtils.isIgnoringBatteryOptimizations(false)) {
            boolean neverDisplayAgain = PreferenceUtils.getBoolean(mainActivity, "batteryOptimizationNeverDisplayAgain", false);
            long startTime = PreferenceUtils.getLong(mainActivity, "batteryOptimizationStartTime", 0);
            // TimeUtils.getTimeSpanByNow gives the start time minus now in days, so a value at or
            // below -7 means at least seven days since the prompt was last shown. The default
            // start time of 0 lies far in the past, so the first check shows it; checked again
            // five days after a showing, the span is -5 and the prompt is skipped.
            if (!neverDisplayAgain && TimeUtils.getTimeSpanByNow(startTime, TimeConstants.DAY) <= -7) {
                // A one-element array lets the anonymous checkbox listener change the value that
                // both buttons later read.
                final boolean[] isCheck = {false};
                // The start time is saved before the dialog opens, so the seven-day wait restarts
                // whichever button is pressed.
                PreferenceUtils.setLong(mainActivity, "batteryOptimizationStartTime", System.currentTimeMillis());
                DialogBuilder<CustomDialog.CheckBoxMessageDialogBuilder> builder = new CustomDialog.CheckBoxMessageDialogBuilder(mainActivity, 0);
                builder.setTitle(R.string.LOCALSETTING_BATTERY_WHITELIST_PERMISSION_REQUESTS)
                        .setMessage(StringUtils.getString(R.string.LOCALSETTING_BATTERY_WHITELIST_PERMISSION_REQUESTS_TIP, com.blankj.utilcode.util.AppUtils.getAppName(), com.blankj.utilcode.util.AppUtils.getAppName()))
                        .setCheckBoxText(R.string.IDS_SCHEDULE_GUIDE_NO_SHOW)
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                isCheck[0] = isChecked;
                            }
                        })
                        .setCancelable(false)
                        .addAction(0, R.string.IDS_CANCEL, 2, new CustomDialogAction.ActionListener() {
                            @Override
                            public void onClick(CustomDialog dialog, int which) {
                                // Both buttons store the checkbox state, so ticking it and
                                // pressing either one stops the prompt from coming back.
                                PreferenceUtils.setBoolean(mainActivity, "batteryOptimizationNeverDisplayAgain", isCheck[0]);
                                dialog.dismiss();
                            }
                        })
                        .setLeftAction(R.string.IDS_SETTING, 0, new CustomDialogAction.ActionListener() {
                            @Override
                            public void onClick(CustomDialog dialog, int which) {
                                PreferenceUtils.setBoolean(mainActivity, "batteryOptimizationNeverDisplayAgain", isCheck[0]);
                                BatteryUtils.requestIgnoreBatteryOptimizations(null);
                                dialog.dismiss();
                            }
                        });
                builder.show();
            }
        }
    }

    /**
     * Asks for notification posting on Android 13 and later, where it is a runtime permission; the
     * outcome is only logged.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionHelper.with(LiveFragment.this)
                    .permissions(Manifest.permission.POST_NOTIFICATIONS)
                    .request(new OnResultListener() {
                        @Override
                        public void onResult(boolean allGranted, @NonNull List<String> granted, @NonNull List<String> denied) {
                            LogUtils.i(TAG, "requestPermission POST_NOTIFICATIONS " + allGranted);
                        }
                    });
        }
    }

    /**
     * Opens the single device's row when the repository has exactly one device and it is
     * connected. Row 0 of mLiveDeviceItems is taken to be that device, which holds right after
     * initDeviceItems built one row per device in repository order.
     */
    private void expandItem0() {
        List<RSDevice> list = DeviceRepostiory.INSTANCE.getList();
        if (list.size() != 1) {
            return;
        }
        LiveDeviceItem item = (LiveDeviceItem) mLiveDeviceItems.get(0);
        if (list.get(0).isConnected.get()) {
            mAdapter.expand(0);
            item.expanded.set(true);
        }
    }

    /**
     * Portrait toolbar setup; onConfigurationChanged runs it again after each rotation back to
     * portrait.
     */
    private void setUpToolBar(View rootView) {
        initGoogleCastBtn(rootView);
        ImageView ivForcePreviewBtn = rootView.findViewById(R.id.iv_force_preview);
        if (ProductConfigRegistry.isBascomApp()) {
            ivForcePreviewBtn.setVisibility(View.GONE);
        } else {
            // The force preview icon is selected only when the launch setting is not 0 and the
            // saved force_preview flag is true; with launch type 0 it shows unselected whatever
            // the flag says.
            boolean forcePreview = PreferenceUtils.getBoolean(mainActivity, "force_preview", false);
            ivForcePreviewBtn.setVisibility(View.VISIBLE);
            int launchType = PreferenceUtils.getInt(mainActivity, "configLaunch", ProductConfigRegistry.productConfig.getDefaultLaunchType());
            if (launchType == 0) { // Default launcher model
                ivForcePreviewBtn.setSelected(false);
            } else {
                ivForcePreviewBtn.setSelected(forcePreview);
            }
        }

        // The title comes from LiveViewModel.titleText; later changes reach the view through
        // mTitleChangedCallback while resumed.
        changeToolbar(mLiveViewModel.titleText.get(), R.drawable.ic_menu, R.drawable.ic_more);
    }

    /**
     * Places the Cast route button in the toolbar's fl_cast frame. The button is created once; on
     * later calls it is first removed from its old parent, since a view can belong to only one
     * parent. Any exception, such as when Play services are absent, is logged and the toolbar goes
     * on without the button.
     */
    private void initGoogleCastBtn(View rootView) {
        try {
            // Cast
            if (ProductConfigRegistry.productConfig.isEnableCast()) {
                castContainer = rootView.findViewById(R.id.fl_cast);

                if (mGoogleCastBtn == null) {
                    mGoogleCastBtn = new MediaRouteButton(requireContext());
                    MediaRouteSelector selector = new MediaRouteSelector.Builder()
                            .addControlCategory("android.media.intent.category.LIVE_VIDEO")
                            .build();
                    mGoogleCastBtn.setRouteSelector(selector);
                    mGoogleCastBtn.setRemoteIndicatorDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.mr_button_dark));
                    // Hidden until the cast observer reports through onNeedShow that it should
                    // show.
                    mGoogleCastBtn.setVisibility(View.GONE);
                    CastButtonFactory.setUpMediaRouteButton(mainActivity.getApplicationContext(), mGoogleCastBtn);
                } else {
                    ViewGroup parent = (ViewGroup) mGoogleCastBtn.getParent();
                    if (parent != null) {
                        parent.removeView(mGoogleCastBtn);
                    }
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;

                castContainer.addView(mGoogleCastBtn, params);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "error: please install google service");
        }
    }

    /**
     * Rebuilds the portrait drawer. Remote setting always comes first; local setting appears only
     * when supported; the notifications entry carries the unread-count observable only when the
     * product shows notifications.
     */
    private void setUpMenu() {
        mMenuItems.clear();

        mRemoteSettingItem = new MenuItem(R.drawable.ic_remotesetting, getString(R.string.MENU_REMOTE_SETTING));
        // Registers the upgrade-list listener that lights the remote setting entry;
        // removeUpgradeDevicesCallback undoes it in onDestroyView.
        addUpgradeDevicesCallback();
        mMenuItems.add(mRemoteSettingItem);
        if (ProductConfigRegistry.productConfig.isSupportLocalSetting()) {
            MenuItem item = new MenuItem(R.drawable.ic_localsetting, getString(R.string.MENU_LOCAL_SETTING));
            mMenuItems.add(item);
        }

        mMenuItems.add(new MenuItem(R.drawable.ic_file, getString(R.string.MENU_FILE)));
        mMenuItems.add(new MenuItem(R.drawable.ic_serverlist, getString(R.string.MENU_DEVICE)));


        // 通知菜单：红点
        if (ProductConfigRegistry.productConfig.showNotification()) {
            mMenuItems.add(new MenuItem(R.drawable.ic_notifications, getString(R.string.MENU_NOTIFICATIONS),AlarmInfoRepostiory.INSTANCE.obserUnselectedCount));
        } else {
            mMenuItems.add(new MenuItem(R.drawable.ic_notifications, getString(R.string.MENU_NOTIFICATIONS)));
        }
        mMenuItems.add(new MenuItem(R.drawable.ic_help, getString(R.string.MENU_HELP)));
        mMenuItems.add(new MenuItem(R.drawable.ic_about, getString(R.string.MENU_ABOUT)));

        MenuAdapter menuAdapter = new MenuAdapter(requireContext());
        menuAdapter.setItemList(mMenuItems);
        mBindingView.lvMenu.setAdapter(menuAdapter);
        mBindingView.lvMenu.setOnItemClickListener(navClickListener);
    }

    /**
     * Closes the drawer and asks MainActivity to switch to the page keyed by the tapped entry's
     * drawable id. A position past the list end is ignored; an id outside the switch leaves mTitle
     * at its previous value, which is then sent again.
     */
    private AdapterView.OnItemClickListener navClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mMenuItems.size() <= position) {
                return;
            }
            mLiveViewModel.menuShown.set(false);
            switch (mMenuItems.get(position).getResId()) {
                case R.drawable.ic_about:
                    mTitle = "about";
                    break;
                case R.drawable.ic_file:
                    mTitle = "file";
                    break;
                case R.drawable.ic_help:
                    mTitle = "help";
                    break;
                case R.drawable.ic_localsetting:
                    mTitle = "local_setting";
                    break;
                case R.drawable.ic_notifications:
                    mTitle = "Notifications";
                    break;
                case R.drawable.ic_remotesetting:
                    mTitle = "remote_setting";
                    break;
                case R.drawable.ic_serverlist:
                    mTitle = "server_list";
                    break;
            }
            mainActivity.changeFragmentCallback(mTitle, null);
        }
    };
    /**
     * Key last sent to MainActivity by the drawer; starts as Live.
     */
    private String mTitle = "Live";

    /**
     * Builds the PTZ Dagger component and gives the PTZ control to the PTZ view model;
     * onConfigurationChanged runs it again with the same view model.
     */
    private void initPtzViewModel() {
        DaggerPtzComponent.builder()
                .ptzModule(new PtzModule(mainActivity))
                .build()
                .injectPtzToolViewModel(mPtzToolViewModel);
        mPtzToolViewModel.initPtzControl(mainActivity);
    }

    /**
     * Fills the drawer's account line with the masked email when logged in, otherwise with the
     * not-logged-in text.
     */
    private void checkAccountState() {
        if (DallaTiaApplication.getInstance().getLogined()) {
            String email = DallaTiaApplication.getInstance().getEmail();
            mLiveViewModel.accountText.set(emailHide(email));
        } else {
            mLiveViewModel.accountText.set(StringUtils.getString(R.string.account_not_Logged_In));
        }
    }

    /**
     * Masks the name part of an email: a name of more than 3 characters keeps its first 3, a
     * shorter one keeps 1, then come four asterisks, the @ and the domain. A 7-character name thus
     * keeps 3 characters. The string must contain @, or parts[1] throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String emailHide(String email) {
        String[] parts = email.split("@");
        String name = parts[0];
        return name.substring(0, name.length() <= 3 ? 1 : 3) + "****@" + parts[1];
    }

    /**
     * Created once and kept, so rebinding after rotation reuses the same listener.
     */
    private LiveClickListener getClickListener() {
        if (mClickListener == null) {
            mClickListener = new LiveClickListener() {
                @Override
                public void onClickMenu() {
                    // Any open panel is closed before the drawer toggles, and the account line is
                    // refreshed on each toggle.
                    closeView();
                    mLiveViewModel.menuShown.set(!mLiveViewModel.menuShown.get());
                    checkAccountState();
                }

                @Override
                public void onClickMore() {
                    // Like the other toolbar actions, this stops when checkShowMenu returns true.
                    // The pop-up is anchored on the right icon of the portrait toolbar.
                    if(mLiveViewModel.checkShowMenu()){return;}
                    RSPopWindow moreWindow = new RSPopWindow(requireContext());
                    moreWindow.setData(mBindingView.toolbarLayout.ivRight, getMoreItems(), popWindowItemListener);
                }

                @Override
                public void onClickForcePreview() {
                    if(mLiveViewModel.checkShowMenu()){return;}
                    // The icon's selected state decides the direction: it flips, the preference is
                    // saved, and the view model gets the new forcePreview value and the opposite
                    // live icon state.
                    if (mBindingView.toolbarLayout.ivForcePreview.isSelected()) {
                        mBindingView.toolbarLayout.ivForcePreview.setSelected(false);
                        PreferenceUtils.setBoolean(mainActivity, "force_preview", false);
                        mLiveViewModel.forcePreview(false);
                        mLiveViewModel.changeLiveIconState(true);
                    } else {
                        mBindingView.toolbarLayout.ivForcePreview.setSelected(true);
                        PreferenceUtils.setBoolean(mainActivity, "force_preview", true);
                        mLiveViewModel.forcePreview(true);
                        mLiveViewModel.changeLiveIconState(false);
                    }
                }

                @Override
                public void onClickStream() {
                    if(mLiveViewModel.checkShowMenu()){return;}
                    showSetAllStreamTypeView();
                }

                @Override
                public void onClickAccount() {
                    // Does nothing when user accounts are disabled for the product.
                    if(!ProductConfigRegistry.productConfig.enableUserAccount()){
                        return;
                    }
                    mLiveViewModel.menuShown.set(false);
                    if (DallaTiaApplication.getInstance().getLogined()) {
                        Intent intent = new Intent(requireContext(), AccountSettingsActivity.class);
                        startActivity(intent);
                    } else {
                        // Logged out: the FCM token is deleted on an io thread, then on the main
                        // thread the login screen opens and the host activity finishes.
                        // needLogoutLocal makes onDestroyView post the local logout event.
                        needLogoutLocal = true;
                        showLoading();
                        io.reactivex.Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                                FcmTokenHolder.deleteFirebaseToken();
                                e.onNext(true);
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(canLogout -> {
                            dismissLoading();
                            Intent intent = new Intent(requireContext(), LoginActivity.class);
                            startActivity(intent);
                            requireActivity().finish();
                        });

                    }
                }
            };
        }
        return mClickListener;
    }

    /**
     * Pop-up items are keyed by their string resource id. Fling, favorite and proportion act in
     * place; online search and store set an intent that is started at the end.
     */
    PopupItemListener popWindowItemListener = new PopupItemListener() {
        @Override
        public void itemClick(int itemId) {
            Intent intent = null;
            switch (itemId) {
                case R.string.LIVE_TOOLBAR_MENU_AMAZON_FLING:
                    showFlingView();
                    break;
                case R.string.LIVE_TOOLBAR_MENU_FAVORITE:
                    mLiveViewModel.onFavor();
                    break;

                case R.string.LIVE_TOOLBAR_MENU_ONLINE_SEARCH:
                    intent = new Intent();
                    intent.setClass(mainActivity, OnlineDeviceActivity.class);
                    break;
                case R.string.LIVE_TOOLBAR_MENU_PROPORTION:
                    // Toggles between the two saved proportion values and applies the result; a
                    // stored value that is neither is saved back unchanged and applied as is.
                    String proportion = PreferenceUtils.getString(mainActivity, "proportion", "full window");
                    if ("full window".equals(proportion)) {
                        proportion = "picture proportion";
                    } else if ("picture proportion".equals(proportion)) {
                        proportion = "full window";
                    }
                    PreferenceUtils.setString(mainActivity, "proportion", proportion);
                    mLiveViewModel.setVideoProportion(proportion);
                    break;
                case R.string.LIVE_TOOLBAR_MENU_STORE:
                    // Opens a fixed web page in whatever app handles ACTION_VIEW.
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://store.example/"));
                    break;
            }
            if (intent != null) {
                startActivity(intent);
            }
        }
    };

    /**
     * Screen index to channel, filled by parseRestoreChannels and handed to the grid adapter by
     * restorePlayerData.
     */
    private Map<Integer, RSChannel> restoreChannelMap = new HashMap<>();
    /**
     * Created once by initHandler in onViewCreated.
     */
    private ProcessHandler mHandler;

    private void initHandler() {
        if (mHandler == null) {
            mHandler = new ProcessHandler(this);
        }
    }

    /**
     * Handler on the main looper that holds the fragment only weakly, so queued messages do not
     * keep a destroyed fragment alive. handleMessage does nothing while the fragment is still
     * reachable; once it has been collected, or when no reference was set, it writes crash info
     * under a tag that tells those two cases apart.
     */
    static class ProcessHandler extends Handler {

        WeakReference<LiveFragment> mWeakReference;

        public ProcessHandler(LiveFragment fragment) {
            super(Looper.getMainLooper());
            mWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            String crashTag;
            if (mWeakReference != null) {
                LiveFragment fragment = mWeakReference.get();
                if (fragment != null) {
                    return;
                }
                crashTag = "LiveActivity-888";
            } else {
                crashTag = "LiveActivity-889";
            }
            CrashUtils.saveCrashInfo2File(crashTag);
        }
    }

    /**
     * Listens on the app's RxBus for push-setting progress when the product shows notification
     * settings on this screen: start shows the progress dialog, end dismisses it with a success or
     * failure message and refreshes the row switches, and ShowToast shows a String payload. The
     * disposable is kept so unRegisterEvent can stop it.
     */
    private void initNotificationRxBus() {
        if (!ProductConfigRegistry.productConfig.isShowNfSettingInLive()) {
            return;
        }
        mRxBusDisposable = EventBus.getInstance().register(ActionEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ActionEvent>() {
                    @Override
                    public void accept(final ActionEvent event) throws Exception {
                        if (RSDefine.ActionEventType.StartProcessDevicePush.equals(event.getEventType())) {
                            showProgressDialog();
                        } else if (RSDefine.ActionEventType.EndProcessDevicePush.equals(event.getEventType())) {
                            // The end event's payload is expected to be a Boolean telling whether
                            // the push setting succeeded.
                            Boolean succeeded = (Boolean) event.getObject();
                            hideProgressDialogWithMsg(succeeded ? getString(R.string.NOTIFICATIONS_PUSH_SUCCEED) : getString(R.string.NOTIFICATIONS_PUSH_FAILED));
                            updateAlarmSetting();
                        } else if (RSDefine.ActionEventType.ShowToast.equals(event.getEventType())) {
                            Object object = event.getObject();
                            if (object instanceof String) {
                                ToastUtils.showLong((String) object);
                            }
                        }
                    }
                });
    }

    private io.reactivex.disposables.Disposable mRxBusDisposable;

    /**
     * Sets each row's notification switch from its device's push flag, on when pushOn is 1. A
     * device's row is found by its device: sorting and expanded channel rows move rows away from
     * the repository's indexes.
     */
    private void updateAlarmSetting() {
        if (!ProductConfigRegistry.productConfig.isShowNfSettingInLive()) {
            return;
        }
        // No scheduler is set, so this runs synchronously on the calling thread, which on the
        // RxBus path is the main thread. Each device is matched back to itself in the repository
        // list by identity only to read its model.
        io.reactivex.Observable.fromIterable(DeviceRepostiory.INSTANCE.getList())
                .subscribe(new Consumer<RSDevice>() {
                    @Override
                    public void accept(RSDevice device) throws Exception {
                        for (int i = 0; i < DeviceRepostiory.INSTANCE.getList().size(); i++) {
                            if (DeviceRepostiory.INSTANCE.getList().get(i) == device) {
                                DeviceModel model = DeviceRepostiory.INSTANCE.getList().get(i).getModel();
                                // Only devices using the app's own push type have their switch
                                // updated; rows of other devices keep their state.
                                if (model.getPushType() == RSDefine.RSPushType.DallaTiaPush.getValue()) {
                                    for (MultiItemEntity multiItemEntity : mLiveDeviceItems) {
                                        if (multiItemEntity instanceof LiveDeviceItem && ((LiveDeviceItem) multiItemEntity).getRsDevice() == device) {
                                            ((LiveDeviceItem) multiItemEntity).getNotificationSettingItem().enabled.set(model.getPushOn() == 1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Called from onStop. The isRegistered check makes a second call harmless, and the RxBus
     * subscription is disposed as well.
     */
    public void unRegisterEvent() {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        if (mRxBusDisposable != null) {
            mRxBusDisposable.dispose();
        }
    }

    /**
     * Called from onStart. EventBus.register throws if this object is already registered, so it
     * relies on onStop having unregistered it.
     */
    public void registerEvent() {
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        initNotificationRxBus();
    }

    /**
     * In landscape this also starts the tool auto-hide timer. The toolbar's Y is read in a posted
     * task because it has a real value only after layout; the result is passed to LiveViewModel.
     */
    private void setBottomToolbarHeight() {
        if (ScreenUtils.isLandscape()) {
            startTimerToHideLandTool();
        }
        LinearLayout bottomToolbar = ScreenUtils.isLandscape() ? mLandBindView.bottomToolbar.llBottomToolbar : mBindingView.bottomToolbar;
        if (bottomToolbar != null) {
            bottomToolbar.post(new Runnable() {
                @Override
                public void run() {
                    if (bottomToolbar != null) {
                        mLiveViewModel.setBottomToolbarTop((int) bottomToolbar.getY());
                    } else {
                        LogUtils.i(TAG, "bottomLayout is null");
                    }
                }
            });
        }
    }

    /**
     * Shows the landscape tools and starts a 5000 ms countdown; doNext hides them when it runs
     * out.
     */
    private void startTimerToHideLandTool() {
        mLiveViewModel.toolbarState.landToolVisible.set(true);
        CountdownTimer.timer(5 * 1000, this);
    }

    @Override
    public void onStart() {
        LogUtils.d(TAG, "onStart: ");
        // Events are registered before super.onStart; sticky ActionEvents are delivered during
        // register.
        registerEvent();
        super.onStart();
    }

    /**
     * Resume wiring, undone by onPause: grid events, the view model's loading hook and events,
     * stream type events, the title callback and the grid adapter interface. Decode mode and view
     * models are then applied, and the grid is filled from the arguments the first time or from
     * saved preferences after that.
     */
    @Override
    public void onResume() {
        LogUtils.d(TAG, "onResume: ");
        super.onResume();
        mRSGridView.registerEvent();
        mLiveViewModel.setLoadInterface(this);
        mLiveViewModel.registerEvent();
        if (streamTypeView != null) {
            streamTypeView.registerEventBus();
        }
        addPropertyChangedCallback();

        mRSGridView.setmRSGridAdapterInterface(mLiveGridAdapter);
        setHWDecodeStatus();
        addLiveVideoInterface();
        setDefaultSplitSrc();
        GroupRepository.INSTANCE.updateDefaultGroup(mainActivity);
        // Posted so the tutorial overlay appears after the list is laid out; portrait only,
        // choosing the device tutorial when there are rows and the basic one otherwise.
        mDevRecycler.post(new Runnable() {
            @Override
            public void run() {
                if (!ScreenUtils.isLandscape() && mainActivity != null) {
                    if (mLiveDeviceItems.size() > 0) {
                        LiveTutorialView.showLiveDeviceTutorialView(mainActivity);
                    } else {
                        LiveTutorialView.showBasicTutorialView(mainActivity);
                    }
                }
            }
        });
        isShowSplit = false;
        Bundle args = getArguments();
        // Arguments are consumed once and cleared with setArguments(null), so every later resume
        // restores the saved grid instead of replaying them. An empty Bundle counts as no
        // arguments.
        if (args != null && args.size() > 0) {
            operationArguments();
            setArguments(null);
        } else {
            restoreLiveData();
        }
        if (ScreenUtils.isPortrait() && mBindingView != null) {
            initBadge(getActivity(), mBindingView.toolbarLayout.ivLeft);
        }
        if (ProductConfigRegistry.productConfig.isEnableCast()) {
            mFlingManager.start();
        }
        // FTP checks stop once the user has answered No in showFTPDialog, which sets
        // firstEnterToCheckFtpVersion.
        if(ProductConfigRegistry.productConfig.isSupportUpgradeFTP() && !PreferenceUtils.getBoolean(mainActivity, "firstEnterToCheckFtpVersion", false)){
            checkDeviceFtpUpgrade();
        }
    }

    /**
     * Checks for new FTP firmware on the first device that supports FTP updates and stops there;
     * null entries and unsupported devices are skipped, and an empty or null list does nothing.
     */
    private void checkDeviceFtpUpgrade() {
        List<RSDevice> list = DeviceRepostiory.INSTANCE.getList();
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                RSDevice device = list.get(i);
                if (device == null || !device.isSupportFTPUpdate()) {
                    continue;
                }
                // The checker is built once, so later calls recheck the device it was first built
                // for.
                if (rsDeviceFtpGrade == null) {
                    rsDeviceFtpGrade = new FtpUpgradeChecker(device, ftpCallback);
                }
                rsDeviceFtpGrade.checkDeviceFtpNewVersion();
                return;
            }
        }
    }

    @Override
    public void onPause() {
        LogUtils.d(TAG, "onPause: >>>>>>>");
        // Mirrors the registrations made in onResume.
        super.onPause();
        mRSGridView.unRegisterEvent();
        mLiveViewModel.setLoadInterface(null);
        mLiveViewModel.unRegisterEvent();
        if (streamTypeView != null) {
            streamTypeView.unRegisterEventBus();
        }
        removePropertyChangedCallback();
        mRSGridView.destroyRSGridAdapterInterface();
        if (ProductConfigRegistry.productConfig.isEnableCast()) {
            mFlingManager.setFlingListener(null);
            mFlingManager.stop();
        }
        // Ends any refresh in progress so the header is not left spinning.
        mRefreshLayout.finishRefresh();
    }

    /**
     * Tears down in order: unregister events, close the open panel, clear the view model's
     * interfaces and property hooks, save the grid layout, end any talk, drop the fling state when
     * a tile is current, and stop all playback.
     */
    @Override
    public void onStop() {
        LogUtils.d(TAG, "onStop: >>>>>>>>");
        unRegisterEvent();
        closeView();
        mLiveViewModel.clearLiveVideoInterface();
        mLiveViewModel.removePropertyChanged();
        saveLiveData();
        tryCloseTalk();
        LogUtils.d(TAG, "onStop, ==== mLiveViewModel.stopAllPlay");
        if (ProductConfigRegistry.productConfig.isEnableCast() && mLiveViewModel.currentVideoView.get() != null) {
            mLiveViewModel.changeFlingState(false);
        }
        mLiveViewModel.stopAllPlay(false);
        super.onStop();
    }

    /**
     * Releases everything tied to this view: panels are detached and dropped, the cast button
     * leaves its container, view fields are nulled and the view model is cleared. The grid
     * reference is dropped too; onViewCreated builds a new grid for the next view.
     */
    @Override
    public void onDestroyView() {
        LogUtils.i(TAG, "onDestroyView: ");
        clearChildView();
        if (mGoogleCastBtn != null) {
            if (castContainer != null) {
                castContainer.removeView(mGoogleCastBtn);
            }
        }
        mGoogleCastBtn = null;
        castContainer = null;
        clearViews();
        clearCallbacks();
        mLiveViewModel.clear();
        mConstraintLayout = null;
        mLiveVideoViewLayout = null;
        mRSGridView = null;
        mDevRecycler = null;
        mBindingView = null;
        mLandBindView = null;
        rootView = null;
        mProgressDialog = null;
        removeUpgradeDevicesCallback();
        // A logout queued by onClickAccount is posted once here, after the view is gone.
        if (needLogoutLocal) {
            needLogoutLocal = false;
            org.greenrobot.eventbus.EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.Logout, "logout local device"));
        }
        super.onDestroyView();
    }

    /**
     * Reads launch arguments. For alarm or server-list entry it plays the passed channels and
     * applies the layout 100 ms later; otherwise a true recreate flag plays the configured launch
     * target. Keys are read exactly as spelled, including fromAlramInto.
     */
    private void operationArguments() {
        Bundle args = getArguments();
        if(args != null){
            if(ProductConfigRegistry.productConfig.enableUserAccount()){
                // A false upgradeVersionFromCloudUser opens the drawer with the account line when
                // accounts are enabled; a missing key counts as true.
                boolean upgradeFromCloudUser = args.getBoolean("upgradeVersionFromCloudUser", true);
                if(!upgradeFromCloudUser){
                    mLiveViewModel.menuShown.set(true);
                    checkAccountState();
                }
            }
            boolean fromAlarmInto = args.getBoolean("fromAlramInto", false);
            boolean fromServerListInto = args.getBoolean("fromServerListInto", false);

            if (fromAlarmInto || fromServerListInto) {
                // The channel list travels as a Serializable; without it nothing plays.
                List<RSChannel> playChannels = (List<RSChannel>) args.getSerializable("playChannels");
                if (playChannels == null) {
                    return;
                }

                mLiveViewModel.playByChannels(playChannels);
                // setShowView runs 100 ms later on the grid's queue, after playByChannels has
                // handed the channels over.
                mRSGridView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLiveGridAdapter.setShowView();
                    }
                }, 100);
            } else {
                boolean isRecreate = args.getBoolean(KEY_RECREATE, false);
                if (isRecreate) {
                    firstInLive();
                }
            }
        }
    }
    /**
     * Plays the saved launch choice: 1 a group by configLaunchGroupId, 2 a device by
     * configLaunchDeviceId, 3 the saved grid; 0 or any other value plays nothing. A group or
     * device that no longer exists also plays nothing.
     */
    private void firstInLive(){
        int launchType = PreferenceUtils.getInt(mainActivity, "configLaunch",
                ProductConfigRegistry.productConfig.getDefaultLaunchType());
        switch (launchType){
            case 1:
                long groupId = PreferenceUtils.getLong(mainActivity, "configLaunchGroupId", -1);
                RSGroup curGroup = GroupRepository.INSTANCE.getGroupById(groupId);
                if (curGroup == null) {
                    return;
                }
                List<RSChannel> liveChannels = mLiveViewModel.getChannelList(curGroup);
                mLiveViewModel.playByChannels(liveChannels);
                mRSGridView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLiveGridAdapter.setShowView();
                    }
                }, 100);
                break;

            case 2:
                long deviceId= PreferenceUtils.getLong(mainActivity, "configLaunchDeviceId", -1);
                RSDevice curDevice = DeviceRepostiory.INSTANCE.getDeviceByPrimaryKey(deviceId);
                if (curDevice == null) {
                    return;
                }
                mLiveViewModel.playByChannels(curDevice.getChannelList());
                mRSGridView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLiveGridAdapter.setShowView();
                    }
                }, 100);
                break;

            case 3:
                restorePlayerData();
                break;
        }
    }

    /**
     * Re-applies the face tool state after a rotation through LiveViewModel.showFaceView.
     */
    private void restoreToolButton(){
        if (mLiveViewModel == null) {
            return;
        }
        mLiveViewModel.showFaceView();
    }

    /**
     * Re-opens the panel recorded in showMode after a rotation. Each mode maps to its show method;
     * modes without a branch, such as 7 and 8, open nothing but keep their value, and mode 10
     * resets to 0 when no speaker device is remembered.
     */
    private void restoreShowMode() {
        if (mLiveViewModel.showMode.get() == null) {
            return;
        }
        clearChildView();
        int showMode = mLiveViewModel.showMode.get();
        if (showMode == 6) {
            // isShowSplit is cleared so showSplitView opens the panel instead of treating it as
            // already open.
            isShowSplit = false;
            showSplitView();
        } else if (showMode == 1) {
            // PTZ goes through createPtzToolView again, which for new-API devices asks the device
            // for its ranges once more.
            createPtzToolView();
        } else if (showMode == 2) {
            showFishEyeView();
        } else if (showMode == 3) {
            showGroupView();
        } else if (showMode == 4) {
            showStreamTypeView();
        } else if (showMode == 5 || showMode == 11) {
            showTalkView();
        } else if (showMode == 9) {
            showSetAllStreamTypeView();
        } else if (showMode == 10) {
            if(curIpSpeakerDevice!=null){
                showSpeakerView(curIpSpeakerDevice);
            }else{
                mLiveViewModel.showMode.set(0);
            }
        }
        // Landscape tools stay hidden whenever a panel mode is set and come back when it is 0.
        if(mLiveViewModel.showMode.get() != 0) {
            mLiveViewModel.toolbarState.landToolVisible.set(false);
        }else{
            mLiveViewModel.toolbarState.landToolVisible.set(true);
        }
    }

    /**
     * Gives LiveViewModel the fish-eye, stream type and talk view models; called on resume and
     * after rotation.
     */
    private void addLiveVideoInterface() {
        mLiveViewModel.setFishEyeViewModel(mFishEyeViewModel);
        mLiveViewModel.setStreamTypeViewModel(mStreamTypeViewModel);
        mLiveViewModel.setTalkViewModel(mTalkViewModel);
    }

    private void setDefaultSplitSrc() {
        mLiveViewModel.toolbarState.splitIcon.set(R.drawable.ic_split);
    }

    /**
     * Sorts device rows by name for the NotifyDataSetChanged event. It works on the list the
     * adapter shows, so the caller must notify the adapter afterwards.
     */
    private void sortLiveDeviceItem() {
        if (!mLiveDeviceItems.isEmpty()) {
            // An expanded device's channel rows follow it in the list: they are taken out for the
            // sort and put back after their device.
            for (int i = mLiveDeviceItems.size() - 1; i >= 0; i--) {
                if (!(mLiveDeviceItems.get(i) instanceof LiveDeviceItem)) {
                    mLiveDeviceItems.remove(i);
                }
            }
            Collections.sort(mLiveDeviceItems, deviceNameSortComparator);
            // Both loops run from the end so removing or inserting at index i leaves the rows
            // before i where they were. For B, b1, A with B expanded, removal gives B, A; sorting
            // gives A, B; reinsertion gives A, B, b1.
            for (int i = mLiveDeviceItems.size() - 1; i >= 0; i--) {
                LiveDeviceItem deviceItem = (LiveDeviceItem) mLiveDeviceItems.get(i);
                if (deviceItem.isExpanded() && deviceItem.hasSubItem()) {
                    mLiveDeviceItems.addAll(i + 1, deviceItem.getSubItems());
                }
            }
        }
    }

    /**
     * Orders device rows by device name with a Collator for the current locale, ICU's from Android
     * 7.0 on. Nulls sort first. Equal names fall back to primary key: keys 5 and 9 give -4, so key
     * 5 comes first. Every non-null item must be a LiveDeviceItem, or the cast throws
     * ClassCastException.
     */
    private Comparator<MultiItemEntity> deviceNameSortComparator = new Comparator<MultiItemEntity>() {

        @Override
        public int compare(MultiItemEntity l, MultiItemEntity r) {
            if (l == null && r == null) {
                return 0;
            }

            if (l == null) {
                return -1;
            }

            if (r == null) {
                return 1;
            }

            LiveDeviceItem lDevice = (LiveDeviceItem) l;
            LiveDeviceItem rDevice = (LiveDeviceItem) r;
            DeviceModel leftModel = lDevice.getRsDevice().getModel();
            DeviceModel rightModel = rDevice.getRsDevice().getModel();
            String left = leftModel.getDevName();
            String right = rightModel.getDevName();

            if (left.equals(right)) {
                return (int) (leftModel.getPrimaryKey() - rightModel.getPrimaryKey());
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Collator.getInstance().compare(left, right);
            } else {
                return java.text.Collator.getInstance().compare(left, right);
            }
        }
    };

    /**
     * Builds the right-hand pop-up. Reading the proportion also syncs isFullWindow and picks the
     * icon: full window by default, original scale for the picture proportion value.
     */
    private List<PopupItem> getMoreItems() {
        List<PopupItem> list = new ArrayList<>();
        if (ProductConfigRegistry.productConfig.isUseFavoriteGroup()) {
            list.add(new PopupItem(R.drawable.ic_favor_white, R.string.LIVE_TOOLBAR_MENU_FAVORITE));
        }
        if (ProductConfigRegistry.productConfig.isSupportSetVideoProportion()) {
            String proportion = PreferenceUtils.getString(mainActivity, "proportion", "full window");
            int resource = R.drawable.ic_full_window_white;
            if ("full window".equals(proportion)) {
                mLiveViewModel.isFullWindow.set(true);
            } else if ("picture proportion".equals(proportion)) {
                mLiveViewModel.isFullWindow.set(false);
                resource = R.drawable.ic_original_scale_white;
            }
            list.add(new PopupItem(resource, R.string.LIVE_TOOLBAR_MENU_PROPORTION));
        }
        if (isShowFling) {
            list.add(new PopupItem(R.drawable.ic_fling, R.string.LIVE_TOOLBAR_MENU_AMAZON_FLING));
        }
        return list;
    }

    /**
     * Rebuilds mLiveDeviceItems from the repository: one device row per device, each holding a
     * channel row per channel. The list instance is kept; when it already held rows, their
     * callbacks are removed first. Each row is linked to LiveViewModel, and device rows also to
     * deviceStatusCallback.
     */
    private List<MultiItemEntity> initDeviceItems() {
        if (com.blankj.utilcode.util.CollectionUtils.isEmpty(mLiveDeviceItems)) {
            mLiveDeviceItems = new ArrayList<>();
        } else {
            clearCallbacks();
        }
        mLiveDeviceItems.clear();
        List<RSDevice> devList = DeviceRepostiory.INSTANCE.getList();
        if (com.blankj.utilcode.util.CollectionUtils.isNotEmpty(devList)) {
            for (RSDevice device : devList) {
                LiveDeviceItem deviceItem = new LiveDeviceItem();
                deviceItem.setRsDevice(device);
                deviceItem.setDeviceItemInterface(mLiveViewModel);
                deviceItem.setDeviceStatusCallback(deviceStatusCallback);
                List<RSChannel> channelList = device.getChannelList();
                if (com.blankj.utilcode.util.CollectionUtils.isNotEmpty(channelList)) {
                    for (RSChannel channel : channelList) {
                        // this product leaves offline channels out of the list, built again as one comes or goes
                        if (ProductConfigRegistry.productConfig.hideOfflineLiveChannel()) {
                            // The online callback is added for every channel, offline ones
                            // included, so a channel coming back online also triggers a rebuild.
                            channel.isOnline.addOnPropertyChangedCallback(channelOnlineCallback);
                            if (!channel.isOnline.get()) {
                                continue;
                            }
                        }
                        LiveChannelItem channelItem = new LiveChannelItem();
                        channelItem.setChannel(channel);
                        channelItem.setChannelItemInterface(mLiveViewModel);
                        deviceItem.addSubItem(channelItem);
                    }
                }
                mLiveDeviceItems.add(deviceItem);
            }
        }
        return mLiveDeviceItems;
    }

    /**
     * Undoes what initDeviceItems and addCallbacks set up: cancels a pending rebuild, then
     * unregisters row and channel callbacks. The first-device callback is removed only when the
     * repository holds exactly one device now, the same condition it was added under.
     */
    private void clearCallbacks() {
        mMainHandler.removeCallbacks(mRefreshDevListTask);
        if (com.blankj.utilcode.util.CollectionUtils.isNotEmpty(mLiveDeviceItems)) {
            for (int i = 0; i < mLiveDeviceItems.size(); i++) {
                MultiItemEntity multiItemEntity = mLiveDeviceItems.get(i);
                if (multiItemEntity instanceof LiveDeviceItem) {
                    LiveDeviceItem deviceItem = (LiveDeviceItem) multiItemEntity;
                    deviceItem.unRegisterPropertyCallback();
                    for (RSChannel channel : deviceItem.getRsDevice().getChannelList()) {
                        channel.isOnline.removeOnPropertyChangedCallback(channelOnlineCallback);
                    }
                    List<LiveChannelItem> subItems = deviceItem.getSubItems();
                    if (com.blankj.utilcode.util.CollectionUtils.isNotEmpty(subItems)) {
                        for (LiveChannelItem channelItem : subItems) {
                            channelItem.unRegisterPropertyCallback();
                        }
                    }
                }
            }
        }
        List<RSDevice> devList = DeviceRepostiory.INSTANCE.getList();
        if (com.blankj.utilcode.util.CollectionUtils.isNotEmpty(devList) && devList.size() == 1) {
            devList.get(0).isConnected.removeOnPropertyChangedCallback(firstDeviceCallback);
        }
    }

    /**
     * Registers the property callbacks on every device row and its channel rows, and watches the
     * sole device's connection state when there is exactly one device.
     */
    private void addCallbacks() {
        if (com.blankj.utilcode.util.CollectionUtils.isNotEmpty(mLiveDeviceItems)) {
            for (int i = 0; i < mLiveDeviceItems.size(); i++) {
                MultiItemEntity multiItemEntity = mLiveDeviceItems.get(i);
                if (multiItemEntity instanceof LiveDeviceItem) {
                    LiveDeviceItem deviceItem = (LiveDeviceItem) multiItemEntity;
                    deviceItem.registerPropertyCallback();
                    List<LiveChannelItem> subItems = deviceItem.getSubItems();
                    if (com.blankj.utilcode.util.CollectionUtils.isNotEmpty(subItems)) {
                        for (LiveChannelItem channelItem : subItems) {
                            channelItem.registerPropertyCallback();
                        }
                    }
                }
            }
        }
        List<RSDevice> devList = DeviceRepostiory.INSTANCE.getList();
        if (com.blankj.utilcode.util.CollectionUtils.isNotEmpty(devList) && devList.size() == 1) {
            devList.get(0).isConnected.addOnPropertyChangedCallback(firstDeviceCallback);
        }
    }

    /**
     * Handles taps on a device row's arrow: expanding animates, collapsing does not, and the row's
     * expanded flag is flipped to match. Taps on other child views and on channel rows are
     * ignored.
     */
    private BaseQuickAdapter.OnItemChildClickListener onItemClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            Object objItem = adapter.getItem(position);
            if (view.getId() == R.id.rl_dev_arrow) {
                if (objItem instanceof LiveDeviceItem) {
                    LiveDeviceItem liveDeviceItem = (LiveDeviceItem) objItem;
                    boolean isExpand = liveDeviceItem.isExpanded();
                    if (position != -1) {
                        if (isExpand) {
                            mAdapter.collapse(position, false);
                        } else {
                            mAdapter.expand(position, true);
                        }
                        liveDeviceItem.expanded.set(!isExpand);
                    }
                }
            }
        }
    };

    /**
     * Every change to the upgrade list, whatever its kind, sets the remote setting entry's flag to
     * whether the list is non-empty.
     */
    private ObservableList.OnListChangedCallback<ObservableList<RSDevice>> getListChangedCallback() {
        if (mListChangedCallback == null) {
            mListChangedCallback = new ObservableList.OnListChangedCallback<ObservableList<RSDevice>>() {
                @Override
                public void onChanged(ObservableList<RSDevice> sender) {
                    mRemoteSettingItem.getHasUpgradeDevice().set(sender.size() != 0);
                }

                @Override
                public void onItemRangeChanged(ObservableList<RSDevice> sender, int positionStart, int itemCount) {
                    mRemoteSettingItem.getHasUpgradeDevice().set(sender.size() != 0);
                }

                @Override
                public void onItemRangeInserted(ObservableList<RSDevice> sender, int positionStart, int itemCount) {
                    mRemoteSettingItem.getHasUpgradeDevice().set(sender.size() != 0);
                }

                @Override
                public void onItemRangeMoved(ObservableList<RSDevice> sender, int fromPosition, int toPosition, int itemCount) {
                    mRemoteSettingItem.getHasUpgradeDevice().set(sender.size() != 0);
                }

                @Override
                public void onItemRangeRemoved(ObservableList<RSDevice> sender, int positionStart, int itemCount) {
                    mRemoteSettingItem.getHasUpgradeDevice().set(sender.size() != 0);
                }
            };
        }
        return mListChangedCallback;
    }

    public void addUpgradeDevicesCallback() {
        DeviceRepostiory.INSTANCE.mUpgradeDeviceList.addOnListChangedCallback(getListChangedCallback());
    }

    private void removeUpgradeDevicesCallback() {
        DeviceRepostiory.INSTANCE.mUpgradeDeviceList.removeOnListChangedCallback(getListChangedCallback());
    }

    // a channel may come or go on any thread (a worker logs its device out): the list is built again on the main thread
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Held as one Runnable so removeCallbacks can find and cancel the pending instance.
     */
    private final Runnable mRefreshDevListTask = this::refreshDevList;
    /**
     * Coalesces bursts: each change cancels the pending rebuild and posts a new one. When eight
     * channels of a device go offline before the main thread gets to the queue, only the last post
     * remains and the list is rebuilt once.
     */
    private final Observable.OnPropertyChangedCallback channelOnlineCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            mMainHandler.removeCallbacks(mRefreshDevListTask);
            mMainHandler.post(mRefreshDevListTask);
        }
    };

    /**
     * Re-runs expandItem0 when the sole device's connection state changes, so that device's row
     * opens once it connects.
     */
    private Observable.OnPropertyChangedCallback firstDeviceCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            LogUtils.e(TAG, "firstDeviceCallback");
            if (com.blankj.utilcode.util.CollectionUtils.isNotEmpty(DeviceRepostiory.INSTANCE.getList())) {
                expandItem0();
            }
        }
    };

    /**
     * Paired with removePropertyChangedCallback in onPause, so title changes reach the toolbar
     * only while resumed.
     */
    private void addPropertyChangedCallback() {
        mLiveViewModel.titleText.addOnPropertyChangedCallback(mTitleChangedCallback);
    }

    /**
     * 更新 title
     */
    private Observable.OnPropertyChangedCallback mTitleChangedCallback = new Observable.OnPropertyChangedCallback() {
        // Only the portrait binding has a title view, so changes in landscape are ignored.
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (sender == mLiveViewModel.titleText && mBindingView != null) {
                mBindingView.toolbarLayout.tvTitle.setText(mLiveViewModel.titleText.get());
            }
        }
    };


    private void removePropertyChangedCallback() {
        mLiveViewModel.titleText.removeOnPropertyChangedCallback(mTitleChangedCallback);
    }

    /**
     * Sets up the portrait toolbar; an icon id of 0 or less hides that side. The right icon is
     * also hidden under one product config check.
     */
    private void changeToolbar(String title, int leftIcon, int rightIcon) {
        mBindingView.toolbarLayout.tvTitle.setText(title);
        if (leftIcon > 0) {
            mBindingView.toolbarLayout.ivLeft.setImageDrawable(getResources().getDrawable(leftIcon, mainActivity.getTheme()));
            mBindingView.toolbarLayout.ivLeft.setVisibility(View.VISIBLE);
        } else {
            mBindingView.toolbarLayout.ivLeft.setVisibility(View.GONE);
        }
        if (ProductConfigRegistry.isBascomApp() || rightIcon <= 0) {
            mBindingView.toolbarLayout.ivRight.setVisibility(View.GONE);
        } else {
            mBindingView.toolbarLayout.ivRight.setImageDrawable(getResources().getDrawable(rightIcon, mainActivity.getTheme()));
            mBindingView.toolbarLayout.ivRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击分屏按钮进行分屏
     *
     */
    private void showSplitView() {
        // Toggles the split panel: it opens when isShowSplit is false and its container is
        // detached, otherwise whatever panel is open is closed.
        if (mainActivity == null) {
            return;
        }
        if (splitView == null) {
            splitView = new SplitView(mainActivity);
        }
        if (mSplitContainerLayout == null) {
            mSplitContainerLayout = new RelativeLayout(mainActivity);
            mSplitContainerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeView();
                }
            });
        }
        if (!isShowSplit && mSplitContainerLayout.getParent() == null) {
            clearChildView();
            mSplitContainerLayout.setBackgroundColor(Color.TRANSPARENT);
            showView(6);
        } else {
            closeView();
        }
    }

    /**
     * Toggles the fling device list; unlike the other panels it is added to the layout directly,
     * without a container.
     */
    private void showFlingView() {
        if (mFlingDeviceView== null) {
            mFlingDeviceView = new FlingDeviceView(mainActivity);
        }
        if (mFlingDeviceView.getParent() == null) {
            showView(8);
        } else {
            closeView();
        }
    }


    /**
     * Toggles the fish-eye panel, building the view and its container on first use.
     */
    private void showFishEyeView() {
        if (fishEyeView == null) {
            fishEyeView = new FishEyeView(mainActivity, mFishEyeViewModel);
        }
        if (mFishEyeContainerLayout == null) {
            mFishEyeContainerLayout = new RelativeLayout(mainActivity);
        }
        if (mFishEyeContainerLayout.getParent() == null) {
            showView(2);
        } else {
            closeView();
        }
    }

    /**
     * Opens the PTZ panel for the current tile, which must exist. For new-API devices it first
     * asks the device for its PTZ range and current parameters in parallel and decides from the
     * replies which controls to show; other devices get every control and the product's speed
     * range.
     */
    private void createPtzToolView() {
        if (mLiveViewModel.currentVideoView.get().getRsChannel().getmDevice().isNewApi()) {
            showLoading();
            ChannelRequestBean channelRequestBean = new ChannelRequestBean();
            channelRequestBean.setChannel(mLiveViewModel.currentVideoView.get().getRsChannel().getChannelApiInfo().getChannel());
            ApiRequest<ChannelRequestBean> apiRequest = new ApiRequest<>();
            apiRequest.setData(channelRequestBean);
            ApiLoginInfo apiLoginInfo = mLiveViewModel.currentVideoView.get().getRsChannel().getmDevice().getApiLoginInfo();
            // zip waits for both replies and runs the function once with the two raw JSON strings;
            // an error in either request or in parsing reaches onError.
            io.reactivex.Observable.zip(PtzApi.getPtzRange(getContext(),apiRequest,
                    apiLoginInfo), PtzApi.getPtzParameter(getContext(),apiRequest,apiLoginInfo),
                    new BiFunction<String, String, String>() {
                        @Override
                        public String apply(String rangeResponse, String parameterResponse) throws Exception {
                            JSONObject rangeJson = new JSONObject(rangeResponse);
                            JSONObject parameterJson = new JSONObject(parameterResponse);

                            // Controls are set up only when both replies report success; otherwise
                            // the function returns without opening the panel and the loading
                            // dialog closes in onComplete.
                            if ("success".equals(rangeJson.get("result"))
                                    && "success".equals(parameterJson.get("result"))) {
                                JSONObject data = rangeJson.getJSONObject("data");
                                JSONObject parameterData = parameterJson.getJSONObject("data");
                                // Key presence is tested on the raw reply text with contains, so a
                                // key name appearing anywhere in the range reply counts. Each
                                // direction is then enabled when its command name appears in the
                                // ptz_direction_control object.
                                if (rangeResponse.contains("ptz_direction_control")) {
                                    mPtzToolViewModel.isShowPtzControlView.set(true);
                                    String ptz_direction_control = data.getJSONObject("ptz_direction_control").toString();

                                    mPtzToolViewModel.isSupportPtzControl.set(ptz_direction_control.contains(
                                            "Ptz_Cmd_CircleCenter"));
                                    mPtzToolViewModel.isPtzControlUp.set(ptz_direction_control.contains(
                                            "Ptz_Cmd_Up"));
                                    mPtzToolViewModel.isPtzControlDown.set(ptz_direction_control.contains(
                                            "Ptz_Cmd_Down"));
                                    mPtzToolViewModel.isPtzControlLeft.set(ptz_direction_control.contains(
                                            "Ptz_Cmd_Left"));
                                    mPtzToolViewModel.isPtzControlRight.set(ptz_direction_control.contains(
                                            "Ptz_Cmd_Right"));
                                    mPtzToolViewModel.isPtzControlUpLeft.set(ptz_direction_control.contains(
                                            "Ptz_Cmd_UpLeft"));
                                    mPtzToolViewModel.isPtzControlUpRight.set(ptz_direction_control.contains(
                                            "Ptz_Cmd_UpRight"));
                                    mPtzToolViewModel.isPtzControlDownLeft.set(ptz_direction_control.contains(
                                            "Ptz_Cmd_DownLeft"));
                                    mPtzToolViewModel.isPtzControlDownRight.set(ptz_direction_control.contains(
                                            "Ptz_Cmd_DownRight"));
                                } else {
                                    mPtzToolViewModel.isShowPtzControlView.set(false);
                                }

                                // Focus, zoom and iris each show when their key is present and its
                                // object is not marked disable.
                                if (!rangeResponse.contains("focus_minus_add") || data.getJSONObject("focus_minus_add").optBoolean("disable",false)) {
                                    mPtzToolViewModel.isShowFocusView.set(false);
                                } else {
                                    mPtzToolViewModel.isShowFocusView.set(true);
                                }

                                if (!rangeResponse.contains("zoom_minus_add") || data.getJSONObject("zoom_minus_add").optBoolean("disable",false)) {
                                    mPtzToolViewModel.isShowZoomView.set(false);
                                } else {
                                    mPtzToolViewModel.isShowZoomView.set(true);
                                }

                                if (!rangeResponse.contains("iris_minus_add") || data.getJSONObject("iris_minus_add").optBoolean("disable",false)) {
                                    mPtzToolViewModel.isShowIrisView.set(false);
                                } else {
                                    mPtzToolViewModel.isShowIrisView.set(true);
                                }
                                // Auto focus is offered when quick_use lists
                                // Ptz_QuickUse_AutoFocus, except under one product config check,
                                // which hides it.
                                if (!ProductConfigRegistry.isBascomApp() && rangeResponse.contains("quick_use")) {
                                    if (data.getJSONObject("quick_use").toString().contains("Ptz_QuickUse_AutoFocus")) {
                                        mPtzToolViewModel.isShowAutoFocus.set(true);
                                    }
                                } else {
                                    mPtzToolViewModel.isShowAutoFocus.set(false);
                                }
                                if (rangeResponse.contains("preset_point_cruise_btn")) {
                                    mPtzToolViewModel.isShowCruise.set(true);
                                } else {
                                    mPtzToolViewModel.isShowCruise.set(false);
                                }
                                JSONObject speedJson;
                                // Speed takes min and max from the range reply and the current
                                // value from the parameter reply; a missing current speed is only
                                // printed and the speed control still shows.
                                if (rangeResponse.contains("speed") && (speedJson = data.optJSONObject("speed")) != null) {
                                    int min = speedJson.getInt("min");
                                    int max = speedJson.getInt("max");
                                    mPtzToolViewModel.setSpeedMin(min);
                                    mPtzToolViewModel.setSpeedMax(max);
                                    if (parameterData != null) {
                                        try {
                                            int speed = parameterData.getInt("speed");
                                            mPtzToolViewModel.setSpeed(speed);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    mPtzToolViewModel.isShowSpeedup.set(true);
                                } else {
                                    mPtzToolViewModel.isShowSpeedup.set(false);
                                }
                                // Cloud devices always count as the new ball head camera here.
                                // Local devices count as new when ptz_version is 1.0, 2.0 or 3.0
                                // and not when the key is absent; any other version leaves the
                                // flag as it was.
                                if (!mLiveViewModel.currentVideoView.get().getRsChannel().getmDevice().isCloudDevice()) {
                                    if (!rangeResponse.contains("ptz_version")) {
                                        mPtzToolViewModel.isNewBallHeadCamera = false;
                                    } else if ("1.0".equals(data.get("ptz_version"))
                                            || "2.0".equals(data.get("ptz_version"))
                                            || "3.0".equals(data.get("ptz_version"))) {
                                        mPtzToolViewModel.isNewBallHeadCamera = true;
                                    }
                                } else {
                                    mPtzToolViewModel.isNewBallHeadCamera = true;
                                }

                                // Each preset point item with a name object sets the allowed name
                                // length, so with several items the last one wins.
                                if (rangeResponse.contains("preset_point_obj")) {
                                    JSONArray preset_point_arr = data.getJSONObject("preset_point_obj").getJSONArray("items");
                                    for (int i = 0; i < preset_point_arr.length(); i++) {
                                        if (preset_point_arr.getJSONObject(i).getJSONObject("name") != null) {
                                            JSONObject name = preset_point_arr.getJSONObject(i).getJSONObject("name");
                                            int min_len = name.getInt("min_len");
                                            int max_len = name.getInt("max_len");
                                            mPtzToolViewModel.setPresetPointNameLength(min_len, max_len);
                                        }
                                    }
                                }
                                List<Integer> presetPoint = new ArrayList<>();
                                List<PtzNewBallHeadCameraGetParameterResponseBean.PresetPointObj> presetPointObjs = new ArrayList<>();
                                // Preset points come from the parameter reply. With
                                // preset_point_obj present, the preset numbers are read when
                                // listed, and each object gives its add flag and, when non-empty,
                                // its name.
                                if (parameterResponse.contains("preset_point_obj")) {
                                    JSONArray preset_point = parameterData.optJSONArray("preset_point");
                                    if (preset_point != null) {
                                        presetPoint = GsonHelper.getGson().fromJson(String.valueOf(preset_point), new TypeToken<List<Integer>>() {
                                        }.getType());
                                    }
                                    JSONArray preset_point_obj = parameterData.getJSONArray("preset_point_obj");
                                    for (int i = 0; i < preset_point_obj.length(); i++) {
                                        PtzNewBallHeadCameraGetParameterResponseBean.PresetPointObj presetPointObj = new PtzNewBallHeadCameraGetParameterResponseBean.PresetPointObj();
                                        presetPointObj.setAdd(preset_point_obj.getJSONObject(i).getBoolean("add"));
                                        String name = preset_point_obj.getJSONObject(i).optString("name");
                                        if (name.length() != 0) {
                                            presetPointObj.setName(name);
                                        }
                                        presetPointObjs.add(presetPointObj);
                                    }
                                    // After opening the panel, the full ball-head controls are
                                    // shown and the function returns, unless the product shows PTZ
                                    // adjustment only; then cruise is hidden and the function
                                    // falls through to onlyShowAdjust.
                                    showPtzToolView(presetPoint, presetPointObjs);
                                    if (!ProductConfigRegistry.productConfig.isOnlyShowPtzAdjust()) {
                                        mPtzToolViewModel.showBallHeadCameraControl();
                                        return "success";
                                    } else {
                                        mPtzToolViewModel.isShowCruise.set(false);
                                    }
                                } else if (parameterResponse.contains("preset_point")) {
                                    List<Integer> presetPoint1 = GsonHelper.getGson().fromJson(String.valueOf(parameterData.getJSONArray("preset_point")), new TypeToken<List<Integer>>() {
                                    }.getType());
                                    showPtzToolView(presetPoint1, null);
                                    if (!ProductConfigRegistry.productConfig.isOnlyShowPtzAdjust()) {
                                        mPtzToolViewModel.showBallHeadCameraControl();
                                        return "success";
                                    } else {
                                        mPtzToolViewModel.isShowCruise.set(false);
                                    }
                                } else {
                                    // With no preset data: direction control gives a
                                    // direction-only panel; any adjustable control such as zoom,
                                    // focus, iris or cruise gives a panel reduced to adjustment;
                                    // with none of them no panel opens.
                                    if (rangeResponse.contains("ptz_direction_control")) {
                                        mPtzToolViewModel.showOnlyDirectionControl();
                                        showPtzToolView(null, null);
                                        return "success";
                                    }else if (rangeResponse.contains("zoom_slider")
                                            || rangeResponse.contains("cruise_state")
                                            || rangeResponse.contains("current_cruise_mode")
                                            || rangeResponse.contains("iris_minus_add")
                                            || rangeResponse.contains("zoom_minus_add")
                                            || rangeResponse.contains("focus_minus_add")) {
                                        showPtzToolView(null, null);
                                    } else {
                                        return "success";
                                    }
                                }
                                mPtzToolViewModel.onlyShowAdjust();
                            }
                            return "success";
                        }
                    }).subscribe(new Observer() {
                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable d) {

                }

                @Override
                public void onNext(Object o) {

                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.e(TAG, "Throwable " + e.toString());
                    ToastUtils.showLong(R.string.SERVERLIST_IMPORT_CONTENT_REQUEST_FAILED);
                    dismissLoading();
                }

                @Override
                public void onComplete() {
                    dismissLoading();
                }
            });
        } else {
            // Devices without the new API get every PTZ control and the product's configured speed
            // range; the panel is reduced to adjustment only when the product says so.
            mPtzToolViewModel.setSpeedMin(ProductConfigRegistry.productConfig.getPtzMinSpeed());
            mPtzToolViewModel.setSpeedMax(ProductConfigRegistry.productConfig.getPtzMaxSpeed());
            mPtzToolViewModel.isShowPtzControlView.set(true);
            mPtzToolViewModel.isShowFocusView.set(true);
            mPtzToolViewModel.isShowZoomView.set(true);
            mPtzToolViewModel.isShowIrisView.set(true);
            mPtzToolViewModel.isShowCruise.set(true);
            mPtzToolViewModel.isShowSpeedup.set(true);
            mPtzToolViewModel.isNewBallHeadCamera = false;
            mPtzToolViewModel.isSupportPtzControl.set(true);
            mPtzToolViewModel.isPtzControlUp.set(true);
            mPtzToolViewModel.isPtzControlDown.set(true);
            mPtzToolViewModel.isPtzControlLeft.set(true);
            mPtzToolViewModel.isPtzControlRight.set(true);
            mPtzToolViewModel.isPtzControlUpLeft.set(true);
            mPtzToolViewModel.isPtzControlUpRight.set(true);
            mPtzToolViewModel.isPtzControlDownLeft.set(true);
            mPtzToolViewModel.isPtzControlDownRight.set(true);
            if (ProductConfigRegistry.productConfig.isOnlyShowPtzAdjust()) {
                mPtzToolViewModel.isShowCruise.set(false);
                mPtzToolViewModel.onlyShowAdjust();
            } else {
                mPtzToolViewModel.showBallHeadCameraControl();
            }
            showPtzToolView(null, null);
        }
    }

    /**
     * Toggles the PTZ panel. The view is built with the current tile's channel and the given
     * presets only when none exists; since clearChildView nulls it after each removal, every
     * opening builds it with the presets just fetched.
     */
    private void showPtzToolView(List<Integer> presetPoint, List<PtzNewBallHeadCameraGetParameterResponseBean.PresetPointObj> presetPointObjs) {
        if (ptzToolView == null) {
            mPtzToolViewModel.setRSChannel(mLiveViewModel.currentVideoView.get().getRsChannel());
            ptzToolView = new PtzToolView(mainActivity, mPtzToolViewModel, presetPoint, presetPointObjs);
        }
        if (mPtzToolContainerLayout == null) {
            mPtzToolContainerLayout = new RelativeLayout(mainActivity);
        }
        if (mPtzToolContainerLayout.getParent() == null) {
            showView(1);
        } else {
            closeView();
        }
    }

    /**
     * Starts a talk of the chosen talkType once the microphone permission is granted. IP speaker
     * talk plays the speaker's bound channels, opens the talk panel and starts talking with the
     * speaker's index and name, then returns; device and channel talk open the panel and share the
     * final startTalk call. On refusal a toast shows and any talk other than channel talk closes
     * the panel.
     */
    private void doTalkWithPermissionCheck() {
        PermissionHelper.with(LiveFragment.this)
                .permissions(Manifest.permission.RECORD_AUDIO)
                .request(new OnResultListener() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> granted, @NonNull List<String> denied) {
                        if (allGranted) {
                            switch (talkType) {
                                case IP_SPEAKER:
                                    if (curIpSpeakerDevice != null && speakerAlarm != null) {
                                        mTalkViewModel.setRsDevice(curIpSpeakerDevice);
                                        List<RSChannel> channelList = new ArrayList<>();
                                        // Each binding channel id is matched to the device channel
                                        // with the same API channel id; ids without a match are
                                        // skipped, and playback changes only when at least one
                                        // matched.
                                        for (String bindingChannel : speakerAlarm.getBindingChannel()) {
                                            for (RSChannel rsChannel : curIpSpeakerDevice.getChannelList()) {
                                                if (bindingChannel.equals(rsChannel.getChannelApiInfo().getChannel())) {
                                                    channelList.add(rsChannel);
                                                    break;
                                                }
                                            }
                                        }
                                        if (!channelList.isEmpty()) {
                                            mLiveViewModel.playByChannels(channelList);
                                            mLiveGridAdapter.setShowView();
                                        }
                                        if (mLiveViewModel.currentVideoView.get() != null) {
                                            mLiveViewModel.currentVideoView.get().hideAllTools();
                                        }
                                        mTalkViewModel.setOnTalkStatusCallback(mLiveViewModel);
                                        showTalkView();
                                        mTalkViewModel.startTalk(talkType, speakerAlarm.getSpeakerTalkIndex().intValue(), speakerAlarm.getSpeakerDevName());
                                    }
                                    return;
                                case DEVICE:
                                    mTalkViewModel.setLiveVideoViewViewModel(mLiveViewModel.currentVideoView.get());
                                    mTalkViewModel.setOnTalkStatusCallback(mLiveViewModel);
                                    showTalkView();
                                    mLiveViewModel.doDeviceTalk();
                                    break;
                                case CHANNEL:
                                    mTalkViewModel.setLiveVideoViewViewModel(mLiveViewModel.currentVideoView.get());
                                    mTalkViewModel.setOnTalkStatusCallback(mLiveViewModel);
                                    showTalkView();
                                    break;
                                default:
                                    // Any other talkType throws IllegalStateException.
                                    throw new IllegalStateException("Unexpected value: " + String.valueOf(talkType));
                            }
                            mTalkViewModel.startTalk(talkType);
                        } else {
                            ToastUtils.showLong(R.string.AUTHORITY_NOTICE_MICROPHONE_CONTENT);
                            if (talkType != TalkType.CHANNEL) {
                                closeView();
                            }
                        }
                    }
                });
    }


    /**
     * Toggles the talk panel; IP speaker talk records showMode 11 and other talk 5, and closeView
     * ends the talk the same way for both.
     */
    private void showTalkView() {
        if (talkView == null) {
            talkView = new TalkView(mainActivity, mTalkViewModel);
        }
        if (mTalkContainerLayout == null) {
            mTalkContainerLayout = new RelativeLayout(mainActivity);
        }
        if (mTalkContainerLayout.getParent() == null) {
            showView(talkType == TalkType.IP_SPEAKER ? 11 : 5);
        } else {
            closeView();
        }
    }

    /**
     * Toggles the panel that sets the stream type of all tiles, handing it LiveViewModel before it
     * opens.
     */
    private void showSetAllStreamTypeView() {
        if (setAllStreamTypeView == null) {
            setAllStreamTypeView = new SetAllStreamTypeView(mainActivity, mSetAllStreamTypeViewModel);
        }
        if (mSetAllStreamTypeContainerLayout == null) {
            mSetAllStreamTypeContainerLayout = new RelativeLayout(mainActivity);
            mSetAllStreamTypeContainerLayout.setBackgroundColor(Color.TRANSPARENT);
            mSetAllStreamTypeContainerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeView();
                }
            });
        }
        if (mSetAllStreamTypeContainerLayout.getParent() == null) {
            mSetAllStreamTypeViewModel.setLiveViewModel(mLiveViewModel);
            showView(9);
        } else {
            closeView();
        }
    }

    private IpSpeakerView speakerView;


    /**
     * Opens the IP speaker list for rsDevice. Observers from an earlier opening are removed before
     * a new one is added, and the observer is tied to the view lifecycle, so list updates stop
     * when the view is destroyed. A call while the list is open closes it instead.
     */
    private void showSpeakerView(RSDevice rsDevice) {
        if (speakerView == null) {
            speakerView = new IpSpeakerView(requireContext());
        }
        curIpSpeakerDevice = rsDevice;
        curIpSpeakerDevice.speakerAlarmListLive.removeObservers(getViewLifecycleOwner());
        curIpSpeakerDevice.speakerAlarmListLive.observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<List<ApiSpeakerAlarm>>() {
            @Override
            public void onChanged(List<ApiSpeakerAlarm> apiSpeakerAlarms) {
                if (speakerView != null) {
                    speakerView.setUpData(apiSpeakerAlarms);
                }
            }
        });
        if (mIpSpeakerListLayout == null) {
            mIpSpeakerListLayout = new RelativeLayout(requireContext());
        }
        if (mIpSpeakerListLayout.getParent() == null) {
            showView(10);
        } else {
            closeView();
        }
    }

    /**
     * Toggles the stream type panel for the current tile; the tile is bound to the panel's view
     * model before it opens and unbound in closeView.
     */
    private void showStreamTypeView() {
        if (streamTypeView == null) {
            streamTypeView = new StreamTypeView(mainActivity, mStreamTypeViewModel);
        }
        if (mStreamTypeContainerLayout == null) {
            mStreamTypeContainerLayout = new RelativeLayout(mainActivity);
            mStreamTypeContainerLayout.setBackgroundColor(Color.TRANSPARENT);
            mStreamTypeContainerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeView();
                }
            });
        }
        if (mStreamTypeContainerLayout.getParent() == null) {
            mStreamTypeViewModel.setLiveVideoViewViewModel(mLiveViewModel.currentVideoView.get());
            showView(4);
        } else {
            closeView();
        }
    }

    /**
     * Toggles the favorite group panel; does nothing when the product has no favorite groups.
     */
    private void showGroupView() {
        if (!ProductConfigRegistry.productConfig.isUseFavoriteGroup()) {
            return;
        }
        if (groupChannelView == null) {
            groupChannelView = new GroupChannelView(mainActivity, mLiveViewModel);
            groupChannelView.setLiveViewModel(mLiveViewModel);
            mLiveViewModel.addLiveVideoInterface(groupChannelView);
        }
        if (mGroupContainerLayout == null) {
            mGroupContainerLayout = new RelativeLayout(mainActivity);
            mGroupContainerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeView();
                }
            });
        }
        if (mGroupContainerLayout.getParent() == null) {
            showView(3);
        } else {
            closeView();
        }
    }

    /**
     * Opens the face detection panel for the current tile when its device is connected, starting
     * the face parameter session first. Tapping outside stops the session and closes; startOutAnim
     * animates mode 7 out only once the session reports closed.
     */
    private void showFaceIntelligenceView() {
        //人脸检测，人脸识别
        if (mLiveViewModel != null && mLiveViewModel.currentVideoView != null) {
            if (faceIntelligenceView == null) {
                faceIntelligenceView = new FaceIntelligenceView(getContext());
            }
            if (mFaceContainerLayout == null) {
                mFaceContainerLayout = new RelativeLayout(mainActivity);
                mFaceContainerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        faceIntelligenceView.getFaceIntelligenceViewModel().stopHumanFaceParam();
                        closeView();
                    }
                });
            }
            if (mFaceContainerLayout.getParent() == null) {
                LiveVideoViewViewModel currentVideoViewViewModel = mLiveViewModel.currentVideoView.get();
                if (currentVideoViewViewModel == null
                        || currentVideoViewViewModel.getRsChannel() == null
                        || currentVideoViewViewModel.getRsChannel().getmDevice() == null
                ) {
                    return;
                }
                if (!currentVideoViewViewModel.getRsChannel().getmDevice().isConnected.get()) {
                    ToastUtils.showShort(R.string.LIVE_ALERT_NEWDEVICE_DEVICE_OFFLINE);
                    return;
                }
                faceIntelligenceView.attachLoadInterface(this);
                faceIntelligenceView.attachToLiveVideoView(mLiveViewModel.currentVideoView.get());
                faceIntelligenceView.getFaceIntelligenceViewModel().startHumanFaceParam();
                showView(7);
            } else {
                closeView();
            }
        }
    }

    /**
     * Opens panel showMode after clearing any other. Two layouts are built: the container over the
     * screen area and the panel inside it. Portrait example: with the video frame from 200 to 800
     * px and the bottom toolbar at 1700 px, the container is 1500 px high above the toolbar and
     * the panel 900 px high at its bottom, leaving the video uncovered.
     */
    private void showView(int showMode) {
        clearChildView();
        ConstraintLayout.LayoutParams layoutParams;
        RelativeLayout.LayoutParams panelLayoutParams;
        if (ScreenUtils.isLandscape()) {
            if (showMode == 6) {
                splitView.setSplitType(mLiveGridAdapter.getShowView());
                splitView.setLand(true);
            }
            layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            // In landscape the panel takes 45% of the layout width at the end side, and
            // setLandRSGridViewLayoutParam gives the grid the other 55%. With a 2000 px wide
            // layout that is a 900 px panel beside an 1100 px grid.
            panelLayoutParams = new RelativeLayout.LayoutParams((int) (mConstraintLayout.getWidth() * 0.45), ViewGroup.LayoutParams.MATCH_PARENT);
            panelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        } else {
            if (showMode == 6) {
                splitView.setSplitType(mLiveGridAdapter.getShowView());
                splitView.setLand(false);
            }
            // Portrait sizes come from the current layout, so the views must already be measured;
            // before the first layout these positions are all 0.
            int containerHeight = mBindingView.bottomToolbar.getTop() - mLiveVideoViewLayout.getTop();
            if (showMode == 8) {
                layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
                // The fling list instead spans from under the status bar, at the top toolbar, down
                // to the bottom toolbar.
                layoutParams.topToTop = R.id.toolbar_layout;
                layoutParams.topMargin = StatusBarHelper.getStatusBarHeight(requireContext());
                layoutParams.bottomToBottom = R.id.bottom_toolbar;
            }else {
                layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, containerHeight);
                layoutParams.bottomToTop = R.id.bottom_toolbar;
            }


            int panelHeight = mBindingView.bottomToolbar.getTop() - mLiveVideoViewLayout.getBottom();
            panelLayoutParams = new RelativeLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, panelHeight);
            panelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        Animation anim;
        if (ScreenUtils.isLandscape()) {
            // PTZ and fish-eye shrink the grid here; group, stream type and talk shrink it in
            // startInAnim.
            if (showMode == 2 || showMode == 1) {
                setLandRSGridViewLayoutParam(false);
            }
            anim = AnimationUtils.loadAnimation(mainActivity, R.anim.anim_ptz_land_in);
        } else {
            anim = AnimationUtils.loadAnimation(mainActivity, R.anim.anim_channel_group_in);
        }
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The split view's own fade-in starts 100 ms into the slide-in.
                if (showMode == 6) {
                    splitView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (splitView != null) {
                                splitView.fadeInAnim();
                            }
                        }
                    }, 100);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Tutorials show after the panel has slid in: PTZ only when its tutorial is still
                // due, fish-eye through its own method with no check here.
                if (showMode == 1) {
                    if (LiveTutorialView.isShowPTZTutorialView(mainActivity)) {
                        LiveTutorialView.showPTZTutorialView(mainActivity);
                    }
                } else if (showMode == 2) {
                    LiveTutorialView.showFishEyesTutorialView(mainActivity);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startInAnim(showMode, anim, layoutParams, panelLayoutParams);
    }

    /**
     * Adds the panel to its container and the container to the layout, records the mode and starts
     * the slide-in on the panel itself. An unknown mode returns before any animation.
     */
    private void startInAnim(int showMode, Animation anim, ConstraintLayout.LayoutParams layoutParams,
            RelativeLayout.LayoutParams panelLayoutParams) {
        View view;
        switch (showMode) {
            case 1:
                mPtzToolContainerLayout.addView(ptzToolView, panelLayoutParams);
                mConstraintLayout.addView(mPtzToolContainerLayout, layoutParams);
                setShowMode(1);
                setDefaultSplitSrc();
                isShowSplit = false;
                view = ptzToolView;
                break;
            case 2:
                mFishEyeContainerLayout.addView(fishEyeView, panelLayoutParams);
                mConstraintLayout.addView(mFishEyeContainerLayout, layoutParams);
                setShowMode(2);
                setDefaultSplitSrc();
                isShowSplit = false;
                // Posts LiveFishEyeViewModelEvent 2 once the fish-eye panel is attached.
                org.greenrobot.eventbus.EventBus.getDefault().post(new LiveFishEyeViewModelEvent(2));
                view = fishEyeView;
                break;
            case 3:
                mGroupContainerLayout.addView(groupChannelView, panelLayoutParams);
                mConstraintLayout.addView(mGroupContainerLayout, layoutParams);
                groupChannelView.refreshGroupChannels();
                setDefaultSplitSrc();
                isShowSplit = false;
                setShowMode(3);
                if (ScreenUtils.isLandscape()) {
                    setLandRSGridViewLayoutParam(false);
                    groupChannelView.setChannelStatusVisible(true);
                } else {
                    groupChannelView.setChannelStatusVisible(false);
                }
                view = groupChannelView;
                break;
            case 4:
                if (streamTypeView == null) {
                    streamTypeView = new StreamTypeView(mainActivity, mStreamTypeViewModel);
                }
                mStreamTypeContainerLayout.addView(streamTypeView, panelLayoutParams);
                mConstraintLayout.addView(mStreamTypeContainerLayout, layoutParams);
                setShowMode(4);
                setDefaultSplitSrc();
                if (ScreenUtils.isLandscape()) {
                    setLandRSGridViewLayoutParam(false);
                }
                view = streamTypeView;
                break;
            case 5:
            case 11:
                mTalkContainerLayout.addView(talkView, panelLayoutParams);
                mConstraintLayout.addView(mTalkContainerLayout, layoutParams);
                setShowMode(showMode);
                if (ScreenUtils.isLandscape()) {
                    setLandRSGridViewLayoutParam(false);
                }
                view = talkView;
                break;
            case 6:
                mSplitContainerLayout.addView(splitView, panelLayoutParams);
                mConstraintLayout.addView(mSplitContainerLayout, layoutParams);
                setShowMode(6);
                // Only the split panel sets isShowSplit; the other panels clear it.
                isShowSplit = true;
                view = splitView;
                break;
            case 7:
                mFaceContainerLayout.addView(faceIntelligenceView, panelLayoutParams);
                mConstraintLayout.addView(mFaceContainerLayout, layoutParams);
                isShowSplit = false;
                setShowMode(7);
                setDefaultSplitSrc();
                view = faceIntelligenceView;
                break;
            case 8:
                mConstraintLayout.addView(mFlingDeviceView, layoutParams);
                setShowMode(8);
                view = mFlingDeviceView;
                break;
            case 9:
                if (setAllStreamTypeView == null) {
                    setAllStreamTypeView = new SetAllStreamTypeView(mainActivity, mSetAllStreamTypeViewModel);
                }
                mSetAllStreamTypeContainerLayout.addView(setAllStreamTypeView, panelLayoutParams);
                mConstraintLayout.addView(mSetAllStreamTypeContainerLayout, layoutParams);
                isShowSplit = false;
                setShowMode(9);
                setDefaultSplitSrc();
                view = setAllStreamTypeView;
                break;
            case 10:
                mIpSpeakerListLayout.addView(speakerView, panelLayoutParams);
                mConstraintLayout.addView(mIpSpeakerListLayout, layoutParams);
                setShowMode(10);
                view = speakerView;
                break;
            default:
                return;
        }
        view.startAnimation(anim);
    }


    /**
     * False while a restore is pending: restorePlayerData clears it before posting the restore and
     * sets it again afterwards, so an onStop within those 100 ms does not overwrite the saved
     * layout with the grid not yet restored.
     */
    private boolean canSaveState = true;

    /**
     * Slides the open panel out and, once the animation ends, detaches it and tidies up per mode
     * before setting showMode to 0. If the current mode has no attached panel, startOutAnim starts
     * no animation, so this cleanup does not run and showMode keeps its value.
     */
    private void closeView() {
        if (mLiveViewModel.showMode.get() == 6 && splitView != null) {
            splitView.fadeOutAnim();
        }
        // The speaker list's observers are removed at once rather than after the animation, and
        // the remembered device is cleared.
        if (mLiveViewModel.showMode.get() == 10) {
            if (curIpSpeakerDevice != null) {
                curIpSpeakerDevice.speakerAlarmListLive.removeObservers(getViewLifecycleOwner());
                curIpSpeakerDevice = null;
            }
        }
        Animation outAnim;
        if (ScreenUtils.isLandscape()) {
            outAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_ptz_land_out);
        } else {
            outAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_channel_group_out);
        }
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (mLiveViewModel.showMode.get() == 6 && splitView != null) {
                    splitView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (splitView != null) {
                                splitView.fadeOutAnim();
                            }
                        }
                    }, 100);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mConstraintLayout == null) { return; } // the view was destroyed while the panel slid out
                // The removal is posted instead of run inside the animation callback, so the view
                // is detached on a later main-thread pass.
                mConstraintLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        clearChildView();
                        // showMode is read when the cleanup runs, after the slide-out: landscape
                        // modes that shrank the grid give it full width back, stream type unbinds
                        // its tile, talk ends the talk, split resets its icon and set-all clears
                        // its status.
                        switch (mLiveViewModel.showMode.get()) {
                            case 1:
                            case 2:
                            case 3:
                            case 8:
                                if (ScreenUtils.isLandscape()) {
                                    setLandRSGridViewLayoutParam(true);
                                }
                                break;
                            case 4:
                                mStreamTypeViewModel.setLiveVideoViewViewModel(null);
                                if (ScreenUtils.isLandscape()) {
                                    setLandRSGridViewLayoutParam(true);
                                }
                                break;
                            case 5:
                            case 11:
                                tryCloseTalk();
                                if (ScreenUtils.isLandscape()) {
                                    setLandRSGridViewLayoutParam(true);
                                }
                                break;
                            case 6:
                                setDefaultSplitSrc();
                                break;
                            case 9:
                                mSetAllStreamTypeViewModel.clearStreamTypeStatus();
                                break;

                        }
                        setShowMode(0);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Cleared at once, without waiting for the slide-out to finish.
        isShowSplit = false;
        startOutAnim(outAnim);
    }

    /**
     * Picks the attached view for the current mode and animates it; a mode with no attached view
     * returns without animating. Mode 7 also waits until the face session has closed.
     */
    private void startOutAnim(Animation anim) {
        View view;
        switch (mLiveViewModel.showMode.get()) {
            case 2:
                if (fishEyeView == null || fishEyeView.getParent() == null) {
                    return;
                }
                view = fishEyeView;
                break;

            case 1:
                if (ptzToolView == null || ptzToolView.getParent() == null) {
                    return;
                }
                view = ptzToolView;
                break;

            case 7:
                if (faceIntelligenceView == null
                        || faceIntelligenceView.getParent() == null
                        || !faceIntelligenceView.getFaceIntelligenceViewModel().isSessionClose()) {
                    return;
                }
                view = faceIntelligenceView;
                break;
            case 4:
                if (streamTypeView == null || streamTypeView.getParent() == null) {
                    return;
                }
                view = streamTypeView;
                break;

            case 3:
                if (groupChannelView == null || groupChannelView.getParent() == null) {
                    return;
                }
                view = groupChannelView;
                break;

            case 6:
                if (splitView == null || splitView.getParent() == null) {
                    return;
                }
                splitView.fadeOutAnim();
                view = splitView;
                break;

            case 5:
            case 11:
                if (talkView == null || talkView.getParent() == null) {
                    return;
                }
                view = talkView;
                break;

            case 9:
                if (setAllStreamTypeView == null || setAllStreamTypeView.getParent() == null) {
                    return;
                }
                view = setAllStreamTypeView;
                break;
            case 10:
                if (speakerView == null || speakerView.getParent() == null) {
                    return;
                }
                view = speakerView;
                break;

            case 8:
                if (mFlingDeviceView == null || mFlingDeviceView.getParent() == null) {
                    return;
                }
                view = mFlingDeviceView;
                break;
            default:
                return;
        }
        view.startAnimation(anim);
    }

    /**
     * Hands the playing channels to playback as a sticky event, so RemotePlayActivity can take
     * them once it registers, then opens it. The event carries a new list built from the playing
     * channels.
     */
    private void intent2PlayBack() {
        List<RSChannel> channels = mLiveGridAdapter.getPlayChannels();

        //在播放之前将配置信息发送给Eventbus
        PlaybackEvent<ArrayList<RSChannel>> playbackEvent = new PlaybackEvent<>(16);
        ArrayList<RSChannel> rsChannelArrayList = new ArrayList<>(channels);
        playbackEvent.setData(rsChannelArrayList);
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(playbackEvent);

        Intent intent = new Intent(requireActivity(), RemotePlayActivity.class);
        // Pass whether the live view is in single-window mode to the playback page
        if(ProductConfigRegistry.isTheRedMobileApp()){
            intent.putExtra("is_single_live",mLiveGridAdapter.getShowView()==1);
        }
        startActivity(intent);
    }

    /**
     * Opens manual alarm settings only for a connected device, passing its primary key.
     */
    private void intent2ManualAlarm(RSDevice device) {
        if (device != null && device.isConnected.get()) {
            Intent intent = new Intent(requireActivity(), ManualAlarmSettingActivity.class);
            intent.putExtra("DEVICE_KEY", device.getModel().getPrimaryKey());
            startActivity(intent);
        }
    }

    /**
     * Dispatches tile and toolbar requests by event type to the matching panel or screen. Types 14
     * and 15 are accepted and ignored, and unlisted types do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LiveVideoViewViewModelEvent event) {
        switch (event.getEventType()) {
            case 3:
                createPtzToolView();
                break;

            case 5:
                showStreamTypeView();
                break;

            case 0:
                showFishEyeView();
                break;

            case 8:
                // Type 8 carries a Boolean; false marks split as open so showSplitView closes it,
                // true lets it toggle normally.
                if (!(Boolean) event.getData()) {
                    isShowSplit = true;
                }
                showSplitView();
                break;

            case 24:
                talkType = TalkType.DEVICE;
                doTalkWithPermissionCheck();
                break;

            case 9:
                talkType = TalkType.CHANNEL;
                doTalkWithPermissionCheck();
                break;

            case 10:
                closeView();
                break;

            case 11:
                intent2PlayBack();
                break;

            case 12:
                showGroupView();
                break;

            case 14:
            case 15:
                break;

            case 17:
                LogUtils.d(TAG, "======>> EVENT_TYPE_FACE");
                showFaceView();
                break;

            case 19:
                remoteSetting();
                break;

            case 20:
                intent2ManualAlarm((RSDevice) event.getData());
                break;

            case 22:
                // Type 22 turns force preview off; the icon it updates belongs to the portrait
                // binding.
                PreferenceUtils.setBoolean(mainActivity, "force_preview", false);
                mBindingView.toolbarLayout.ivForcePreview.setSelected(false);
                break;

            case 23:
                showSpeakerView((RSDevice) event.getData());
                break;

            case 25:
                startDeviceAlert((View) event.getObject(), (RSDevice) event.getData());
                break;

            case 26:
                // Type 26 requests the orientation opposite to the current one.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
        }
    }

    /**
     * Being sticky, the most recent ActionEvent is delivered again each time registerEvent runs in
     * onStart, so a NotifyDataSetChanged or RefreshDevList posted while stopped is applied on
     * return.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(ActionEvent event) {
        if (RSDefine.ActionEventType.NotifyDataSetChanged.equals(event.getEventType())) {
            sortLiveDeviceItem();
            mAdapter.notifyDataSetChanged();
        } else if (RSDefine.ActionEventType.RefreshDevList.equals(event.getEventType())) {
            LogUtils.d(TAG, "RefreshDevList");
            refreshDevList();
        } else if (RSDefine.ActionEventType.DeleteDevice.equals(event.getEventType())) {
            RSDevice rsDevice = (RSDevice) event.getObject();
            LogUtils.d(TAG, "DeleteDevice");
            tryClosePreview(rsDevice);
        }
    }

    /**
     * Removes every tile showing a channel of the deleted device. It walks backwards from the last
     * played index so removals do not shift tiles still to be checked; the device is matched by
     * identity.
     */
    private void tryClosePreview(RSDevice device) {
        int size = mLiveGridAdapter.getPlayChannels().size();
        for (int i = size - 1; i >= 0; i--) {
            RSChannel channel = mLiveGridAdapter.getChannel(i);
            if (channel.getmDevice() == device) {
                mLiveGridAdapter.removeChannel(channel);
            }
        }
    }

    /**
     * Ends any running talk through LiveViewModel.
     */
    private void tryCloseTalk() {
        if (mLiveViewModel != null) {
            mLiveViewModel.tryCloseTalking();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LiveTalkViewModelEvent event) {
        // Talk events: 1 closes the panel and tells the view model sound is closed; 3, 4 and 2
        // start, stop and reset the talk timer when the panel exists.
        switch (event.getEventType()) {
            case 1:
                closeView();
                mLiveViewModel.onSoundClosed();
                break;

            case 3:
                if (talkView != null) {
                    talkView.startChronometer();
                }
                break;

            case 4:
                if (talkView != null) {
                    talkView.stopChronometer();
                }
                break;

            case 2:
                if (talkView != null) {
                    talkView.resetChronometer();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IpSpeakerEvent event) {
        // IP speaker events: 1 closes the panel, 2 starts a speaker talk with the alarm in the
        // payload, 3 opens the edit screen for that speaker on the device whose list is open.
        switch (event.getEventType()) {
            case 1:
                closeView();
                break;
            case 2:
                talkType = TalkType.IP_SPEAKER;
                speakerAlarm = (ApiSpeakerAlarm) event.getData();
                doTalkWithPermissionCheck();
                break;
            case 3:
                speakerAlarm = (ApiSpeakerAlarm)event.getData();
                if(curIpSpeakerDevice != null){
                    Intent intent = new Intent(requireContext(), IpSpeakerEditActivity.class);
                    intent.putExtra("DEVICE_KEY",curIpSpeakerDevice.getModel().getPrimaryKey());
                    intent.putExtra("SPEAKER", speakerAlarm.getSpeaker());
                    intent.putExtra("NAME", speakerAlarm.getSpeakerDevName());
                    startActivity(intent);
                }

                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FlingEvent event) {
        // On type 1 the fling list closes and the fling state follows whether a fling device is
        // now selected.
        if (event.getEventType() == 1) {
            closeView();
            if (FlingManager.getInstance(mainActivity).getCurrentDevice() != null) {
                mLiveViewModel.changeFlingState(true);
            } else {
                mLiveViewModel.changeFlingState(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LiveSplitViewModelEvent event) {
        // The event type itself is the grid layout passed to setShowView; 1 is the single-window
        // layout, as the check in intent2PlayBack shows. showSplitView then toggles the split
        // panel, closing it while it is open.
        int eventType = event.getEventType();
        switch (eventType) {
            case 1:
            case 4:
            case 6:
            case 8:
            case 9:
            case 16:
                mLiveGridAdapter.setShowView(eventType, true, false);
                showSplitView();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LivePtzViewEvent event) {
        // 1 opens the PTZ panel and 2 closes the open panel.
        switch (event.getEventType()) {
            case 1:
                createPtzToolView();
                break;
            case 2:
                closeView();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LiveFishEyeViewModelEvent event) {
        switch (event.getEventType()) {
            case 1:
                showFishEyeView();
                break;
        }
    }

    /**
     * 跳转到人脸界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FaceIntelligenceViewModelEvent event) {
        // Type 1 opens face features for the current tile's device: new-API devices go to the
        // native remote settings screen flagged as coming from live, others get the face panel
        // here.
        switch (event.getEventType()) {
            case 1:
                RSDevice rsDevice = mLiveViewModel.currentVideoView.get().getRsChannel().getmDevice();
                if (rsDevice.isNewApi()) {
                    Intent intent = new Intent(mainActivity, RemoteSettingNativeActivity.class);
                    intent.putExtra("DevicePrimaryKey", rsDevice.getModel().getPrimaryKey());
                    intent.putExtra("isFromLive", true);
                    mainActivity.startActivity(intent);
                } else {
                    showFaceIntelligenceView();
                }
                break;
        }
    }

    @Override
    protected boolean requestPortrait() {
        // Returns true only on the very first entry to this screen, clearing the stored flag;
        // afterwards it unlocks the activity's orientation and returns false.
        boolean isFirstEnterLive = PreferenceUtils.getBoolean(mainActivity, "firstEnterLive", true);
        if (!isFirstEnterLive) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            return false;
        } else {
            PreferenceUtils.setBoolean(mainActivity, "firstEnterLive", false);
            return true;
        }
    }

    /**
     * Drops the panel references in onDestroyView so the next view builds them again; the fish-eye
     * view also unregisters its events first. The speaker list and fling views are not dropped
     * here.
     */
    private void clearViews() {

        if (splitView != null) {
            splitView = null;
        }
        if (mSplitContainerLayout != null) {
            mSplitContainerLayout = null;
        }

        if (ptzToolView != null) {
            ptzToolView = null;
        }
        if (mPtzToolContainerLayout != null) {
            mPtzToolContainerLayout = null;
        }

        if (groupChannelView != null) {
            groupChannelView = null;
        }
        if (mGroupContainerLayout != null) {
            mGroupContainerLayout = null;
        }

        if (streamTypeView != null) {
            streamTypeView = null;
        }
        if (mStreamTypeContainerLayout != null) {
            mStreamTypeContainerLayout = null;
        }

        if (setAllStreamTypeView != null) {
            setAllStreamTypeView = null;
        }
        if (mSetAllStreamTypeContainerLayout != null) {
            mSetAllStreamTypeContainerLayout = null;
        }

        if (fishEyeView != null) {
            fishEyeView.unRegisterEvent();
            fishEyeView = null;
        }
        if (mFishEyeContainerLayout != null) {
            mFishEyeContainerLayout = null;
        }

        if (talkView != null) {
            talkView = null;
        }
        if (mTalkContainerLayout != null) {
            mTalkContainerLayout = null;
        }
        if (mFaceContainerLayout != null) {
            mFaceContainerLayout = null;
        }
        if (faceIntelligenceView != null) {
            faceIntelligenceView = null;
        }
    }

    /**
     * Detaches every panel from its container and every container from the layout. Panels that are
     * not attached are skipped, and nothing happens once the layout is gone. The PTZ view, its
     * container and the face view are also nulled, so they are built anew on the next opening.
     */
    private void clearChildView() {
        if (mConstraintLayout == null) {
            return;
        }

        if (splitView != null) {
            if (splitView.getParent() != null) {
                mSplitContainerLayout.removeView(splitView);
            }
        }
        if (mSplitContainerLayout != null) {
            if (mSplitContainerLayout.getParent() != null) {
                mConstraintLayout.removeView(mSplitContainerLayout);
            }
        }

        if (ptzToolView != null) {
            if (ptzToolView.getParent() != null) {
                mPtzToolContainerLayout.removeView(ptzToolView);
                ptzToolView = null;
            }
        }
        if (mPtzToolContainerLayout != null) {
            if (mPtzToolContainerLayout.getParent() != null) {
                mConstraintLayout.removeView(mPtzToolContainerLayout);
                mPtzToolContainerLayout = null;
            }
        }

        if (groupChannelView != null) {
            if (groupChannelView.getParent() != null) {
                mGroupContainerLayout.removeView(groupChannelView);
            }
        }
        if (mGroupContainerLayout != null) {
            if (mGroupContainerLayout.getParent() != null) {
                mConstraintLayout.removeView(mGroupContainerLayout);
            }
        }

        if (streamTypeView != null) {
            if (streamTypeView.getParent() != null) {
                mStreamTypeContainerLayout.removeView(streamTypeView);
            }
        }
        if (mStreamTypeContainerLayout != null) {
            if (mStreamTypeContainerLayout.getParent() != null) {
                mConstraintLayout.removeView(mStreamTypeContainerLayout);
            }
        }

        if (setAllStreamTypeView != null) {
            if (setAllStreamTypeView.getParent() != null) {
                mSetAllStreamTypeContainerLayout.removeView(setAllStreamTypeView);
            }
        }
        if (mSetAllStreamTypeContainerLayout != null) {
            if (mSetAllStreamTypeContainerLayout.getParent() != null) {
                mConstraintLayout.removeView(mSetAllStreamTypeContainerLayout);
            }
        }

        if (fishEyeView != null) {
            if (fishEyeView.getParent() != null) {
                mFishEyeContainerLayout.removeView(fishEyeView);
            }
        }
        if (mFishEyeContainerLayout != null) {
            if (mFishEyeContainerLayout.getParent() != null) {
                mConstraintLayout.removeView(mFishEyeContainerLayout);
            }
        }

        if (talkView != null) {
            if (talkView.getParent() != null) {
                mTalkContainerLayout.removeView(talkView);
            }
        }
        if (mTalkContainerLayout != null) {
            if (mTalkContainerLayout.getParent() != null) {
                mConstraintLayout.removeView(mTalkContainerLayout);
            }
        }
        if (mFlingDeviceView != null) {
            if (mFlingDeviceView.getParent() != null) {
                mConstraintLayout.removeView(mFlingDeviceView);
            }
        }



        if (mFaceContainerLayout != null) {
            // The face container is removed from whatever parent it has, not only from the layout.
            if (mFaceContainerLayout.getParent() != null) {
                ((ViewGroup) mFaceContainerLayout.getParent()).removeView(mFaceContainerLayout);
            }
        }
        if (faceIntelligenceView != null) {
            if (faceIntelligenceView.getParent() != null) {
                ((ViewGroup) faceIntelligenceView.getParent()).removeView(faceIntelligenceView);
                faceIntelligenceView = null;
            }
        }
        if (speakerView != null) {
            if (speakerView.getParent() != null) {
                mIpSpeakerListLayout.removeView(speakerView);
            }
        }
        if (mIpSpeakerListLayout != null) {
            if (mIpSpeakerListLayout.getParent() != null) {
                mConstraintLayout.removeView(mIpSpeakerListLayout);
            }
        }
    }

    /**
     * Records the mode in LiveViewModel and passes it to the current tile's OpenGL surface when
     * one exists.
     */
    private void setShowMode(int showMode) {
        mLiveViewModel.showMode.set(showMode);
        setOpenGLSurfaceShowMode(showMode);
    }

    private void setOpenGLSurfaceShowMode(int showMode) {
        if ((mLiveViewModel.currentVideoView.get() == null) || (mLiveViewModel.currentVideoView.get().getVideoView() == null) || mLiveViewModel.currentVideoView.get().getVideoView().getOpenGLSurfaceView() == null) {
            return;
        }
        mLiveViewModel.currentVideoView.get().getVideoView().getOpenGLSurfaceView().setShowMode(showMode);
    }

    private void restoreLiveData() {
        restorePlayerData();
    }

    /**
     * Restores the grid from preferences: split layout, previous layout, page, selection and the
     * channel list. The adapter is updated 100 ms later on the grid's queue, and only when at
     * least one saved channel still exists.
     */
    private void restorePlayerData() {
        int splitMode = PreferenceUtils.getInt(mainActivity, "splitMode",1);// 分屏数设置
        int previousShowView = PreferenceUtils.getInt(mainActivity, "previousShowView",1);
        int currentPage = PreferenceUtils.getInt(mainActivity, "currentPage", 0);// 当前页
        int currentIndex = PreferenceUtils.getInt(mainActivity, "currentIndex", 0);// 当前选中
        String channelNos = PreferenceUtils.getString(mainActivity, "channelNos", "");// 当前channels数据
        parseRestoreChannels(channelNos);
        if (restoreChannelMap.size() > 0) {
            canSaveState = false;
            mRSGridView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLiveGridAdapter.replaceMapData(restoreChannelMap);
                    mLiveGridAdapter.setCurrentPageIndex(currentPage);// 当前页
                    mLiveGridAdapter.setSelectedPosition(currentIndex);
                    mLiveGridAdapter.setShowView(splitMode, true, false);// 当前分屏数
                    mLiveGridAdapter.setPreShowView(previousShowView);
                    canSaveState = true;
                }
            }, 100);
        }

    }

    /**
     * Parses the saved channelNos string, entries of channelKey:screenId separated by semicolons.
     * For 12:0;15:3 it maps screen 0 to channel 12 and screen 3 to channel 15. Unknown channel
     * keys are dropped and non-numeric parts are printed and skipped; an empty string returns
     * before clearing, leaving the previous map.
     */
    private void parseRestoreChannels(String channelNos) {

        if ("".equals(channelNos) || channelNos == null) {
            return;
        }

        restoreChannelMap.clear();
        String[] allChannels = channelNos.split(";");
        for (String ch : allChannels) {
            if ("".equals(ch) || null == ch) {
                continue;
            }

            String[] item = ch.split(":");
            try {
                long channelKey = Long.parseLong(item[0]);
                int screenId = Integer.parseInt(item[1]);
                RSChannel channel = DeviceRepostiory.INSTANCE.getChannelByChannelKey(channelKey);
                if (null != channel) {
                    restoreChannelMap.put(screenId, channel);
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Saves the grid's layout, channels, page and selection; skipped while canSaveState is false.
     */
    private void saveLiveData() {
        if (canSaveState) {
            PreferenceUtils.setInt(mainActivity, "splitMode", mLiveGridAdapter.getShowView());
            PreferenceUtils.setInt(mainActivity, "previousShowView", mLiveGridAdapter.getPreShowView());
            PreferenceUtils.setString(mainActivity, "channelNos", mLiveGridAdapter.getStopChannels());
            PreferenceUtils.setInt(mainActivity, "currentPage", mLiveGridAdapter.getCurPageIndex());
            PreferenceUtils.setInt(mainActivity, "currentIndex", mLiveGridAdapter.getCurrentPosition());
        }
    }

    /**
     * Gives the grid 55% of the layout width while a side panel is open, or the whole frame when
     * isFullscreen is true.
     */
    private void setLandRSGridViewLayoutParam(boolean isFullscreen) {
        int width = (int) (mConstraintLayout.getWidth() * 0.55);
        FrameLayout.LayoutParams layoutParams = !isFullscreen ? new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT) : new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mRSGridView.setLayoutParams(layoutParams);
    }

    /**
     * Stores the raw x of a touch down for setTouchUp.
     */
    public void setTouchDown(float rawX) {
        mRawX = rawX;
    }

    /**
     * Handles the release of a touch. In landscape it counts as a tap only when it lands
     * within 20 px horizontally of the setTouchDown point; a tap outside the tool areas toggles
     * the tools.
     */
    public void setTouchUp(float x, float y) {
        //释放时点位与按下时点位距离过大时不做操作
        if (Math.abs(x - mRawX) < 20 && ScreenUtils.isLandscape()) {
            // With the landscape tool column shown, a tap outside both the tools and the bottom
            // toolbar either brings the toolbar up or hides all tools. That hit test uses screen
            // height minus y, while the branch below that checks only the bottom toolbar tests y
            // as given.
            if(mLandBindView!=null){
                if (mLandBindView.liveDeviceLayout.llTool.isShown()) {
                    Rect toolRect = new Rect();
                    Rect bottomToolbarRect = new Rect();
                    mLandBindView.bottomToolbar.llBottomToolbar.getHitRect(bottomToolbarRect);
                    mLandBindView.liveDeviceLayout.llTool.getHitRect(toolRect);
                    int realY = (int) (ScreenUtils.getScreenHeight() - y);
                    int realX = (int) x;
                    if (!toolRect.contains(realX, realY) && !bottomToolbarRect.contains(realX, realY)) {
                        if (!mLandBindView.bottomToolbar.llBottomToolbar.isShown()) {
                            // Tools come back on tap only when no panel is open.
                            if(mLiveViewModel.showMode.get() == 0){
                                startTimerToHideLandTool();
                            }
                        }else {
                            mLiveViewModel.toolbarState.landToolVisible.set(false);
                        }
                    }
                } else if (!mLandBindView.bottomToolbar.llBottomToolbar.isShown()) {
                    if(mLiveViewModel.showMode.get() == 0){
                        startTimerToHideLandTool();
                    }
                } else {
                    Rect bottomToolbarRect = new Rect();
                    mLandBindView.bottomToolbar.llBottomToolbar.getHitRect(bottomToolbarRect);
                    if (!bottomToolbarRect.contains((int) x, (int) y)) {
                        CountdownTimer.cancel();
                        mLiveViewModel.toolbarState.landToolVisible.set(false);
                    }
                }
            }
        }
        // In portrait, a release outside the drawer and the left toolbar closes the drawer,
        // whatever distance the touch moved.
        if (ScreenUtils.isPortrait() && mLiveViewModel.menuShown.get()) {
            int realX = (int) x;
            int realY = (int) y;
            Rect leftToolbarRect = new Rect();
            Rect menuRect = new Rect();
            mBindingView.menuLayout.getHitRect(menuRect);
            mBindingView.toolbarLayout.llLeft.getHitRect(leftToolbarRect);
            if (!leftToolbarRect.contains(realX, realY) && !menuRect.contains(realX, realY)) {
                mLiveViewModel.menuShown.set(false);
            }
        }
    }

    /**
     * 显示 FTP 升级界面
     *
     */
    public void showFTPDialog(){
        // Asks about the FTP upgrade. No stores firstEnterToCheckFtpVersion so onResume stops
        // checking; Yes starts the upgrade through the checker when one exists.
        DialogBuilder<CustomDialog.MessageDialogBuilder> builder = new CustomDialog.MessageDialogBuilder(mainActivity, 1);
        builder.setTitle("")
                .setMessage(getString(R.string.LIVE_FTP_GRADE_FIND_NEW_VERSION))
                .setCancelable(false)
                .addAction(0, getString(R.string.LIVE_FTP_GRADE_DIALOG_NO), 2, new CustomDialogAction.ActionListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int which) {
                        PreferenceUtils.setBoolean(mainActivity, "firstEnterToCheckFtpVersion", true);
                        dialog.dismiss();
                    }
                })
                .setLeftAction(0, getString(R.string.LIVE_FTP_GRADE_DIALOG_YES), 0, new CustomDialogAction.ActionListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int which) {
                        dialog.dismiss();
                        if (rsDeviceFtpGrade == null) {
                            return;
                        }
                        rsDeviceFtpGrade.upgradeFtp();
                    }
                });

        builder.show();
    }

    private void evaluateAppScore() {
        // Shows the rating prompt when the build's SCORE_VERSION_CODE is newer than the last rated
        // one and 14 days have passed since installDate. 14 days times 24 hours times 3600 s times
        // 1000 ms is 1,209,600,000, which still fits in an int before widening to long. A missing
        // installDate of 0 makes the prompt due at once.
        int codeVersion = DeviceFdUtils.getMetaIntValue(mainActivity, "SCORE_VERSION_CODE");
        int storageCodeVersion = PreferenceUtils.getInt(mainActivity, "evaluateVersionCode", 0);
        if (codeVersion > storageCodeVersion) {
            long installTime = PreferenceUtils.getLong(mainActivity, "installDate", 0);
            long timestamp = System.currentTimeMillis();

            long specialDay = 14 * 24 * 60 * 60 * 1000;
            long compareDate = installTime + specialDay;
            if (timestamp > compareDate) {
                //Show dialog
                showEvaluateDialog(codeVersion);
            }
        }
    }

    private void showEvaluateDialog(int codeVersion) {
        // Later sets installDate to now, so the prompt waits another 14 days; Yes stores this
        // version code, so the prompt stays away until a newer version code ships, and opens the
        // app store page.
        DialogBuilder<CustomDialog.MessageDialogBuilder> builder = new CustomDialog.MessageDialogBuilder(mainActivity, 1);
        builder.setTitle("")
                .setMessage(getString(R.string.LIVE_EVALUATE_LIKE))
                .setCancelable(false)
                .addAction(0, R.string.LIVE_EVALUATE_LATER, 2, new CustomDialogAction.ActionListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int which) {
                        PreferenceUtils.setLong(mainActivity, "installDate", System.currentTimeMillis());
                        dialog.dismiss();
                    }
                })
                .setLeftAction(R.string.LIVE_EVALUATE_YES, 0, new CustomDialogAction.ActionListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int which) {
                        //Mark as evaluated
                        PreferenceUtils.setInt(mainActivity, "evaluateVersionCode", codeVersion);
                        dialog.dismiss();
                        //open app store
                        AppStoreUtils.openAppStore(getContext(), "com.example.cameraviewer");
                    }
                });

        builder.show();
    }

    /**
     * Open the remote settings page
     *
     */
    private void remoteSetting() {
        // Asks the host to switch to the remote settings page; does nothing once detached.
        if (ifragmentCallBack != null) {
            ifragmentCallBack.changeFragmentCallback("remote_setting", null);
        }
    }

    /**
     * Set in onAttach and cleared in onDetach.
     */
    private FragmentCallback ifragmentCallBack;

    private void setHWDecodeStatus() {
        // Applies the saved hardware decode setting, off by default, to the grid adapter.
        if (mLiveGridAdapter == null) {
            return;
        }
        boolean isHardwareMode = PreferenceUtils.getBoolean(getActivity(), "configHardwareDecode", false);
        mLiveGridAdapter.setUseHWDecode(isHardwareMode);
    }

    private FlingManager mFlingManager;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebuilds the layout in place when the orientation changes instead of recreating the
        // fragment. The grid is detached first because it must have no parent before it joins the
        // new frame, and clearing rootView would leave it in the old one. The new binding is wired
        // like onViewCreated, the same grid is added back, and panels are restored in a post
        // because showView needs sizes that exist only after layout.
        if (mRSGridView != null) {
            LogUtils.d("onConfigurationChanged", "removeView(mRSGridView) start");
            mLiveVideoViewLayout.removeView(mRSGridView);
            LogUtils.d("onConfigurationChanged", "removeView(mRSGridView) end");
        }
        clearChildView();
        if (castContainer != null) {
            if (mGoogleCastBtn != null) {
               castContainer.removeView(mGoogleCastBtn);
            }
        }
        // Old bindings are dropped; only the one for the new orientation is set below.
        castContainer = null;
        mBindingView = null;
        mLandBindView = null;
        mDevRecycler = null;
        rootView.removeAllViews();
        if (ScreenUtils.isPortrait()) {
            LiveFragBinding binding = DataBindingUtil.inflate(mInflater, R.layout.live_frag, rootView, true);
            mBindingView = binding;
            mConstraintLayout = binding.constraintLayout;
            mLiveVideoViewLayout = binding.liveVideoViewLayout;
            binding.setViewmodel(mLiveViewModel);
            mBindingView.setClickListener(getClickListener());
            setUpToolBar(mBindingView.getRoot());
            mainActivity.onDrawerSlideOpenAble(true);
            mLiveViewModel.toolbarState.isLandscape.set(false);
            StatusBarHelper.setTranslucentForActivity(mainActivity, ContextCompat.getDrawable(mainActivity, R.drawable.shape_statusbar_bg), mBindingView.toolbarLayout.getRoot(), true);
            initBadge(getActivity(), mBindingView.toolbarLayout.ivLeft);
            if (ProductConfigRegistry.productConfig.isSupportSetAllStreamType()) {
                mBindingView.toolbarLayout.ivStream.setVisibility(View.VISIBLE);
            }
            setUpMenu();
        } else {
            LiveFragLandBinding binding = DataBindingUtil.inflate(mInflater, R.layout.live_frag_land, rootView, true);
            mLandBindView = binding;
            mConstraintLayout = binding.constraintLayout;
            mLiveVideoViewLayout = binding.liveVideoViewLayout;
            binding.setViewmodel(mLiveViewModel);
            mainActivity.onDrawerSlideOpenAble(false);
            mLiveViewModel.toolbarState.isLandscape.set(true);
            StatusBarHelper.setTranslucentForActivity(mainActivity, null, false);
        }
        initRecyclerView();

        LogUtils.d("onConfigurationChanged", "addView(mRSGridView) start");
        if (ScreenUtils.isPortrait()) {
            int screenWidth = ScreenUtils.getScreenWidth();
            int height = VideoAspectUtils.getAspectRatio(PreferenceUtils.getInt(mainActivity, "configVideoAspectRatio", 1), screenWidth);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, height);
            mLiveVideoViewLayout.addView(mRSGridView, layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            mLiveVideoViewLayout.addView(mRSGridView, layoutParams);
        }
        LogUtils.d("onConfigurationChanged", "addView(mRSGridView) end");
        setBottomToolbarHeight();
        addLiveVideoInterface();
        initPtzViewModel();
        mConstraintLayout.post(new Runnable() {
            @Override
            public void run() {
                restoreShowMode();
                restoreToolButton();
            }
        });
        LogUtils.d("onConfigurationChanged", "end");
        super.onConfigurationChanged(newConfig);
    }

    private RemoteMediaClient.Callback mRemoteMediaCallback;

    @Override
    public void onCastChannel(RSChannel channel, int castType) {
        // Casts a channel. Type 0 loads the stream URL into the Cast session's media client with
        // autoplay; type 1 sends it with a title to FlingManager. A URL result of failed,
        // no_permission or device_busy stops the cast, the latter two with a toast.
        if (castType == 0) {
            // Needs an active cast session; without a media client nothing happens.
            RemoteMediaClient client = castWithLifeObserver.getRemoteMediaClient();
            if (client == null) {
                return;
            }
            // The earlier cast's callback comes off first, so callbacks do not pile up on the client.
            if (mRemoteMediaCallback != null) {
                client.unregisterCallback(mRemoteMediaCallback);
            }
            mRemoteMediaCallback = new RemoteMediaClient.Callback() {
                @Override
                public void onMetadataUpdated() {
                    super.onMetadataUpdated();
                    LogUtils.d(TAG, "onMetadataUpdated: ");
                }

                @Override
                public void onSendingRemoteMediaRequest() {
                    super.onSendingRemoteMediaRequest();
                    LogUtils.d(TAG, "onSendingRemoteMediaRequest: ");
                }

                @Override
                public void onStatusUpdated() {
                    super.onStatusUpdated();
                    LogUtils.d(TAG, "onStatusUpdated: ");
                }
            };
            client.registerCallback(mRemoteMediaCallback);
            getCastUrl(channel, castType).subscribe(url -> {
                if ("failed".equals(url)) {
                    return;
                }
                if ("no_permission".equals(url)) {
                    ToastUtils.showLong(R.string.IDS_NOPERMISSION);
                    return;
                }
                if ("device_busy".equals(url)){
                    ToastUtils.showLong(R.string.LIVE_WIRELESS_PAIR_DEVICE_BUSY);
                    return;
                }
                //构建媒体元数据，主要是影片标题和子标题
                MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
                // Title is the device name and subtitle the channel name.
                mediaMetadata.putString(MediaMetadata.KEY_TITLE, channel.getmDevice().getModel().getDevName());
                mediaMetadata.putString(MediaMetadata.KEY_SUBTITLE, channel.getModel().getChannelName());
                //构建媒体信息
                MediaInfo info = new MediaInfo.Builder(url)
                        //视频格式
                        .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED) //设置流类型
                        .setContentType("videos/mp4")
                        //影片元数据
                        .setMetadata(mediaMetadata)
                        .build();
                MediaLoadOptions options = new MediaLoadOptions.Builder().setAutoplay(true).build();
                //播放请求
                try {
                    // A failure to load is only printed.
                    client.load(info, options);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }, throwable -> dismissLoading());
        }else if(castType == 1){
            getCastUrl(channel, castType).subscribe(url -> {
                if ("failed".equals(url)) {
                    return;
                }
                if ("no_permission".equals(url)) {
                    ToastUtils.showLong(R.string.IDS_NOPERMISSION);
                    return;
                }
                if ("device_busy".equals(url)) {
                    ToastUtils.showLong(R.string.LIVE_WIRELESS_PAIR_DEVICE_BUSY);
                    return;
                }
                String title = channel.getmDevice().getModel().getDevName() +"  "+ channel.getModel().getChannelName();
                FlingManager.getInstance(mainActivity).fling(url,title);
            }, throwable -> dismissLoading());
        }
    }

    private io.reactivex.Observable<String> getCastUrl(RSChannel rsChannel, int type) {
        // Picks where the stream address comes from. num is the channel number plus 1, so channel
        // 0 becomes CH1. A network lookup runs only when the address is not a plain IP or no port
        // is known yet, and only for a device other than the last one looked up; otherwise the
        // cached castIp and castPort are used, with castIp replaced by the address when it is a
        // plain IP.
        long id = rsChannel.getmDevice().getModel().getPrimaryKey();
        RSDevice device = rsChannel.getmDevice();
        String ip = device.getModel().getAddress();
        int num = rsChannel.getModel().getChannelNO() + 1;
        boolean needsLookup = !"ip".equals(DeviceConnection.getP2PType(ip)) || castPort == 0;
        if (needsLookup && lastDevicePriKey != id) {
            lastDevicePriKey = id;
            return getNetBase(device, num, type);
        } else {
            if ("ip".equals(DeviceConnection.getP2PType(ip))) {
                castIp = ip;
            }
            return getUrl(device, num, type);
        }
    }

    /**
     * Address and web port of the last looked-up device, shared by getNetBase, getUrl and
     * replaceUrlElement; castPort 0 means no port is known.
     */
    private String castIp = "";
    private int castPort;
    /**
     * Primary key of the device last looked up; -1 before any lookup.
     */
    private long lastDevicePriKey = -1;

    private io.reactivex.Observable<String> getNetBase(RSDevice device, int num, int type) {
        // Finds the device's address and web port. New-API devices are asked over the network API,
        // taking the first of WAN, LAN, LAN1 and LAN2 that is present and the internal port of the
        // Web service; with none present the result is failed. Other devices return a JSON block
        // from RSRemoteSetting, and an empty or err reply is failed.
        if(device.isNewApi()){
            showLoading();
            // The loading dialog is shown before the request and closed on the main thread when
            // the reply arrives.
            return NetworkBaseApi.getNetworkBase(getContext(), device.getApiLoginInfo()).observeOn(AndroidSchedulers.mainThread()).flatMap(response -> {
                dismissLoading();
                if("success".equals(response.getResult()) && !ObjectUtils.isNull(response.getData())){
                    if (response.getData().getWan() != null) {
                        castIp = getIp(response.getData().getWan().getIpAddress());
                    }else if(response.getData().getLan() != null){
                        castIp = getIp(response.getData().getLan().getIpAddress());
                    } else if (response.getData().getLan1() != null) {
                        castIp = getIp(response.getData().getLan1().getIpAddress());
                    } else if (response.getData().getLan2() != null) {
                        castIp = getIp(response.getData().getLan2().getIpAddress());
                    } else {
                        return io.reactivex.Observable.just("failed");
                    }
                    List<PortInfo> portInfos = response.getData().getPorts();
                    // Every Web entry overwrites castPort, so the last one listed wins; with none,
                    // castPort keeps its earlier value.
                    for(PortInfo p : portInfos){
                        if(p != null){
                            if("Web".equals(p.getService())){
                                castPort = p.getInternalPort();
                            }
                        }
                    }
                    return getUrl(device, num, type);
                }else {
                    LogUtils.d(TAG,"get NetBase Error");
                    return io.reactivex.Observable.just("failed");
                }
            });
        }
        String networkBaseJson = RSRemoteSetting.getParameter(device, 511, 1000);
        if ("".equals(networkBaseJson) || "err".equals(networkBaseJson)) {
            LogUtils.e(TAG,"MsgParamNetworkBase Error");
            return io.reactivex.Observable.just("failed");
        }
        try {
            JSONObject networkBase = new JSONObject(networkBaseJson);
            //"IPAddr":[{"item":192},{"item":168},{"item":0},{"item":239}]
            JSONArray IPAddr = networkBase.getJSONArray("IPAddr");
            castIp = getIpAddr(IPAddr);
            castPort = networkBase.getInt("WebPort");
        } catch (JSONException e) {
            // A parse failure is only printed, and the URL is built from whatever castIp and
            // castPort already held.
            e.printStackTrace();
        }
        return getUrl(device, num, type);
    }

    private io.reactivex.Observable<String> getUrl(RSDevice device, int num, int type) {
        // Builds the stream URL. New-API devices that fetch it by API take the fling or Cast
        // template from the reply, or pass the reply's error code on as the string; others use the
        // device's stored template when set, or the path /hls/live/CH num /1/livetop.m3u8 on
        // castIp and castPort. Older devices use livetop.mp4 when flagged for the new Cast URL,
        // else the .m3u8 path.
        String url = "";
        if (device.isNewApi()) {
            if (device.isGetCastScreenUrlByApi()) {
                ApiRequest<Object> request = new ApiRequest<>();
                return SmartHomeApi.getSmartHomeCastScreenUrl(getContext(), request, device.getApiLoginInfo()).flatMap(response -> {
                    if(response != null){
                        if("success".equals(response.getResult())){
                            if(type == 1){
                                return io.reactivex.Observable.just(replaceUrlElement(response.getData().getCastScreenAwsUrl(),num));
                            }else {
                                return io.reactivex.Observable.just(replaceUrlElement(response.getData().getCastScreenGoogleUrl(),num));
                            }
                        }else{
                            return io.reactivex.Observable.just(response.getErrorCode());
                        }
                    }else {
                        // A null reply becomes an error, which onCastChannel answers by closing
                        // the loading dialog.
                        return io.reactivex.Observable.error(new Throwable("Fail"));
                    }
                });
            }else{
                if(type == 1){
                    if (!TextUtils.isEmpty(device.getCastScreenAwsUrl())) {
                        url = device.getCastScreenAwsUrl();
                        url = replaceUrlElement(url,num);
                        LogUtils.d(TAG, "getUrl url: %s", url);
                        return io.reactivex.Observable.just(url);
                    }else {
                        url="http://"+castIp+":"+castPort +"/hls/live/CH"+num+"/1/livetop.m3u8";
                    }
                }else {
                    if (!TextUtils.isEmpty(device.getCastScreenGoogleUrl())) {
                        url = device.getCastScreenGoogleUrl();
                        url = replaceUrlElement(url,num);
                        LogUtils.d(TAG, "getUrl url: %s", url);
                        return io.reactivex.Observable.just(url);
                    }else {
                        url="http://"+castIp+":"+castPort +"/hls/live/CH"+num+"/1/livetop.m3u8";
                    }
                }
            }
        }else {
            if(device.isUseGoogleCastNewUrl()){
                url="http://"+castIp+":"+castPort +"/hls/live/CH"+num+"/1/livetop.mp4";
                LogUtils.d(TAG, "getUrl url: %s", url);
                return io.reactivex.Observable.just(url);
            }else {
                url="http://"+castIp+":"+castPort +"/hls/live/CH"+num+"/1/livetop.m3u8";
            }
        }
        LogUtils.d(TAG, "getUrl url: %s", url);
        return io.reactivex.Observable.just(url);
    }

    private String replaceUrlElement(String url, int num){
        // Fills a URL template: the first ip becomes castIp:castPort, CHX becomes CH plus the
        // channel number, then the first remaining X becomes 1. CHX goes first because replacing X
        // first would turn it into CH1. With num 3, CHX/X becomes CH3/1. The patterns are regular
        // expressions, and only the first match of each is replaced.
        url = url.replaceFirst ("ip", castIp + ":" + castPort);
        url = url.replaceFirst("CHX","CH"+num);
        url = url.replaceFirst("X","1");
        return url;
    }
    private String getIpAddr(JSONArray IPAddr) throws JSONException {
        // Joins the item values of the first four array entries with dots; an array with fewer
        // than four entries throws JSONException.
        int ip1 = IPAddr.getJSONObject(0).getInt("item");
        int ip2 = IPAddr.getJSONObject(1).getInt("item");
        int ip3 = IPAddr.getJSONObject(2).getInt("item");
        int ip4 = IPAddr.getJSONObject(3).getInt("item");
        return ip1 + "." + ip2 + "." + ip3 + "." + ip4;
    }

    private String getIp(String ip) {
        // Strips leading zeros after each dot while keeping at least one digit: a segment written
        // 010 becomes 10 and 000 becomes 0. The first segment has no dot before it and is left as
        // is.
        return ip.replaceAll("\\.0+(?=\\d)", ".");
    }

    private void showProgressDialog() {
        // Shows the shared dialog unless it is already up or the view has been destroyed.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private void hideProgressDialogWithMsg(String msg) {
        // Closes the dialog showing msg, used for the push setting result.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss(msg);
        }
    }

    /**
     * LoadInterface hooks; panels and requests share the single progress dialog through them.
     */
    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void dismissLoading() {
        hideProgressDialog();
    }

    @Override
    public void onDiscoverFailed() {
        LogUtils.e(TAG, "====onDiscoverFailed:");
        // Moves to the main thread before marking fling as unavailable.
        io.reactivex.Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> mLiveViewModel.changeFlingState(false));
    }

    @Override
    public void onStatusChange() {

    }

    @Override
    public void onDiscovered() {
        LogUtils.d(TAG, "====onDiscovered:");
        // On discovery the fling entry is offered only when the portrait binding exists, since the
        // more pop-up belongs to the portrait toolbar; the fling state turns on either way.
        io.reactivex.Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    if(mBindingView != null){
                        isShowFling = true;
                    }else {
                        isShowFling = false;
                    }
                    mLiveViewModel.changeFlingState(true);
                });
    }

    @Override
    public void onLost() {
        LogUtils.e(TAG, "====onLost:");
    }

    /**
     * When the countdown ends, the timer is cancelled and, in landscape, the tools are hidden.
     */
    @Override
    public void doNext(long millisUntilFinished) {
        CountdownTimer.cancel();
        if (ScreenUtils.isLandscape()) {
            mLiveViewModel.toolbarState.landToolVisible.set(false);
        }
    }

    private void startMulChAllAlert(RSDevice rsDevice,boolean isOpen){
        // Turns the light and siren of all channels on or off. An error whose message is Not
        // Channel Support! gets the no-support toast, any other error the generic failure toast.
        showLoading();
        AlertUtils.startMulChAllAlert(requireContext(),rsDevice,isOpen)
                .subscribe(bodyApiResponse -> {
                    dismissLoading();
                },throwable->{
                    ToastUtils.showShort("Not Channel Support!".equals(throwable.getMessage())? R.string.IDS_NODEVICE_SUPPORT : R.string.err_operation_failed);
                    LogUtils.e(TAG, "startMulChAllAlert error: "+throwable);
                    dismissLoading();
                });
    }

    private void startDeviceAlert(View v, RSDevice rsDevice){
        // Asks whether to turn the device's light and siren on or off; the cancel action only
        // closes the dialog.
        DialogBuilder builder = new CustomDialog.MessageDialogBuilder(requireContext(), 1);
        ((CustomDialog.MessageDialogBuilder) builder.setCancelable(false))
                .setTitle(R.string.AUTHORITY_NOTICE_TITLE)
                .setMessage(R.string.LIVE_ALERT_DEVICE_TURNON_LIGHT_SIREN)
                .addAction(0, R.string.IDS_OPEN, 0, (dialog, which) -> {
                    startMulChAllAlert(rsDevice,true);
                    dialog.dismiss();
                })
                .addAction(0, R.string.IDS_CLOSE, 1, (dialog, which) -> {
                    startMulChAllAlert(rsDevice,false);
                    dialog.dismiss();
                })
                .setLeftAction(R.string.IDS_CANCEL, 2, (dialog, which) -> {
                    dialog.dismiss();
                });
        builder.show();

    }

    private void showFaceView() {
        // Face tool request, passed straight to LiveViewModel when it exists.
        if (mLiveViewModel != null) {
            mLiveViewModel.showFaceView();
        }
    }
}
