/*
 * Hosts remote playback: a grid of video windows, a scalable timebar, a month calendar, a device
 * and channel tree and a record type filter, all driven by an injected RemotePlayBackViewModel.
 * Views come from a portrait or a landscape layout. onConfigurationChanged rebuilds them in place
 * around the same grid view and view model. Filter clicks are folded into bit masks by the convert
 * methods and handed to setSearchRecordType. Each onResume registers EventBus, then either plays
 * the channels the activity's view model names, once, or restores the grid layout that onPause
 * saved to preferences; onPause saves it and releases the players.
 */
package com.dallatia.camviewplus.playback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.adapter.PlaybackDevExpandableAdapter;
import com.dallatia.camviewplus.adapter.PlaybackRecordTypeExpandableAdapter;
import com.dallatia.camviewplus.adapter.RecordTypeAdapter;
import com.dallatia.camviewplus.base.BaseFragment;
import com.dallatia.camviewplus.customwidget.RSGridView.RSGridView;
import com.dallatia.camviewplus.customwidget.calendar.CalendarView;
import com.dallatia.camviewplus.customwidget.dialog.RemoteSettingLoadDialog;
import com.dallatia.camviewplus.customwidget.fisheye.FishEyeView;
import com.dallatia.camviewplus.customwidget.fisheye.FishEyeViewModel;
import com.dallatia.camviewplus.customwidget.fisheye.PlaybackFishEyeViewModelEvent;
import com.dallatia.camviewplus.customwidget.popupwindow.DatePickerPopupWindow;
import com.dallatia.camviewplus.customwidget.timebar.ScalableTimebarView;
import com.dallatia.camviewplus.customwidget.tutorialview.LiveTutorialView;
import com.dallatia.camviewplus.customwidget.tutorialview.RemotePlayBackTutorialView;
import com.dallatia.camviewplus.databinding.RemoteplaybackFragBinding;
import com.dallatia.camviewplus.databinding.RemoteplaybackFragLandBinding;
import com.dallatia.camviewplus.functions.SmartRecordTypeUtils;
import com.dallatia.camviewplus.model.data.ApiDevice;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.DeviceStatusCallback;
import com.dallatia.camviewplus.model.data.RSChannel;
import com.dallatia.camviewplus.model.data.RSDefine;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.playback.injection.DaggerPlaybackComponent;
import com.dallatia.camviewplus.playback.injection.PlaybackComponent;
import com.dallatia.camviewplus.playback.injection.RemotePlayBackModule;
import com.dallatia.camviewplus.playback.thumbnail.ThumbnailActivity;
import com.dallatia.camviewplus.utils.AlarmDateUtils;
import com.dallatia.camviewplus.utils.AppFileUtils;
import com.dallatia.camviewplus.utils.AppLogger;
import com.dallatia.camviewplus.utils.ChannelUtils;
import com.dallatia.camviewplus.utils.CountdownTimer;
import com.dallatia.camviewplus.utils.DeviceFdUtils;
import com.dallatia.camviewplus.utils.LogUtils;
import com.dallatia.camviewplus.utils.PreferenceUtils;
import com.dallatia.camviewplus.utils.VideoAspectUtils;
import com.dallatia.camviewplus.utils.configapp.ProductConfigRegistry;
import com.dallatia.camviewplus.utils.injection.DaggerUtilComponent;
import com.dallatia.camviewplus.utils.injection.UtilComponent;
import com.dallatia.camviewplus.utils.injection.UtilModule;
import com.dallatia.network.dallatia.api.playbackrange.RecordTypeChild;
import com.dallatia.network.dallatia.api.playbackrange.RecordTypeGroup;
import com.dallatia.network.dallatia.api.playbackrange.RecordTypeLeaf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import datetime.DateAndTimeData;
import datetimeevent.DateAndTimeEvent;
import statusbar.StatusBarHelper;

/**
 * The fragment takes several listener roles. It gets calendar month and day callbacks, the
 * CountdownTimer callback doNext, and device selection changes from the view model. It also gets
 * item and child clicks from the expandable record type adapter, which onCreate routes here
 * through mItemClickListener and mItemChildClickListener.
 */
public class RemotePlayBackFragment extends BaseFragment
        implements CalendarView.OnCalendarListener, CountdownTimer.CountdownListener, PlaybackChangeSelectDeviceListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * This is the same singleton as the DeviceRepostiory.INSTANCE used elsewhere in this class.
     * getChannels resolves saved channel keys through this reference.
     */
    DeviceRepostiory devRepostiory = DeviceRepostiory.INSTANCE;
    /**
     * Bound by ButterKnife from whichever layout is current. The fish-eye view is added to this
     * container and removed from it, so after a rotation it must point at the new layout's
     * container.
     */
    @BindView(R.id.remote_playback_layout_container)
    @Nullable
    RelativeLayout mLayoutContainer;
    /**
     * Created once in onActivityCreated and never re-created. onConfigurationChanged moves this
     * same instance from the old video frame into the new one, so the playback windows outlive a
     * rotation.
     */
    RSGridView mRSGridView;
    /**
     * Frame that holds mRSGridView. Its children must be removed before a rotation, because a view
     * that still has a parent cannot be added to the new frame.
     */
    @BindView(R.id.frame_remoteplay)
    @Nullable
    FrameLayout mRemotePlayVideoViewLayout;
    /**
     * Timebar of the current layout. The view model is registered as its bar move listener, and
     * event type 2 sets its left edge and current time.
     */
    @BindView(R.id.timebar)
    @Nullable
    ScalableTimebarView mScalableTimebarView;
    /**
     * Title text, written by changeToolbar and by the mTitleText callback. The callback checks for
     * null because the field is only filled after a ButterKnife bind.
     */
    @BindView(R.id.tv_title)
    @Nullable
    TextView titleBarTv;
    /**
     * Left toolbar icon. changeToolbar shows it for a positive drawable id and hides it otherwise,
     * and it is also passed to initBadge.
     */
    @BindView(R.id.iv_title_menu)
    @Nullable
    ImageView titleMenuImg;
    /**
     * Middle toolbar icon. changeToolbar shows it only when it is given a positive thumbnail
     * drawable id.
     */
    @BindView(R.id.iv_title_next)
    @Nullable
    ImageView titleNextImg;
    @BindView(R.id.fl_title_thumbnails_view)
    @Nullable
    FrameLayout switchViewLayout;

    /**
     * Frame around the right toolbar icon. changeToolbar hides the whole frame unless a right icon
     * is given and sync play is enabled in the product config.
     */
    @BindView(R.id.fl_title_sub_next)
    @Nullable
    FrameLayout titleSubFrame;
    @BindView(R.id.iv_title_sub_next)
    @Nullable
    ImageView titleSubNextImg;

    /**
     * Bottom toolbar. setBottomToolbarHeight reports its on-screen Y position to the view model
     * once layout has run.
     */
    @BindView(R.id.buttom_tool_layout)
    @Nullable
    LinearLayout playbackBottomToolBar;

    /**
     * Its children are removed on rotation, before the new layout is inflated.
     */
    @BindView(R.id.ll_progress_bar)
    @Nullable
    LinearLayout mProgressBar;

    @BindView(R.id.tv_show_time)
    @Nullable
    TextView tvShowTime;

    /**
     * Filled by Dagger in onActivityCreated, so it is null until then. Every lifecycle step after
     * onActivityCreated relies on it being set, including the resume and pause handlers.
     */
    @Inject
    RemotePlayBackViewModel mRemotePlayBackViewModel;
    /**
     * Injected together with the playback view model and handed to it. showFishEyeView also uses
     * it to build the fish-eye view.
     */
    @Inject
    FishEyeViewModel mFishEyeViewModel;

    /**
     * Calendar of the current binding, set in initCalendar and again in onConfigurationChanged.
     * The LiveData observers null-check it because they can fire before it is set.
     */
    private CalendarView mCalendarView;


    /**
     * Portrait binding. Only the binding that matched ScreenUtils.isPortrait() at the last inflate
     * is current; the other may be null or may belong to a layout that has already been removed.
     */
    private RemoteplaybackFragBinding mBindingView;
    /**
     * Landscape binding. Besides the shared sub layouts it holds landMenuLayout and landTimebar,
     * which only the landscape code paths read.
     */
    private RemoteplaybackFragLandBinding mLandBindView;
    /**
     * Container saved from onCreateView so that onConfigurationChanged can inflate the new layout
     * straight into it. onDestroyView also clears it.
     */
    ViewGroup mContainer;
    /**
     * Inflater saved from onCreateView and reused when a rotation inflates the other layout.
     */
    LayoutInflater mInflater;
    /**
     * Grid adapter, created once in onActivityCreated with an empty list. The view model, the grid
     * view, the intelligence helper and the save and restore helpers all work on this one
     * instance.
     */
    private PlaybackGridAdapter mRemotePlaybackGridAdapter;

    /**
     * Raw X of the last touch down. setTouchUp compares it with the touch-up X to tell a tap from
     * a drag.
     */
    private float mRawX;
    /**
     * Built the first time it is shown and reused afterwards. Whether it is currently shown is
     * judged by whether it has a parent.
     */
    private FishEyeView fishEyeView;
    /**
     * Flat record type adapter for devices without the new API. onSelectDeviceChanged resets its
     * selection to the All entry.
     */
    private RecordTypeAdapter mRecordTypeAdapter;
    /**
     * Record type recycler of the current binding. Both record type setup methods reassign it
     * before setting its adapter, so it always follows the current layout.
     */
    private RecyclerView mRecordRecyclerView;
    /**
     * Device tree recycler of the current binding, reassigned on every initRecycler call.
     */
    private RecyclerView mDevRecycler;

    /**
     * Year shown by the calendar. initCalendar resets it to the current year; onMonthChanged moves
     * it.
     */
    private int mYear;
    /**
     * Month shown by the calendar, 0-based as in Calendar.MONTH. It is reset with the year, and
     * event type 4 and rotation redraw the calendar with both values.
     */
    private int mMonth;

    /**
     * Expandable device tree adapter. initRecycler replaces it each time the device recycler is
     * set up, including after every rotation.
     */
    private PlaybackDevExpandableAdapter mDevExpandableAdapter;
    /**
     * Top-level device items built by initDeviceItems. After the first call the same list object
     * is cleared and refilled rather than replaced.
     */
    private List<MultiItemEntity> mDeviceItems;
    /**
     * Loading dialog, created on first use and kept. The user cannot cancel it; the delayed play
     * or restore task dismisses it, and so does onPause.
     */
    private RemoteSettingLoadDialog mLoadDialog;

    /**
     * Divider for the record type recycler. It is added only when it is first created, so repeated
     * rebuilds of the list on the same recycler do not stack dividers.
     */
    private DividerItemDecoration mDivider;
    /**
     * Headers of the expandable record type list. They are built fresh on every
     * setupApiDeviceRecordTypeAdapter call.
     */
    private List<MultiItemEntity> recordTypeItemHeaderList;
    /**
     * Expandable record type adapter for new-API devices. Both click handlers toggle its groups by
     * position.
     */
    protected PlaybackRecordTypeExpandableAdapter mTypeExpandableAdapter;

    /**
     * Set to this fragment in onCreate and attached to every expandable record type adapter. As a
     * result, record type taps land in onItemClick and onItemChildClick.
     */
    private BaseQuickAdapter.OnItemClickListener mItemClickListener;
    private BaseQuickAdapter.OnItemChildClickListener mItemChildClickListener;
    /**
     * Time picked in ThumbnailActivity, as formatted by AlarmDateUtils. An empty string means
     * none; getChannels applies it to one window and then empties it again.
     */
    private String thumbnailTime = "";
    /**
     * RecordTypeId of the last header or item whose checkbox was clicked. Rebuilds of the record
     * type list use it to decide which entries start selected. Its start value 0 equals
     * RecordTypeId.ALL.
     */
    private int lastSelectRecordTypeId = 0;
    /**
     * True when the last record type click left nothing selected, so no search types were sent.
     * The show-record-type callback rebuilds the list when this is set.
     */
    private boolean noSearchRecordType = false;
    /**
     * While this is true, every header and item that gets built starts selected. It is cleared
     * once the record type panel has been shown and set again by onSelectDeviceChanged.
     */
    private boolean isFirstOpenRecordType = true;

    // set in onPause; the delayed task started in onResume restores the saved layout only when true
    private boolean isCancelRestore = false;
    // set in onPause; a pending delayed play from operationArguments is skipped when true
    private boolean isCancelPlay = false;
    /**
     * Host activity. onAttach sets it only when the host is a RemotePlayActivity, and onDetach
     * clears it. When it is null in onActivityCreated, setup is skipped entirely.
     */
    private RemotePlayActivity mActivity;
    /**
     * Device whose record types are listed. It is set from the first requested channel in
     * operationArguments or by onSelectDeviceChanged. The convert methods read its device type, so
     * it must be non-null when they run.
     */
    private RSDevice mRSDevice;
    /**
     * Ability object of mRSDevice, cast to ApiDevice. Its playback range info decides which record
     * type headers and items exist.
     */
    private ApiDevice mApiDevice;

    /**
     * Fires on every change of showRecordTypeObservable, whether the panel opens or closes. Only
     * new-API devices are handled; for any other device the callback returns at once.
     */
    private Observable.OnPropertyChangedCallback mShowRecordTypeChangeCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {

            if (mRSDevice == null) return;
            if (!mRSDevice.isNewApi()) return;

            // Until the panel has been shown once, each change rebuilds the list with every entry
            // selected.
            if (isFirstOpenRecordType) {
                setupRecordTypeAdapter();
            }

            // When the panel opens and the last click had left nothing selected, the list is
            // rebuilt from the device info. The flag is cleared afterwards, so later rebuilds keep
            // the last selection instead of selecting all.
            if (mRemotePlayBackViewModel.showRecordTypeObservable.get()) {

                if (noSearchRecordType) {
                    setupApiDeviceRecordTypeAdapter();
                }

                isFirstOpenRecordType = false;
            }
        }
    };

    /**
     * addCallbacks registers this on the connection flag of the only device, and only when exactly
     * one device exists. The tree then expands that device once it connects; expandItem0 itself
     * checks that the device is connected.
     */
    private Observable.OnPropertyChangedCallback firstDeviceCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            LogUtils.e(getLogTag(), "firstDeviceCallback");
            if (CollectionUtils.isNotEmpty(DeviceRepostiory.INSTANCE.getList())) {
                expandItem0();
            }
        }
    };

    /**
     * Toggles a device group when its arrow is tapped. collapse runs without animation and expand
     * runs with it. expandState mirrors the new state for the item's binding.
     */
    private BaseQuickAdapter.OnItemChildClickListener deviceArrowClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            Object item = adapter.getItem(position);
            // Only the arrow view of a device row counts. Taps on other children and on channel
            // rows are ignored.
            if (view.getId() == R.id.rl_dev_arrow && item instanceof PlaybackDeviceItem) {
                PlaybackDeviceItem deviceItem = (PlaybackDeviceItem) item;
                boolean isExpanded = deviceItem.isExpanded();
                // A position of RecyclerView.NO_POSITION is skipped, so no group is toggled for
                // it.
                if (position != RecyclerView.NO_POSITION) {
                    if (isExpanded) {
                        mDevExpandableAdapter.collapse(position, false);
                        deviceItem.expandState.set(false);
                    } else {
                        mDevExpandableAdapter.expand(position, true);
                        deviceItem.expandState.set(true);
                    }
                }
            }
        }
    };

    // collapses a device in the list when it loses its connection
    private DeviceStatusCallback<PlaybackDeviceItem> deviceStatusCallback = new DeviceStatusCallback<PlaybackDeviceItem>() {
        // Reacts only to a disconnect: an expanded device is collapsed and marked collapsed.
        // indexOf returns -1 for an item that is no longer in mDeviceItems, and in that case
        // nothing happens.
        @Override
        public void onDeviceStatus(RSDevice device, PlaybackDeviceItem deviceItem) {
            if (!device.isConnected.get()) {
                int index = mDeviceItems.indexOf(deviceItem);
                if (index >= 0 && deviceItem.expandState.get()) {
                    mDevExpandableAdapter.collapse(index);
                    deviceItem.expandState.set(false);
                }
            }
        }
    };

    /**
     * The arguments are an empty Bundle. onResume runs operationArguments only when the arguments
     * hold at least one entry, so a fragment made here takes the restore path unless a caller adds
     * entries.
     */
    public static RemotePlayBackFragment newInstance() {
        Bundle args = new Bundle();

        RemotePlayBackFragment fragment = new RemotePlayBackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts playback of what the activity-scoped RemotePlayViewModel asks for. The first
     * channel's device becomes mRSDevice, and the record type list is rebuilt for it. Play itself
     * starts after getPlayDelayMillis, under a loading dialog. onResume calls this at most once
     * per set of arguments.
     */
    private void operationArguments() {
        RemotePlayViewModel remotePlayViewModel = getActivityViewModel(RemotePlayViewModel.class);
        List<RSChannel> channels = ChannelUtils.getChannelListNoZero(remotePlayViewModel.getPlayChannels());
        // Play types other than 17 and 16 show and dismiss the dialog but start nothing.
        int playType = remotePlayViewModel.getPlayType();
        // The requested time is read only by play type 17.
        PlaybackTime time = remotePlayViewModel.getCurTime();
        boolean isSingleLive = remotePlayViewModel.isSingleLive();
        // With no channels, mRSDevice keeps its previous value and the record type list is not
        // rebuilt. The delayed task still runs, with the empty list.
        if (!channels.isEmpty() && channels.get(0) != null) {
            mRSDevice = channels.get(0).getmDevice();
            mApiDevice = (ApiDevice) mRSDevice.getDeviceAbility();
            setupRecordTypeAdapter();
        }

        showLoadingDialog();

        // The task checks isCancelPlay, which onPause sets, so a pause before the delay ends drops
        // this play. The flag is cleared again as the play is dropped.
        mRSGridView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed before the cancel check, so a dropped play still closes
                // it.
                dismissLoadingDialog();
                if (isCancelPlay) {
                    isCancelPlay = false;
                    return;
                }
                // Play type 17 plays from midnight of the requested day up to the requested time,
                // with recType reset to -1.
                if (playType == 17) {
                    // Writes the field that the intelligence helper reads. -1 matches none of the
                    // values listed there, so its query falls back to the stored preference.
                    recType = -1;
                    String startTime;
                    // The end of the range is the requested moment, in whatever form
                    // PlaybackTime.formatString produces.
                    String endTime = time.formatString();
                    // The date parts are joined without zero padding, so a single-digit month or
                    // day stays one digit in the string given to TimeUtils.string2Millis.
                    startTime = time.getYear() + "-" + time.getMonth() + "-" + time.getDay() + " " + "00:00:00";
                    // TimeUtils.string2Millis parses with its default pattern, yyyy-MM-dd
                    // HH:mm:ss.
                    long endTimeInMillisecond = TimeUtils.string2Millis(endTime);
                    long startTimeInMillisecond = TimeUtils.string2Millis(startTime);
                    // Both ends go to the view model in milliseconds, together with recType.
                    mRemotePlayBackViewModel.playByChannelsAndTime(channels, startTimeInMillisecond, endTimeInMillisecond, recType);
                } else if (playType == 16) {
                    if (ProductConfigRegistry.isTheRedMobileApp()) {
                        mRemotePlayBackViewModel.playByChannelsBySingeLive(channels, isSingleLive);
                    } else {
                        mRemotePlayBackViewModel.playByChannels(channels);
                    }
                }
            }
        }, getPlayDelayMillis());

    }

    /**
     * Delay before a requested play or a layout restore. It is 2500 ms when
     * DeviceFdUtils.getFdSize() exceeds 900 and 100 ms otherwise. For example, 901 gives 2500 and
     * exactly 900 gives 100.
     */
    private long getPlayDelayMillis() {
        if (DeviceFdUtils.getFdSize() > 900) {
            return 2500;
        } else {
            return 100;
        }
    }

    /**
     * Sets up the device tree on the current binding's recycler. It runs from onActivityCreated
     * and after every rotation, each time with a new layout manager, divider and adapter.
     * initDeviceItems unregisters the old items' callbacks before rebuilding, and addCallbacks
     * registers the new ones afterwards.
     */
    private void initRecycler() {

        // The recycler comes from the device list sub layout of whichever binding is current.
        mDevRecycler = (ScreenUtils.isPortrait() ? mBindingView.devListLayout : mLandBindView.devListLayout).deviceRecycler;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        mDevRecycler.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        mDevRecycler.addItemDecoration(dividerItemDecoration);
        // The adapter receives the list returned by initDeviceItems, which after the first call is
        // always the same object.
        mDevExpandableAdapter = new PlaybackDevExpandableAdapter(initDeviceItems());
        mDevRecycler.setAdapter(mDevExpandableAdapter);
        mDevExpandableAdapter.setOnItemChildClickListener(deviceArrowClickListener);
        // The single device is expanded before the callbacks are added.
        expandItem0();
        addCallbacks();
    }

    /**
     * Inflates the layout that matches the current orientation. Portrait also binds ButterKnife
     * here. Both orientations bind again in onActivityCreated, once the view model is set on the
     * binding.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppLogger.e(getLogTag(), "onCreateView");

        mContainer = container;
        mInflater = inflater;

        // When ScreenUtils.isPortrait() holds, the remoteplayback_frag layout and mBindingView are used; otherwise
        // the _land layout and mLandBindView are used. The same test picks the binding everywhere
        // in this class.
        if (ScreenUtils.isPortrait()) {
            AppLogger.e(getLogTag(), "ORIENTATION_PORTRAIT");
            // attachToRoot is false here because the returned root is attached by the fragment
            // framework.
            mBindingView = DataBindingUtil.inflate(inflater, R.layout.remoteplayback_frag, container, false);
            ButterKnife.bind(this, mBindingView.getRoot());
            return mBindingView.getRoot();
        } else {
            AppLogger.e(getLogTag(), "ORIENTATION_LANDSCAPE");
            mLandBindView = DataBindingUtil.inflate(inflater, R.layout.remoteplayback_frag_land, container, false);
            return mLandBindView.getRoot();
        }
    }

    /**
     * One-time setup once the host activity exists. Injection comes first because every later step
     * uses the view model. The record type list is built before the device tree, and the grid view
     * is created and sized after the layout is bound. When the host is not a RemotePlayActivity it
     * returns early and leaves everything unset.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        AppLogger.i(getLogTag(), "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        if (mActivity == null) {
            AppLogger.i(getLogTag(), "mainActivity is null");
            return;
        }
        // Builds a new Dagger graph on each call. The fragment is injected first so that both view
        // models exist. Each view model then receives its own dependencies, and finally the
        // fish-eye view model is linked to the playback view model.
        UtilComponent utilComponent = DaggerUtilComponent.builder().utilModule(new UtilModule(getContext())).build();
        PlaybackComponent playbackComponent = DaggerPlaybackComponent.builder()
                .utilComponent(utilComponent)
                .remotePlayBackModule(new RemotePlayBackModule(getContext())).build();

        playbackComponent.injectRemotePlayBackFragment(this);
        playbackComponent.injectRemotePlayBackViewModel(mRemotePlayBackViewModel);
        playbackComponent.injectFishEyeViewModel(mFishEyeViewModel);
        mRemotePlayBackViewModel.setmFishEyeViewModel(mFishEyeViewModel);

        if (ScreenUtils.isPortrait()) {
            AppLogger.i(getLogTag(), "ORIENTATION_PORTRAIT");
            mBindingView.setPlaybackmodel(mRemotePlayBackViewModel);
            ButterKnife.bind(RemotePlayBackFragment.this, mBindingView.getRoot());
            // While mRSDevice is still null this builds the flat old-device list.
            // operationArguments and onSelectDeviceChanged rebuild the list for a real device.
            setupRecordTypeAdapter();
            // Portrait gives the status bar the background drawable; landscape passes null and
            // false.
            StatusBarHelper.setTranslucentForActivity(mActivity, ContextCompat.getDrawable(mActivity, R.drawable.shape_statusbar_bg), true);
            setUpToolBar(mBindingView.getRoot());
        } else {
            AppLogger.i(getLogTag(), "ORIENTATION_LANDSCAPE");
            mLandBindView.setPlaybackmodel(mRemotePlayBackViewModel);
            // In landscape, ButterKnife is bound only here, not in onCreateView.
            ButterKnife.bind(RemotePlayBackFragment.this, mLandBindView.getRoot());
            setupRecordTypeAdapter();
            StatusBarHelper.setTranslucentForActivity(mActivity, null, false);
        }

        initRecycler();

        // init player
        mRSGridView = new RSGridView(mActivity);
        mRSGridView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.black));

        // The adapter starts with no channels, and the view model receives a reference to this
        // same adapter.
        mRemotePlaybackGridAdapter = new PlaybackGridAdapter(mActivity, new ArrayList<>(), mRemotePlayBackViewModel);
        mRemotePlayBackViewModel.setRemotePlaybackGridAdapter(mRemotePlaybackGridAdapter);
        mRemotePlaybackGridAdapter.notifyDataSetChanged();

        if (ScreenUtils.isPortrait()) {
            // In portrait the grid takes the full screen width, and its height comes from
            // VideoAspectUtils. The inputs are the saved configVideoAspectRatio preference
            // (default 1) and that width. In landscape the grid fills its frame.
            int screenWidth = ScreenUtils.getScreenWidth();
            int playHeight = VideoAspectUtils.getAspectRatio(PreferenceUtils.getInt(mActivity, "configVideoAspectRatio", 1), screenWidth);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playHeight);
            mRemotePlayVideoViewLayout.addView(mRSGridView, lp);
        } else {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mRemotePlayVideoViewLayout.addView(mRSGridView, lp);
            // The landscape timebar starts 200 dp from the left edge.
            mLandBindView.landTimebar.setLeftOffset(AppFileUtils.dp2px(getActivity(), 200));
        }

        initCalendar();

        // The title callback is added here but not in onConfigurationChanged, so it is registered
        // once per view creation.
        addPropertyChangedCallback();

        // The view model follows timebar drags from here on.
        mScalableTimebarView.setOnBarMoveListener(mRemotePlayBackViewModel);
        // Selects the first window, so the grid starts with a selection.
        mRSGridView.setVideoViewSelected(0);
        // This needs playbackBottomToolBar, so it must run after ButterKnife has bound the layout.
        setBottomToolbarHeight();

        addObserver();

        // When the ProductConfigRegistry check holds, the calendar label gets the themed color and
        // the highlighted icon. A rotation repeats this styling for the new layout.
        if (ProductConfigRegistry.isHomeSafeViewApp()) {
            if (ScreenUtils.isPortrait()) {
                mBindingView.tvCalendar.setTextColor(ColorUtils.getColor(R.color.themeItemEnd));
                mBindingView.tvCalendar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_calender_on, 0, 0, 0);
            } else {
                mLandBindView.tvCalendar.setTextColor(ColorUtils.getColor(R.color.themeItemEnd));
                mLandBindView.tvCalendar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_calender_on, 0, 0, 0);
            }
        }
    }

    /**
     * The LiveData observers are tied to the view lifecycle and go away with the view. The
     * showRecordTypeObservable callback is plain data binding, so onDestroyView removes it by
     * hand.
     */
    private void addObserver() {
        mRemotePlayBackViewModel.observeClear.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean clear) {
                // A true value resets the calendar. The calendar may not exist yet, hence the null
                // check.
                if (clear && mCalendarView != null) {
                    mCalendarView.clear();
                }
            }
        });

        // Moves the calendar's selection to the view model's date. The value is read again from
        // the LiveData, which holds the same value as the argument; an empty date changes nothing.
        mRemotePlayBackViewModel.observeDate.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String date) {
                if (mCalendarView != null) {
                    String time = mRemotePlayBackViewModel.observeDate.getValue();
                    if (TextUtils.isEmpty(time)) {
                        return;
                    }

                    // string2Date uses the blankj default pattern. Calendar.MONTH is 0-based, and
                    // that 0-based month is what setSelectDate receives.
                    Date date1 = TimeUtils.string2Date(time);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date1);
                    mCalendarView.setSelectDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                }
            }
        });

        // onDestroyView removes this callback again.
        mRemotePlayBackViewModel.showRecordTypeObservable.addOnPropertyChangedCallback(mShowRecordTypeChangeCallback);
    }

    /**
     * Resets the shown month to the current one, so after a rotation the calendar returns to the
     * current month. It then takes the calendar of the current binding and registers this fragment
     * for its callbacks.
     */
    private void initCalendar() {
        mYear = Calendar.getInstance().get(Calendar.YEAR);
        mMonth = Calendar.getInstance().get(Calendar.MONTH);

        mCalendarView = ScreenUtils.isPortrait() ? mBindingView.calendarView : mLandBindView.calendarView;
        mCalendarView.setOnCalendarListener(this);
    }

    /**
     * Builds one device item per repository device, each holding one channel item per channel.
     * Both kinds of item report to the view model, and device items also report connection changes
     * to deviceStatusCallback. An empty repository gives an empty list.
     */
    private List<MultiItemEntity> initDeviceItems() {
        // The first call creates the list. Later calls first unregister the old items' callbacks,
        // so the dropped items stop reacting to property changes.
        if (CollectionUtils.isEmpty(mDeviceItems)) {
            mDeviceItems = new ArrayList<>();
        } else {
            clearCallbacks();
        }

        // The list is cleared even when it was just created, so it holds only this call's items.
        mDeviceItems.clear();

        List<RSDevice> deviceList = DeviceRepostiory.INSTANCE.getList();

        if (CollectionUtils.isNotEmpty(deviceList)) {
            for (RSDevice device : deviceList) {
                PlaybackDeviceItem deviceItem = new PlaybackDeviceItem();
                deviceItem.setRsDevice(device);
                deviceItem.setDeviceItemInterface(mRemotePlayBackViewModel);
                deviceItem.setDeviceStatusCallback(deviceStatusCallback);

                List<RSChannel> channelList = device.getChannelList();

                if (CollectionUtils.isNotEmpty(channelList)) {
                    for (RSChannel channel : channelList) {
                        PlaybackChannelItem channelItem = new PlaybackChannelItem();
                        channelItem.setChannel(channel);
                        channelItem.setChannelItemInterface(mRemotePlayBackViewModel);

                        deviceItem.addSubItem(channelItem);
                    }
                }

                mDeviceItems.add(deviceItem);
            }
        }

        // After the first call, this is the same object on every call.
        return mDeviceItems;
    }

    /**
     * 默认展开第一个设备
     */
    private void expandItem0() {
        // Expands only when the repository holds exactly one device and that device is connected.
        // The size check also keeps get(0) from running on an empty list. Index 0 of mDeviceItems
        // is that device's item.
        if (DeviceRepostiory.INSTANCE.getList().size() == 1 && DeviceRepostiory.INSTANCE.getList().get(0).isConnected.get()) {
            mDevExpandableAdapter.expand(0);
            ((PlaybackDeviceItem) mDeviceItems.get(0)).expandState.set(true);
        }
    }

    /**
     * Registers the property callbacks of each device item and each of its channel items.
     * clearCallbacks is the exact reverse and must run before these items are dropped.
     */
    private void addCallbacks() {
        if (CollectionUtils.isNotEmpty(mDeviceItems)) {
            LogUtils.e(getLogTag(), "addCallbacks");
            for (int i = 0; i < mDeviceItems.size(); i++) {
                MultiItemEntity entity = mDeviceItems.get(i);
                if (entity instanceof PlaybackDeviceItem) {
                    PlaybackDeviceItem deviceItem = (PlaybackDeviceItem) entity;
                    deviceItem.registerPropertyCallback();
                    List<PlaybackChannelItem> channelItems = deviceItem.getSubItems();
                    if (CollectionUtils.isNotEmpty(channelItems)) {
                        for (PlaybackChannelItem channelItem : channelItems) {
                            channelItem.registerPropertyCallback();
                        }
                    }
                }
            }
        }
        DeviceRepostiory repostiory = DeviceRepostiory.INSTANCE;
        // Only a single-device repository gets the connection callback, which matches the rule in
        // expandItem0.
        if (CollectionUtils.isNotEmpty(repostiory.getList()) && repostiory.getList().size() == 1) {
            repostiory.getList().get(0).isConnected.addOnPropertyChangedCallback(firstDeviceCallback);
        }
    }

    /**
     * Undoes addCallbacks for the current items. It runs from initDeviceItems before a rebuild and
     * from onDestroyView.
     */
    private void clearCallbacks() {
        if (CollectionUtils.isNotEmpty(mDeviceItems)) {
            LogUtils.e(getLogTag(), "clearCallbacks");
            for (int i = 0; i < mDeviceItems.size(); i++) {
                MultiItemEntity entity = mDeviceItems.get(i);
                if (entity instanceof PlaybackDeviceItem) {
                    PlaybackDeviceItem deviceItem = (PlaybackDeviceItem) entity;
                    deviceItem.unRegisterPropertyCallback();
                    List<PlaybackChannelItem> channelItems = deviceItem.getSubItems();
                    if (CollectionUtils.isNotEmpty(channelItems)) {
                        for (PlaybackChannelItem channelItem : channelItems) {
                            channelItem.unRegisterPropertyCallback();
                        }
                    }
                }
            }
        }
        DeviceRepostiory repostiory = DeviceRepostiory.INSTANCE;
        // The first device's connection callback is removed under the same single-device condition
        // under which it was added.
        if (CollectionUtils.isNotEmpty(repostiory.getList()) && repostiory.getList().size() == 1) {
            repostiory.getList().get(0).isConnected.removeOnPropertyChangedCallback(firstDeviceCallback);
        }
    }

    @OnClick({R.id.fl_title_menu, R.id.fl_title_next, R.id.fl_title_sub_next})
    @Optional
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_title_menu:
                // Back releases every player before the activity finishes.
                mRemotePlayBackViewModel.cleanAllPlayers();
                getActivity().finish();
                break;
            case R.id.fl_title_next:

                // Thumbnails need a selected window with playback info and a device that supports
                // thumbnails. Otherwise a toast explains the reason and nothing opens.
                RemotePlaybackVideoViewViewModel selectedViewModel = mRemotePlayBackViewModel.mVideoViewModel.get();
                if (selectedViewModel == null || selectedViewModel.getmRemotePlaybackInfo() == null) {
                    ToastUtils.showShort(R.string.PLAYBACK_THUMBNAIL_NOCHANNEL);
                    return;
                }
                PlaybackChannelInfo channelInfo = mRemotePlayBackViewModel.mVideoViewModel.get().getmRemotePlaybackInfo();
                if (!channelInfo.getmChannel().getmDevice().checkIsSupportThumbnail()) {
                    ToastUtils.showShort(R.string.PLAYBACK_THUMBNAIL_NOSUPPORT);
                    return;
                }
                // The timebar's current time is passed to ThumbnailActivity as currentTime.
                long currentTime = mScalableTimebarView.getCurrentTimeInMillisecond();
                // The channel info goes out as a sticky event of type 7 before the activity
                // starts, so ThumbnailActivity can still receive it when it subscribes later.
                // Request code 1 ties the result to onActivityResult.
                EventBus.getDefault().postSticky(new RemotePlaybackVideoViewViewModelEvent(7, null, channelInfo));
                Intent intent = new Intent(getActivity(), ThumbnailActivity.class);
                intent.putExtra("currentTime", currentTime);
                startActivityForResult(intent, 1);
                break;

            case R.id.fl_title_sub_next:
                // The settings screen opens without expecting a result. setSyncPlayStatus re-reads
                // the sync preference on the next resume.
                Intent settingIntent = new Intent(getActivity(), PlaybackSettingActivity.class);
                startActivity(settingIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Only request code 1 with RESULT_OK is used. The chosen time, 0 when the extra is missing, is
     * formatted and kept in thumbnailTime. The restore that follows the next onResume passes it on
     * through getChannels.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            long currentTime = data.getLongExtra("time", 0);
            thumbnailTime = AlarmDateUtils.getAlarmDate(currentTime);
        }
    }

    /**
     * 精简信息载入录像类型项目
     */
    private void setupOldDeviceRecordTypeAdapter() {
        // Fixed list for devices without the new API. Each entry pairs a record type value with a
        // label, and IPC and other devices use different values for the same label: motion is 2 on
        // an IPC and 4 otherwise. A null mRSDevice takes the non-IPC branch, and -1 is the All
        // entry in both branches.
        List<RecordTypeAdapter.RecordTypeEntry> entryList = new ArrayList<>();
        if (mRSDevice != null && mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
            /* IPC */
            entryList.add(new RecordTypeAdapter.RecordTypeEntry(-1, getString(R.string.PLAYBACK_TOOLBAR_RECORD_ALL)));
            entryList.add(new RecordTypeAdapter.RecordTypeEntry(1, getString(R.string.PLAYBACK_TOOLBAR_RECORD_NORMAL)));
            entryList.add(new RecordTypeAdapter.RecordTypeEntry(2, getString(R.string.PLAYBACK_TOOLBAR_RECORD_MOTION)));
            // IO is left out when the ProductConfigRegistry check holds. The intelligence and PIR
            // entries depend on product config flags.
            if (!ProductConfigRegistry.isHomeSafeViewApp()) {
                entryList.add(new RecordTypeAdapter.RecordTypeEntry(4, getString(R.string.PLAYBACK_TOOLBAR_RECORD_IO)));
            }
            if (ProductConfigRegistry.productConfig.isSupportIntelligence()) {
                entryList.add(new RecordTypeAdapter.RecordTypeEntry(1560568, getString(R.string.PLAYBACK_TOOLBAR_RECORD_INTELLIECT)));
            }
            if (ProductConfigRegistry.productConfig.isUsePlaybackPir()) {
                entryList.add(new RecordTypeAdapter.RecordTypeEntry(1024, getString(R.string.PLAYBACK_TOOLBAR_RECORD_PIR)));
            }
        } else {
            /* NVR */
            entryList.add(new RecordTypeAdapter.RecordTypeEntry(-1, getString(R.string.PLAYBACK_TOOLBAR_RECORD_ALL)));
            entryList.add(new RecordTypeAdapter.RecordTypeEntry(1, getString(R.string.PLAYBACK_TOOLBAR_RECORD_NORMAL)));
            entryList.add(new RecordTypeAdapter.RecordTypeEntry(4, getString(R.string.PLAYBACK_TOOLBAR_RECORD_MOTION)));
            entryList.add(new RecordTypeAdapter.RecordTypeEntry(2, getString(R.string.PLAYBACK_TOOLBAR_RECORD_ALARM)));
            if (!ProductConfigRegistry.isHomeSafeViewApp()) {
                entryList.add(new RecordTypeAdapter.RecordTypeEntry(8, getString(R.string.PLAYBACK_TOOLBAR_RECORD_IO)));
            }
            if (ProductConfigRegistry.productConfig.isSupportIntelligence()) {
                entryList.add(new RecordTypeAdapter.RecordTypeEntry(128, getString(R.string.PLAYBACK_TOOLBAR_RECORD_INTELLIECT)));
            }
            if (ProductConfigRegistry.productConfig.isUsePlaybackPir()) {
                entryList.add(new RecordTypeAdapter.RecordTypeEntry(65536, getString(R.string.PLAYBACK_TOOLBAR_RECORD_PIR)));
            }
        }

        // The recycler comes from the binding of the current orientation.
        if (ScreenUtils.isPortrait()) {
            mRecordRecyclerView = mBindingView.recordTypeLayout.recordTypeRecycler;
        } else {
            mRecordRecyclerView = mLandBindView.recordTypeLayout.recordTypeRecycler;
        }

        // Each call sets a new layout manager and adapter, and the view model receives the new
        // adapter.
        mRecordRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecordTypeAdapter = new RecordTypeAdapter(R.layout.record_type_item, entryList, getActivity(), mRemotePlayBackViewModel);
        mRecordRecyclerView.setAdapter(mRecordTypeAdapter);
        mRemotePlayBackViewModel.setmRecordTypeAdapter(mRecordTypeAdapter);
    }

    /**
     * 完整信息载入录像类型项目
     */
    private void setupApiDeviceRecordTypeAdapter() {
        // Builds the expandable record type list for a new-API device from its playback range
        // info. There are three shapes: a record type array of common and event groups named by
        // type strings, a Treelike display mode with fixed headers, and a Checkbox display mode
        // with one select-all header. A null mRSDevice does nothing, and without range info the
        // recycler keeps its old adapter.
        if (mRSDevice != null) {
            mApiDevice = (ApiDevice) mRSDevice.getDeviceAbility();
            // A fresh header list on each call; the adapter built at the end replaces the previous
            // one.
            recordTypeItemHeaderList = new ArrayList<>();
            if (mApiDevice != null && mApiDevice.getApiPlayBackRangeInfo() != null) {
                if (mApiDevice.getApiPlayBackRangeInfo().getNormal() != null && mApiDevice.getApiPlayBackRangeInfo().getNormal().getRecordTypeArr() != null) {
                    // The full list of type strings goes to the view model only when the device
                    // reports it. onSelectDeviceChanged and event type 9 read it back from there.
                    if (mApiDevice.getApiPlayBackRangeInfo().getTypeEnumArr() != null) {
                        mRemotePlayBackViewModel.setAllCloudDeviceRecordType(mApiDevice.getApiPlayBackRangeInfo().getTypeEnumArr());
                    }
                    for (RecordTypeGroup recordTypeGroup : mApiDevice.getApiPlayBackRangeInfo().getNormal().getRecordTypeArr()) {
                        // Group types are compared as strings. The child type strings are gathered
                        // first so that each known type can be tested with contains. Items are
                        // added in the fixed order of the checks below, not the device's order,
                        // and unknown child types are dropped.
                        if (recordTypeGroup.getType().equals("common")) {
                            PlaybackRecordTypeHeader recordTypeHeader = new PlaybackRecordTypeHeader(RecordTypeId.COMMON_HEADER, getString(R.string.IDS_COMMON));
                            // The header starts selected on a first open, or when the last click
                            // was anywhere in the common group.
                            if (isFirstOpenRecordType || isSelectCloudCommonEventHeader(lastSelectRecordTypeId)) {
                                recordTypeHeader.getObservableSelected().set(true);
                            }

                            // A group without children keeps its header but gets no items.
                            if (recordTypeGroup.getChildren() != null) {
                                List<String> childTypes = new ArrayList<>();
                                for (RecordTypeChild recordTypeSubGroup : recordTypeGroup.getChildren()) {
                                    childTypes.add(recordTypeSubGroup.getType());
                                }

                                // alarm io
                                if (childTypes.contains("io")) {
                                    PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.COMMON_IO, getString(R.string.PLAYBACK_TOOLBAR_RECORD_IO));
                                    // Java binds && tighter than ||, so this reads: first open, or
                                    // header selected with the header itself last clicked, or this
                                    // item last clicked. After a click on COMMON_MOTION the header
                                    // is selected but only the motion item starts selected. After
                                    // a click on COMMON_HEADER every item does. The same rule
                                    // repeats for every item below.
                                    if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.COMMON_HEADER || lastSelectRecordTypeId == RecordTypeId.COMMON_IO) {
                                        recordTypeItem.getObservableSelected().set(true);
                                    }
                                    // The click handlers map this type string to bit values.
                                    recordTypeItem.setRecordType("io");
                                    recordTypeHeader.addSubItem(recordTypeItem);
                                }

                                // motion
                                if (childTypes.contains("md")) {
                                    PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.COMMON_MOTION, getString(R.string.PLAYBACK_TOOLBAR_RECORD_MOTION));
                                    if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.COMMON_HEADER || lastSelectRecordTypeId == RecordTypeId.COMMON_MOTION) {
                                        recordTypeItem.getObservableSelected().set(true);
                                    }
                                    recordTypeItem.setRecordType("md");
                                    recordTypeHeader.addSubItem(recordTypeItem);
                                }

                                // network breakdown
                                if (childTypes.contains("netbreak")) {
                                    PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.COMMON_NETBREAK, getString(R.string.IDS_SETTINGS_REC_BREAK_RECORD));
                                    if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.COMMON_HEADER || lastSelectRecordTypeId == RecordTypeId.COMMON_NETBREAK) {
                                        recordTypeItem.getObservableSelected().set(true);
                                    }
                                    recordTypeItem.setRecordType("netbreak");
                                    recordTypeHeader.addSubItem(recordTypeItem);
                                }

                                // When clicked, normal is expanded to the leaf types under the
                                // common group's normal child.
                                if (childTypes.contains("normal")) {
                                    PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.COMMON_NORMAL, getString(R.string.PLAYBACK_TOOLBAR_RECORD_NORMAL));
                                    if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.COMMON_HEADER || lastSelectRecordTypeId == RecordTypeId.COMMON_NORMAL) {
                                        recordTypeItem.getObservableSelected().set(true);
                                    }
                                    recordTypeItem.setRecordType("normal");
                                    recordTypeHeader.addSubItem(recordTypeItem);
                                }
                            }
                            // The common header is added even when it has no items.
                            recordTypeItemHeaderList.add(recordTypeHeader);
                        }

                        // event
                        if (recordTypeGroup.getType().equals("event")) {
                            // The event group follows the same pattern, with its own ids and its
                            // own group check.
                            PlaybackRecordTypeHeader recordTypeHeader = new PlaybackRecordTypeHeader(RecordTypeId.EVENT_HEADER, getString(R.string.IDS_SETTINGS_CONTENT_EVENT));
                            if (isFirstOpenRecordType || isSelectCloudEventHeader(lastSelectRecordTypeId)) {
                                recordTypeHeader.getObservableSelected().set(true);
                            }

                            if (recordTypeGroup.getChildren() != null) {
                                List<String> childTypes = new ArrayList<>();
                                for (RecordTypeChild recordTypeSubGroup : recordTypeGroup.getChildren()) {
                                    childTypes.add(recordTypeSubGroup.getType());
                                }

                                if (childTypes.contains("cc")) {
                                    PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.EVENT_CC, getString(R.string.IDS_AI_CC));
                                    if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.EVENT_HEADER || lastSelectRecordTypeId == RecordTypeId.EVENT_CC) {
                                        recordTypeItem.getObservableSelected().set(true);
                                    }
                                    recordTypeItem.setRecordType("cc");
                                    recordTypeHeader.addSubItem(recordTypeItem);
                                }

                                if (childTypes.contains("cd")) {
                                    PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.EVENT_CD, getString(R.string.IDS_AI_CD));
                                    if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.EVENT_HEADER || lastSelectRecordTypeId == RecordTypeId.EVENT_CD) {
                                        recordTypeItem.getObservableSelected().set(true);
                                    }
                                    recordTypeItem.setRecordType("cd");
                                    recordTypeHeader.addSubItem(recordTypeItem);
                                }

                                //入口 enter
                                if (childTypes.contains("enter")) {
                                    PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.EVENT_ENTER, getString(R.string.IDS_REGIONENTRANCE));
                                    if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.EVENT_HEADER || lastSelectRecordTypeId == RecordTypeId.EVENT_ENTER) {
                                        recordTypeItem.getObservableSelected().set(true);
                                    }
                                    recordTypeItem.setRecordType("enter");
                                    recordTypeHeader.addSubItem(recordTypeItem);
                                }

                                //出口 exit
                                if (childTypes.contains("exit")) {
                                    PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.EVENT_EXIT, getString(R.string.IDS_REGIONEXITING));
                                    if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.EVENT_HEADER || lastSelectRecordTypeId == RecordTypeId.EVENT_EXIT) {
                                        recordTypeItem.getObservableSelected().set(true);
                                    }
                                    recordTypeItem.setRecordType("exit");
                                    recordTypeHeader.addSubItem(recordTypeItem);
                                }

                                //人脸检测（FD）
                                if (childTypes.contains("fd")) {
                                    PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.EVENT_FD, getString(R.string.IDS_AI_FD));
                                    if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.EVENT_HEADER || lastSelectRecordTypeId == RecordTypeId.EVENT_FD) {
                                        recordTypeItem.getObservableSelected().set(true);
                                    }
                                    recordTypeItem.setRecordType("fd");
                                    recordTypeHeader.addSubItem(recordTypeItem);
                                }

                                //火灾检测
                                if (childTypes.contains("fire")) {
                                    PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.EVENT_FIRE_DETECTION, getString(R.string.IDS_FIRE_DETECTION));
                                    if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.EVENT_HEADER || lastSelectRecordTypeId == RecordTypeId.EVENT_FIRE_DETECTION) {
                                        recordTypeItem.getObservableSelected().set(true);
                                    }
                                    recordTypeItem.setRecordType("fire");
                                    recordTypeHeader.addSubItem(recordTypeItem);
                                }

                                //入侵 intrusion
                                if (childTypes.contains("intrusion")) {
                                    PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.EVENT_INTRUSION, getString(R.string.IDS_INTRUSION));
                                    if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.EVENT_HEADER || lastSelectRecordTypeId == RecordTypeId.EVENT_INTRUSION) {
                                        recordTypeItem.getObservableSelected().set(true);
                                    }
                                    recordTypeItem.setRecordType("intrusion");
                                    recordTypeHeader.addSubItem(recordTypeItem);
                                }

                                if (childTypes.contains("lcd")) {
                                    PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.EVENT_LCD, getString(R.string.IDS_AI_LCD));
                                    if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.EVENT_HEADER || lastSelectRecordTypeId == RecordTypeId.EVENT_LCD) {
                                        recordTypeItem.getObservableSelected().set(true);
                                    }
                                    recordTypeItem.setRecordType("lcd");
                                    recordTypeHeader.addSubItem(recordTypeItem);
                                }

                                //车牌识别（LPD)
                                if (childTypes.contains("lpd")) {
                                    PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.EVENT_LPD, getString(R.string.IDS_AI_LPD));
                                    if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.EVENT_HEADER || lastSelectRecordTypeId == RecordTypeId.EVENT_LPD) {
                                        recordTypeItem.getObservableSelected().set(true);
                                    }
                                    recordTypeItem.setRecordType("lpd");
                                    recordTypeHeader.addSubItem(recordTypeItem);
                                }

                                if (childTypes.contains("od")) {
                                    PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.EVENT_OD, getString(R.string.IDS_AI_VT));
                                    if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.EVENT_HEADER || lastSelectRecordTypeId == RecordTypeId.EVENT_OD) {
                                        recordTypeItem.getObservableSelected().set(true);
                                    }
                                    recordTypeItem.setRecordType("od");
                                    recordTypeHeader.addSubItem(recordTypeItem);
                                }

                                //其他 other
                                if (childTypes.contains("others")) {
                                    // The others item stands for every leaf under the event
                                    // group's others child; the click handlers expand it.
                                    PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.EVENT_OTHERS, getString(R.string.IDS_OTHERS));
                                    if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.EVENT_HEADER || lastSelectRecordTypeId == RecordTypeId.EVENT_OTHERS) {
                                        recordTypeItem.getObservableSelected().set(true);
                                    }
                                    recordTypeItem.setRecordType("others");
                                    recordTypeHeader.addSubItem(recordTypeItem);
                                }

                                //人、车辆检测（PDVD）
                                if (childTypes.contains("pdvd")) {
                                    PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.EVENT_PDVD, getString(R.string.IDS_PEDESTRIAN_VEHICLE));
                                    if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.EVENT_HEADER || lastSelectRecordTypeId == RecordTypeId.EVENT_PDVD) {
                                        recordTypeItem.getObservableSelected().set(true);
                                    }
                                    recordTypeItem.setRecordType("pdvd");
                                    recordTypeHeader.addSubItem(recordTypeItem);
                                }

                                if (childTypes.contains("qd")) {
                                    PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.EVENT_QD, getString(R.string.IDS_AI_QD));
                                    if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.EVENT_HEADER || lastSelectRecordTypeId == RecordTypeId.EVENT_QD) {
                                        recordTypeItem.getObservableSelected().set(true);
                                    }
                                    recordTypeItem.setRecordType("qd");
                                    recordTypeHeader.addSubItem(recordTypeItem);
                                }

                                if (childTypes.contains("rsd")) {
                                    PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.EVENT_RSD, getString(R.string.IDS_AI_RSD));
                                    if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.EVENT_HEADER || lastSelectRecordTypeId == RecordTypeId.EVENT_RSD) {
                                        recordTypeItem.getObservableSelected().set(true);
                                    }
                                    recordTypeItem.setRecordType("rsd");
                                    recordTypeHeader.addSubItem(recordTypeItem);
                                }

                                if (childTypes.contains("sod")) {
                                    PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.EVENT_SOD, getString(R.string.IDS_AI_SOD));
                                    if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.EVENT_HEADER || lastSelectRecordTypeId == RecordTypeId.EVENT_SOD) {
                                        recordTypeItem.getObservableSelected().set(true);
                                    }
                                    recordTypeItem.setRecordType("sod");
                                    recordTypeHeader.addSubItem(recordTypeItem);
                                }

                                //测温
                                if (childTypes.contains("temp_measure")) {
                                    PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.EVENT_MEASURE, getString(R.string.IDS_MEASUREMENT));
                                    if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.EVENT_HEADER || lastSelectRecordTypeId == RecordTypeId.EVENT_MEASURE) {
                                        recordTypeItem.getObservableSelected().set(true);
                                    }
                                    recordTypeItem.setRecordType("temp_measure");
                                    recordTypeHeader.addSubItem(recordTypeItem);
                                }
                            }
                            recordTypeItemHeaderList.add(recordTypeHeader);
                        }

                    }
                } else if ("Treelike".equals(mApiDevice.getApiPlayBackRangeInfo().getNormal().getDisplayMode())) {
                    // normal
                    if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getNormal() != null) {
                        // Treelike mode: the normal header has no children and is not expandable,
                        // so it is selected on its own id or on a first open.
                        PlaybackRecordTypeHeader recordTypeHeader = new PlaybackRecordTypeHeader(RecordTypeId.NORMAL_TREE, getString(R.string.PLAYBACK_TOOLBAR_RECORD_NORMAL));
                        recordTypeHeader.getIsExpandable().set(false);
                        if (isFirstOpenRecordType || lastSelectRecordTypeId == RecordTypeId.NORMAL_TREE) {
                            recordTypeHeader.getObservableSelected().set(true);
                        }
                        recordTypeItemHeaderList.add(recordTypeHeader);
                    }
                    // event
                    if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getEvent() != null) {
                        // The event header gets one item for each event type present in the device
                        // info, in the order checked here.
                        PlaybackRecordTypeHeader recordTypeHeader = new PlaybackRecordTypeHeader(RecordTypeId.EVENT, getString(R.string.PLAYBACK_TOOLBAR_NORMAL_EVENT));
                        if (isFirstOpenRecordType || isSelectNormalEventHeader(lastSelectRecordTypeId)) {
                            recordTypeHeader.getObservableSelected().set(true);
                        }
                        // event group
                        if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getEvent().getEventItems().getAnr() != null) {
                            PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.ANR, getString(R.string.PLAYBACK_TOOLBAR_ANR));
                            if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.EVENT || lastSelectRecordTypeId == RecordTypeId.ANR) {
                                recordTypeItem.getObservableSelected().set(true);
                            }
                            recordTypeHeader.addSubItem(recordTypeItem);
                        }
                        if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getEvent().getEventItems().getIo() != null) {
                            PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.IO, getString(R.string.PLAYBACK_TOOLBAR_RECORD_IO));
                            if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.EVENT || lastSelectRecordTypeId == RecordTypeId.IO) {
                                recordTypeItem.getObservableSelected().set(true);
                            }
                            recordTypeHeader.addSubItem(recordTypeItem);
                        }
                        if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getEvent().getEventItems().getManual() != null) {
                            PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.MANUAL, getString(R.string.IDS_MANUAL));
                            if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.EVENT || lastSelectRecordTypeId == RecordTypeId.MANUAL) {
                                recordTypeItem.getObservableSelected().set(true);
                            }
                            recordTypeHeader.addSubItem(recordTypeItem);
                        }
                        if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getEvent().getEventItems().getMotion() != null) {
                            PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.MOTION, getString(R.string.PLAYBACK_TOOLBAR_RECORD_MOTION));
                            if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.EVENT || lastSelectRecordTypeId == RecordTypeId.MOTION) {
                                recordTypeItem.getObservableSelected().set(true);
                            }
                            recordTypeHeader.addSubItem(recordTypeItem);
                        }
                        if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getEvent().getEventItems().getNetbreak() != null) {
                            PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.NETBREAK, getString(R.string.IDS_SETTINGS_REC_BREAK_RECORD));
                            if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.EVENT || lastSelectRecordTypeId == RecordTypeId.NETBREAK) {
                                recordTypeItem.getObservableSelected().set(true);
                            }
                            recordTypeHeader.addSubItem(recordTypeItem);
                        }
                        if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getEvent().getEventItems().getPir() != null) {
                            PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.PIR, getString(R.string.PLAYBACK_TOOLBAR_RECORD_PIR));
                            if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.EVENT || lastSelectRecordTypeId == RecordTypeId.PIR) {
                                recordTypeItem.getObservableSelected().set(true);
                            }
                            recordTypeHeader.addSubItem(recordTypeItem);
                        }
                        if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getEvent().getEventItems().getSound() != null) {
                            PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.SOUND, getString(R.string.NOTIFICATIONS_PUSH_SOUND_SD));
                            if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.EVENT || lastSelectRecordTypeId == RecordTypeId.SOUND) {
                                recordTypeItem.getObservableSelected().set(true);
                            }
                            recordTypeHeader.addSubItem(recordTypeItem);
                        }
                        if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getEvent().getEventItems().getOcculusion() != null) {
                            PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.OCCLUSION, getString(R.string.PLAYBACK_TOOLBAR_RECORD_VT));
                            if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.EVENT || lastSelectRecordTypeId == RecordTypeId.OCCLUSION) {
                                recordTypeItem.getObservableSelected().set(true);
                            }
                            recordTypeHeader.addSubItem(recordTypeItem);
                        }
                        recordTypeItemHeaderList.add(recordTypeHeader);
                    }

                    if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getThermal() != null) {

                        // 热成像
                        PlaybackRecordTypeHeader recordTypeHeader = new PlaybackRecordTypeHeader(RecordTypeId.THERMAL_HEADER, getString(R.string.PLAYBACK_TOOLBAR_THERMAL));
                        // The thermal header starts selected on a first open or when the last
                        // click was in the thermal group. It holds the fire detection and measure
                        // items.
                        if (isFirstOpenRecordType || isSelectThermalRecordTypeHeader(lastSelectRecordTypeId)) {
                            recordTypeHeader.getObservableSelected().set(true);
                        }

                        if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getThermal().getThermalItems().getFireDetect() != null) {
                            PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.THERMAL_FIRE_DETECTION, getString(R.string.IDS_FIRE_DETECTION));
                            if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.THERMAL_HEADER || lastSelectRecordTypeId == RecordTypeId.THERMAL_FIRE_DETECTION) {
                                recordTypeItem.getObservableSelected().set(true);
                            }
                            recordTypeHeader.addSubItem(recordTypeItem);
                        }
                        if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getThermal().getThermalItems().getMeasure() != null) {
                            PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.THERMAL_MEASURE, getString(R.string.IDS_MEASUREMENT));
                            if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.THERMAL_HEADER || lastSelectRecordTypeId == RecordTypeId.THERMAL_MEASURE) {
                                recordTypeItem.getObservableSelected().set(true);
                            }
                            recordTypeHeader.addSubItem(recordTypeItem);
                        }
                        recordTypeItemHeaderList.add(recordTypeHeader);
                    }

                    if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getAi() != null) {

                        // AI types sit under the INTELLIGENT header. isSelectAiRecordTypeHeader
                        // lists every item id added below.
                        PlaybackRecordTypeHeader recordTypeHeader = new PlaybackRecordTypeHeader(RecordTypeId.INTELLIGENT, getString(R.string.IDS_REC_INTEIL));
                        if (isFirstOpenRecordType || isSelectAiRecordTypeHeader(lastSelectRecordTypeId)) {
                            recordTypeHeader.getObservableSelected().set(true);
                        }

                        if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getAi().getAiItems().getCc() != null) {
                            PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.CC, getString(R.string.IDS_AI_CC));
                            if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.INTELLIGENT || lastSelectRecordTypeId == RecordTypeId.CC) {
                                recordTypeItem.getObservableSelected().set(true);
                            }
                            recordTypeHeader.addSubItem(recordTypeItem);
                        }
                        if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getAi().getAiItems().getCd() != null) {
                            PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.CD, getString(R.string.IDS_AI_CD));
                            if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.INTELLIGENT || lastSelectRecordTypeId == RecordTypeId.CD) {
                                recordTypeItem.getObservableSelected().set(true);
                            }
                            recordTypeHeader.addSubItem(recordTypeItem);
                        }
                        if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getAi().getAiItems().getFaceAttr() != null) {
                            PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.FACE_ATTR, getString(R.string.IDS_FACE_FEATURES));
                            if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.INTELLIGENT || lastSelectRecordTypeId == RecordTypeId.FACE_ATTR) {
                                recordTypeItem.getObservableSelected().set(true);
                            }
                            recordTypeHeader.addSubItem(recordTypeItem);
                        }
                        if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getAi().getAiItems().getFd() != null) {
                            PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.FD, getString(R.string.IDS_AI_FD));
                            if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.INTELLIGENT || lastSelectRecordTypeId == RecordTypeId.FD) {
                                recordTypeItem.getObservableSelected().set(true);
                            }
                            recordTypeHeader.addSubItem(recordTypeItem);
                        }
                        if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getAi().getAiItems().getIntrusion() != null) {
                            PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.INTRUSION, getString(R.string.IDS_INTRUSION));
                            if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.INTELLIGENT || lastSelectRecordTypeId == RecordTypeId.INTRUSION) {
                                recordTypeItem.getObservableSelected().set(true);
                            }
                            recordTypeHeader.addSubItem(recordTypeItem);
                        }
                        if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getAi().getAiItems().getLcd() != null) {
                            PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.LCD, getString(R.string.IDS_AI_LCD));
                            if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.INTELLIGENT || lastSelectRecordTypeId == RecordTypeId.LCD) {
                                recordTypeItem.getObservableSelected().set(true);
                            }
                            recordTypeHeader.addSubItem(recordTypeItem);
                        }
                        if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getAi().getAiItems().getLpd() != null) {
                            PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.LPD, getString(R.string.IDS_AI_LPD));
                            if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.INTELLIGENT || lastSelectRecordTypeId == RecordTypeId.LPD) {
                                recordTypeItem.getObservableSelected().set(true);
                            }
                            recordTypeHeader.addSubItem(recordTypeItem);
                        }

                        if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getAi().getAiItems().getPd() != null) {
                            PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.PD, getString(R.string.IDS_AI_PD));
                            if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.INTELLIGENT || lastSelectRecordTypeId == RecordTypeId.PD) {
                                recordTypeItem.getObservableSelected().set(true);
                            }
                            recordTypeHeader.addSubItem(recordTypeItem);
                        }
                        if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getAi().getAiItems().getPdvd() != null) {
                            PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.PDVD, getString(R.string.IDS_PEDESTRIAN_VEHICLE));
                            if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.INTELLIGENT || lastSelectRecordTypeId == RecordTypeId.PDVD) {
                                recordTypeItem.getObservableSelected().set(true);
                            }
                            recordTypeHeader.addSubItem(recordTypeItem);
                        }
                        if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getAi().getAiItems().getPid() != null) {
                            PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.PID, getString(R.string.IDS_AI_PID));
                            if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.INTELLIGENT || lastSelectRecordTypeId == RecordTypeId.PID) {
                                recordTypeItem.getObservableSelected().set(true);
                            }
                            recordTypeHeader.addSubItem(recordTypeItem);
                        }
                        if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getAi().getAiItems().getQd() != null) {
                            PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.QD, getString(R.string.IDS_AI_QD));
                            if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.INTELLIGENT || lastSelectRecordTypeId == RecordTypeId.QD) {
                                recordTypeItem.getObservableSelected().set(true);
                            }
                            recordTypeHeader.addSubItem(recordTypeItem);
                        }
                        if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getAi().getAiItems().getRegionEntrance() != null) {
                            PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.REGION_ENTRANCE, getString(R.string.IDS_REGIONENTRANCE));
                            if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.INTELLIGENT || lastSelectRecordTypeId == RecordTypeId.REGION_ENTRANCE) {
                                recordTypeItem.getObservableSelected().set(true);
                            }
                            recordTypeHeader.addSubItem(recordTypeItem);
                        }
                        if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getAi().getAiItems().getRegionExiting() != null) {
                            PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.REGION_EXITING, getString(R.string.IDS_REGIONEXITING));
                            if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.INTELLIGENT || lastSelectRecordTypeId == RecordTypeId.REGION_EXITING) {
                                recordTypeItem.getObservableSelected().set(true);
                            }
                            recordTypeHeader.addSubItem(recordTypeItem);
                        }
                        if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getAi().getAiItems().getRsd() != null) {
                            PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.RSD, getString(R.string.IDS_AI_RSD));
                            if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.INTELLIGENT || lastSelectRecordTypeId == RecordTypeId.RSD) {
                                recordTypeItem.getObservableSelected().set(true);
                            }
                            recordTypeHeader.addSubItem(recordTypeItem);
                        }
                        if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getAi().getAiItems().getSod() != null) {
                            PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.SOD, getString(R.string.IDS_AI_SOD));
                            if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.INTELLIGENT || lastSelectRecordTypeId == RecordTypeId.SOD) {
                                recordTypeItem.getObservableSelected().set(true);
                            }
                            recordTypeHeader.addSubItem(recordTypeItem);
                        }
                        if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getAi().getAiItems().getThermal() != null) {
                            PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.THERMAL, getString(R.string.PLAYBACK_TOOLBAR_THERMAL));
                            if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.INTELLIGENT || lastSelectRecordTypeId == RecordTypeId.THERMAL) {
                                recordTypeItem.getObservableSelected().set(true);
                            }
                            recordTypeHeader.addSubItem(recordTypeItem);
                        }
                        recordTypeItemHeaderList.add(recordTypeHeader);
                    }

                    // face
                    if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getFaceAttr() != null) {

                        // Face and person headers are leaf headers like normal: they are not
                        // expandable and are selected only by their own id or on a first open.
                        PlaybackRecordTypeHeader recordTypeHeader = new PlaybackRecordTypeHeader(RecordTypeId.FACE_HEADER, getString(R.string.IDS_FACE_FEATURES));
                        if (isFirstOpenRecordType || lastSelectRecordTypeId == RecordTypeId.FACE_HEADER) {
                            recordTypeHeader.getObservableSelected().set(true);
                        }
                        recordTypeHeader.getIsExpandable().set(false);
                        recordTypeItemHeaderList.add(recordTypeHeader);
                    }
                    if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getPerson() != null) {

                        PlaybackRecordTypeHeader recordTypeHeader = new PlaybackRecordTypeHeader(RecordTypeId.PERSON, getString(R.string.IDS_PERSON));
                        recordTypeHeader.getIsExpandable().set(false);
                        if (isFirstOpenRecordType || lastSelectRecordTypeId == RecordTypeId.PERSON) {
                            recordTypeHeader.getObservableSelected().set(true);
                        }
                        recordTypeItemHeaderList.add(recordTypeHeader);
                    }
                } else if ("Checkbox".equals(mApiDevice.getApiPlayBackRangeInfo().getNormal().getDisplayMode())) {

                    // all select
                    PlaybackRecordTypeHeader recordTypeHeader = new PlaybackRecordTypeHeader(RecordTypeId.ALL, getString(R.string.IDS_SELECTALL));
                    // Checkbox mode: a single select-all header that holds every present type as
                    // an item.
                    if (isFirstOpenRecordType || isSelectAllRecordTypeHeader(lastSelectRecordTypeId)) {
                        recordTypeHeader.getObservableSelected().set(true);
                    }

                    if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getAnr() != null) {
                        PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.ANR, getString(R.string.PLAYBACK_TOOLBAR_ANR));
                        if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.ALL || lastSelectRecordTypeId == RecordTypeId.ANR) {
                            recordTypeItem.getObservableSelected().set(true);
                        }
                        recordTypeHeader.addSubItem(recordTypeItem);
                    }

                    if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getCc() != null) {
                        PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.CC, getString(R.string.IDS_AI_CC));
                        if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.ALL || lastSelectRecordTypeId == RecordTypeId.CC) {
                            recordTypeItem.getObservableSelected().set(true);
                        }
                        recordTypeHeader.addSubItem(recordTypeItem);
                    }

                    if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getCd() != null) {
                        PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.CD, getString(R.string.IDS_AI_CD));
                        if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.ALL || lastSelectRecordTypeId == RecordTypeId.CD) {
                            recordTypeItem.getObservableSelected().set(true);
                        }
                        recordTypeHeader.addSubItem(recordTypeItem);
                    }

                    if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getFaceAttr() != null) {
                        PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.FACE_ATTR, getString(R.string.IDS_FACE_FEATURES));
                        if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.ALL || lastSelectRecordTypeId == RecordTypeId.FACE_ATTR) {
                            recordTypeItem.getObservableSelected().set(true);
                        }
                        recordTypeHeader.addSubItem(recordTypeItem);
                    }

                    if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getFd() != null) {
                        PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.FD, getString(R.string.IDS_AI_FD));
                        if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.ALL || lastSelectRecordTypeId == RecordTypeId.FD) {
                            recordTypeItem.getObservableSelected().set(true);
                        }
                        recordTypeHeader.addSubItem(recordTypeItem);
                    }

                    if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getIntelligent() != null) {
                        PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.INTELLIGENT, getString(R.string.IDS_REC_INTEIL));
                        if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.ALL || lastSelectRecordTypeId == RecordTypeId.INTELLIGENT) {
                            recordTypeItem.getObservableSelected().set(true);
                        }
                        recordTypeHeader.addSubItem(recordTypeItem);
                    }

                    if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getIo() != null) {
                        PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.IO, getString(R.string.PLAYBACK_TOOLBAR_RECORD_IO));
                        if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.ALL || lastSelectRecordTypeId == RecordTypeId.IO) {
                            recordTypeItem.getObservableSelected().set(true);
                        }
                        recordTypeHeader.addSubItem(recordTypeItem);
                    }

                    if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getLcd() != null) {
                        PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.LCD, getString(R.string.IDS_AI_LCD));
                        if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.ALL || lastSelectRecordTypeId == RecordTypeId.LCD) {
                            recordTypeItem.getObservableSelected().set(true);
                        }
                        recordTypeHeader.addSubItem(recordTypeItem);
                    }

                    if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getLpd() != null) {
                        PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.LPD, getString(R.string.IDS_AI_LPD));
                        if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.ALL || lastSelectRecordTypeId == RecordTypeId.LPD) {
                            recordTypeItem.getObservableSelected().set(true);
                        }
                        recordTypeHeader.addSubItem(recordTypeItem);
                    }

                    if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getManual() != null) {
                        PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.MANUAL, getString(R.string.IDS_MANUAL));
                        if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.ALL || lastSelectRecordTypeId == RecordTypeId.MANUAL) {
                            recordTypeItem.getObservableSelected().set(true);
                        }
                        recordTypeHeader.addSubItem(recordTypeItem);
                    }

                    if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getMotion() != null) {
                        PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.MOTION, getString(R.string.PLAYBACK_TOOLBAR_RECORD_MOTION));
                        if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.ALL || lastSelectRecordTypeId == RecordTypeId.MOTION) {
                            recordTypeItem.getObservableSelected().set(true);
                        }
                        recordTypeHeader.addSubItem(recordTypeItem);
                    }

                    if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getNormal() != null) {
                        PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.NORMAL, getString(R.string.PLAYBACK_TOOLBAR_RECORD_NORMAL));
                        if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.ALL || lastSelectRecordTypeId == RecordTypeId.NORMAL) {
                            recordTypeItem.getObservableSelected().set(true);
                        }
                        recordTypeHeader.addSubItem(recordTypeItem);
                    }

                    if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getOcculusion() != null) {
                        PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.OCCLUSION, getString(R.string.PLAYBACK_TOOLBAR_RECORD_VT));
                        if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.ALL || lastSelectRecordTypeId == RecordTypeId.OCCLUSION) {
                            recordTypeItem.getObservableSelected().set(true);
                        }
                        recordTypeHeader.addSubItem(recordTypeItem);
                    }

                    if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getPdvd() != null) {
                        PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.PDVD, getString(R.string.IDS_PEDESTRIAN_VEHICLE));
                        if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.ALL || lastSelectRecordTypeId == RecordTypeId.PDVD) {
                            recordTypeItem.getObservableSelected().set(true);
                        }
                        recordTypeHeader.addSubItem(recordTypeItem);
                    }

                    if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getPid() != null) {
                        PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.PID, getString(R.string.IDS_AI_PID));
                        if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.ALL || lastSelectRecordTypeId == RecordTypeId.PID) {
                            recordTypeItem.getObservableSelected().set(true);
                        }
                        recordTypeHeader.addSubItem(recordTypeItem);
                    }

                    if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getPir() != null) {
                        PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.PIR, getString(R.string.PLAYBACK_TOOLBAR_RECORD_PIR));
                        if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.ALL || lastSelectRecordTypeId == RecordTypeId.PIR) {
                            recordTypeItem.getObservableSelected().set(true);
                        }
                        recordTypeHeader.addSubItem(recordTypeItem);
                    }

                    if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getQd() != null) {
                        PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.QD, getString(R.string.IDS_AI_QD));
                        if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.ALL || lastSelectRecordTypeId == RecordTypeId.QD) {
                            recordTypeItem.getObservableSelected().set(true);
                        }
                        recordTypeHeader.addSubItem(recordTypeItem);
                    }

                    if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getRsd() != null) {
                        PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.RSD, getString(R.string.IDS_AI_RSD));
                        if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.ALL || lastSelectRecordTypeId == RecordTypeId.RSD) {
                            recordTypeItem.getObservableSelected().set(true);
                        }
                        recordTypeHeader.addSubItem(recordTypeItem);
                    }

                    if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getSod() != null) {
                        PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.SOD, getString(R.string.IDS_AI_SOD));
                        if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.ALL || lastSelectRecordTypeId == RecordTypeId.SOD) {
                            recordTypeItem.getObservableSelected().set(true);
                        }
                        recordTypeHeader.addSubItem(recordTypeItem);
                    }

                    if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getSound() != null) {
                        PlaybackRecordTypeItem recordTypeItem = new PlaybackRecordTypeItem(RecordTypeId.SOUND, getString(R.string.NOTIFICATIONS_PUSH_SOUND_SD));
                        if (isFirstOpenRecordType || recordTypeHeader.getObservableSelected().get() && lastSelectRecordTypeId == RecordTypeId.ALL || lastSelectRecordTypeId == RecordTypeId.SOUND) {
                            recordTypeItem.getObservableSelected().set(true);
                        }
                        recordTypeHeader.addSubItem(recordTypeItem);
                    }
                    // The select-all header is added even when the device reports none of these
                    // types.
                    recordTypeItemHeaderList.add(recordTypeHeader);
                }

                if (ScreenUtils.isPortrait()) {
                    mRecordRecyclerView = mBindingView.recordTypeLayout.recordTypeRecycler;
                } else {
                    mRecordRecyclerView = mLandBindView.recordTypeLayout.recordTypeRecycler;
                }

                // A new layout manager is set each time, replacing any earlier one.
                mRecordRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

                // add vertical divider
                if (mDivider == null) {
                    // The divider is built with the current activity and stays attached to this
                    // recycler.
                    mDivider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
                    mRecordRecyclerView.addItemDecoration(mDivider);
                }

                // Click routing comes from onCreate, so these listeners are non-null once onCreate
                // has run.
                mTypeExpandableAdapter = new PlaybackRecordTypeExpandableAdapter(recordTypeItemHeaderList);
                mTypeExpandableAdapter.setOnItemClickListener(mItemClickListener);
                mTypeExpandableAdapter.setOnItemChildClickListener(mItemChildClickListener);
                // The new adapter replaces the old one on the recycler.
                mRecordRecyclerView.setAdapter(mTypeExpandableAdapter);
            }
        }
    }

    /**
     * New-API devices get the expandable list. Every other device, and a null device, gets the
     * flat list.
     */
    private void setupRecordTypeAdapter() {
        if (mRSDevice != null && mRSDevice.isNewApi()) {
            setupApiDeviceRecordTypeAdapter();
        } else {
            setupOldDeviceRecordTypeAdapter();
        }
    }

    /**
     * Keeps the title text in step with the view model's mTitleText. The callback is added once
     * per onActivityCreated.
     */
    private void addPropertyChangedCallback() {
        mRemotePlayBackViewModel.mTitleText.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // The title view is null until ButterKnife has bound the layout.
                if (titleBarTv != null) {
                    titleBarTv.setText(mRemotePlayBackViewModel.mTitleText.get());
                }
            }
        });
    }

    /**
     * 设置头部标题信息
     *
     * @param title    标题
     * @param leftId   左侧图标
     * @param middleId 中间图标
     * @param rightId  右侧图标
     */
    private void changeToolbar(String title, int leftId, int middleId, int rightId) {
        // A drawable id of zero or less hides its icon. For example, setUpToolBar passes 0 as the
        // middle id when thumbnails are off, which hides the thumbnail icon.
        titleBarTv.setText(title);

        if (leftId > 0) {
            titleMenuImg.setImageDrawable(ContextCompat.getDrawable(mActivity, leftId));
            titleMenuImg.setVisibility(View.VISIBLE);
        } else {
            titleMenuImg.setVisibility(View.GONE);
        }

        if (middleId > 0) {
            titleNextImg.setImageDrawable(ContextCompat.getDrawable(mActivity, middleId));
            titleNextImg.setVisibility(View.VISIBLE);
        } else {
            titleNextImg.setVisibility(View.GONE);
        }

        // The right icon also needs sync play enabled in the product config; otherwise its whole
        // frame is hidden.
        if (rightId > 0 && ProductConfigRegistry.productConfig.isUseSyncPlay()) {
            titleSubFrame.setVisibility(View.VISIBLE);
            titleSubNextImg.setImageDrawable(ContextCompat.getDrawable(mActivity, rightId));
            titleSubNextImg.setVisibility(View.VISIBLE);
        } else {
            titleSubFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Any other host leaves mActivity null, and onActivityCreated then skips all setup.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppLogger.e(getLogTag(), "onAttach: ");
        if (context instanceof RemotePlayActivity) {
            mActivity = (RemotePlayActivity) context;
        }
    }

    /**
     * The record type listeners are set here, before onActivityCreated builds any record type
     * adapter that needs them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppLogger.e(getLogTag(), "onCreate");
        super.onCreate(savedInstanceState);
        mItemClickListener = this;
        mItemChildClickListener = this;
    }

    /**
     * Clears the activity reference. The tutorial task posted by onResume checks it before use.
     */
    @Override
    public void onDetach() {
        AppLogger.e(getLogTag(), "onFragmentDetach: ");
        super.onDetach();
        mActivity = null;

    }

    /**
     * Overrides the base hook. It sets the activity's requested orientation to unspecified, so the
     * screen may rotate, and returns false.
     */
    @Override
    protected boolean requestPortrait() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        return false;
    }

    /**
     * Called when the host activity handles a configuration change itself instead of being
     * recreated. The fragment swaps its layout in place. The old views are removed and the layout
     * for the new orientation is inflated into the saved container. The fields are then rebound,
     * and the same grid view, view model and calendar data are attached to the new views.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        AppLogger.e(getLogTag(), "onConfigurationChanged");
        // Removing the old views first detaches mRSGridView from its frame. Adding a view that
        // still has a parent throws IllegalStateException.
        mContainer.removeAllViews();
        mRemotePlayVideoViewLayout.removeAllViews();
        mProgressBar.removeAllViews();

        if (ScreenUtils.isPortrait()) {
            AppLogger.e(getLogTag(), "ORIENTATION_PORTRAIT");
            // attachToRoot is true because nothing else will add this root to the container.
            // onCreateView instead returns its root for the fragment framework to attach.
            mBindingView = DataBindingUtil.inflate(mInflater, R.layout.remoteplayback_frag, mContainer, true);
            mBindingView.setPlaybackmodel(mRemotePlayBackViewModel);
            // ButterKnife rebinds every annotated field to the new views, so the fields no longer
            // point at the removed layout.
            ButterKnife.bind(RemotePlayBackFragment.this, mBindingView.getRoot());
            setupRecordTypeAdapter();
            mCalendarView = mBindingView.calendarView;
            StatusBarHelper.setTranslucentForActivity(mActivity, ContextCompat.getDrawable(mActivity, R.drawable.shape_statusbar_bg), true);
            setUpToolBar(mBindingView.getRoot());
            // The badge is set on the newly bound menu icon.
            initBadge(mActivity, titleMenuImg);
        } else {
            AppLogger.e(getLogTag(), "ORIENTATION_LANDSCAPE");

            // In landscape, the land tools are switched on before the new layout is inflated.
            mRemotePlayBackViewModel.showLandTools(true);

            mLandBindView = DataBindingUtil.inflate(mInflater, R.layout.remoteplayback_frag_land, mContainer, true);
            mLandBindView.setPlaybackmodel(mRemotePlayBackViewModel);
            // The new landscape timebar needs the same 200 dp offset as at first creation.
            mLandBindView.landTimebar.setLeftOffset(AppFileUtils.dp2px(getActivity(), 200));

            ButterKnife.bind(RemotePlayBackFragment.this, mLandBindView.getRoot());
            setupRecordTypeAdapter();
            mCalendarView = mLandBindView.calendarView;
            StatusBarHelper.setTranslucentForActivity(mActivity, null, false);
        }

        // The device tree and the calendar are bound again because their views are new.
        initRecycler();
        initCalendar();
        mCalendarView.setOnCalendarListener(this);
        // The redrawn month shows the view model's last month search result.
        mCalendarView.setMonthData(mYear, mMonth, mRemotePlayBackViewModel.getMonthSearchResult());

        // The timebar field now points at the new view, so the view model is registered on it
        // again.
        mScalableTimebarView.setOnBarMoveListener(mRemotePlayBackViewModel);
        setBottomToolbarHeight();

        // Same sizing rule as in onActivityCreated, applied to the same grid view instance.
        if (ScreenUtils.isPortrait()) {
            int screenWidth = ScreenUtils.getScreenWidth();
            int playHeight = VideoAspectUtils.getAspectRatio(PreferenceUtils.getInt(mActivity, "configVideoAspectRatio", 1), screenWidth);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playHeight);
            mRemotePlayVideoViewLayout.addView(mRSGridView, lp);
        } else {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mRemotePlayVideoViewLayout.addView(mRSGridView, lp);
        }

        // The fish-eye view is put back if it was showing. It leaves the old layout first, so the
        // toggle adds it to the new one.
        if (mRemotePlayBackViewModel.isShowFishEye.get()) {
            ((ViewGroup) fishEyeView.getParent()).removeView(fishEyeView);
            showFishEyeView(true);
        }

        // Repeats the calendar label styling from onActivityCreated for the new layout.
        if (ProductConfigRegistry.isHomeSafeViewApp()) {

            if (ScreenUtils.isPortrait()) {
                mBindingView.tvCalendar.setTextColor(ColorUtils.getColor(R.color.themeItemEnd));
                mBindingView.tvCalendar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_calender_on, 0, 0, 0);

            } else {
                mLandBindView.tvCalendar.setTextColor(ColorUtils.getColor(R.color.themeItemEnd));
                mLandBindView.tvCalendar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_calender_on, 0, 0, 0);
            }
        }

        EventBus.getDefault().post(new RemotePlaybackVideoViewViewModelEvent(0, mRemotePlayBackViewModel.mVideoViewModel.get()));

        // The base class runs only after the new views are in place.
        super.onConfigurationChanged(newConfig);


    }

    @Override
    public String getLogTag() {
        return "RemotePlayBackFragment";
    }

    /**
     * In the ScreenUtils.isLandscape() case the tool bar is shown and hidden again after 5 s.
     */
    private void setBottomToolbarHeight() {
        if (ScreenUtils.isLandscape()) {
            startTimerToHideLandTool();
        }

        // Posted so that the Y position is read after layout; before the first layout pass the
        // view has no position yet.
        playbackBottomToolBar.post(new Runnable() {
            @Override
            public void run() {
                int top = (int) playbackBottomToolBar.getY();
                mRemotePlayBackViewModel.setBottomToolBarTop(top);
            }
        });
    }

    /**
     * Maps list ids to the extra record type value that is sent beside the main mask; ids not
     * listed give 0. Callers OR the results together. For example, INTRUSION and REGION_EXITING
     * give 4 | 16 = 20, and THERMAL's 3 already covers fire detection's 1 and measure's 2.
     */
    private long convertExRecordType(int type) {
        long exType = 0;
        switch (type) {
            case RecordTypeId.INTRUSION:
                exType = 4;
                break;
            case RecordTypeId.REGION_ENTRANCE:
                exType = 8;
                break;
            case RecordTypeId.REGION_EXITING:
                exType = 16;
                break;
            case RecordTypeId.THERMAL:
                exType = 3;
                break;
            case RecordTypeId.THERMAL_FIRE_DETECTION:
                exType = 1;
                break;
            case RecordTypeId.THERMAL_MEASURE:
                exType = 2;
                break;
        }
        return exType;
    }

    /**
     * Extra value for cloud type strings: enter gives 8, exit 16, intrusion 4 and anything else 0.
     * A switch on a null string throws NullPointerException, so the type must be non-null.
     */
    private long convertCloudDeviceExRecordType(String type) {
        long exType = 0;
        switch (type) {
            case "enter":
                exType = 8;
                break;
            case "exit":
                exType = 16;
                break;
            case "intrusion":
                exType = 4;
                break;
        }
        return exType;
    }

    /**
     * Maps a cloud type string to its record type bit for the current device; IPC and other
     * devices use different values for most types. Unknown strings give 0, so enter, exit and
     * intrusion contribute only through the extra value. For example, md plus io give 2 | 4 = 6 on
     * an IPC and 4 | 8 = 12 elsewhere. The device-dependent cases need mRSDevice non-null.
     */
    private int convertCloudDeviceRecordType(String type) {
        int nvrType = 0;

        switch (type) {
            case "manual": {
                nvrType = 262144;
                break;
            }
            case "cc": {
                if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                    nvrType = 512;
                } else {
                    nvrType = 16384;
                }
                break;
            }
            case "cd": {
                if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                    nvrType = 32768;
                } else {
                    nvrType = 8388608;
                }
                break;
            }
            case "fd": {
                if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                    nvrType = 256;
                } else {
                    nvrType = 8192;
                }
                break;
            }
            case "io": {
                if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                    nvrType = 4;
                } else {
                    nvrType = 8;
                }
                break;
            }
            case "md": {
                if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                    nvrType = 2;
                } else {
                    nvrType = 4;
                }
                break;
            }
            case "qd": {
                if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                    nvrType = 65536;
                } else {
                    nvrType = 16777216;
                }
                break;
            }
            case "anr": {
                nvrType = 134217728;
                break;
            }
            case "lcd": {
                if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                    nvrType = 8;
                } else {
                    nvrType = 16;
                }
                break;
            }
            case "lpd": {
                if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                    nvrType = 131072;
                } else {
                    nvrType = 33554432;
                }
                break;
            }
            case "nor": {
                if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                    nvrType = 1;
                } else {
                    nvrType = 1;
                }
                break;
            }
            case "rsd": {
                if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                    nvrType = 262144;
                } else {
                    nvrType = 67108864;
                }
                break;
            }
            case "sod": {
                if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                    nvrType = 32;
                } else {
                    nvrType = 64;
                }
                break;
            }
            case "attr": {
                if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                    nvrType = 16384;
                } else {
                    nvrType = 4194304;
                }
                break;
            }
            case "pdvd": {
                if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                    nvrType = 128;
                } else {
                    nvrType = 4096;
                }
                break;
            }
            case "netbreak": {
                if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                    nvrType = 2048;
                } else {
                    nvrType = 2048;
                }
                break;
            }
        }

        return nvrType;

    }

    /**
     * Maps a RecordTypeId to the record type bit for the current device, using the same IPC and
     * other values as convertCloudDeviceRecordType where both exist. Ids without a case, such as
     * REGION_ENTRANCE or THERMAL, give 0 and count only through convertExRecordType. For example,
     * MOTION and PIR on an IPC give 2 | 1024 = 1026.
     */
    private int convertRecordType(int type) {
        int nvrType = 0;

        switch (type) {
            case RecordTypeId.NORMAL: {
                if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                    nvrType = 1;
                } else {
                    nvrType = 1;
                }
                break;
            }
            // The face header and the face item share a value, as do PD and PDVD.
            case RecordTypeId.FACE_ATTR:
            case RecordTypeId.FACE_HEADER: {
                if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                    nvrType = 16384;
                } else {
                    nvrType = 4194304;
                }
                break;
            }
            case RecordTypeId.PD:
            case RecordTypeId.PDVD: {
                if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                    nvrType = 128;
                } else {
                    nvrType = 4096;
                }
                break;
            }
            case RecordTypeId.LPD: {
                if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                    nvrType = 131072;
                } else {
                    nvrType = 33554432;
                }
                break;
            }
            case RecordTypeId.RSD: {
                if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                    nvrType = 262144;
                } else {
                    nvrType = 67108864;
                }
                break;
            }
            case RecordTypeId.MANUAL: {
                nvrType = 262144;
                break;
            }
            case RecordTypeId.IO: {
                if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                    nvrType = 4;
                } else {
                    nvrType = 8;
                }
                break;
            }
            case RecordTypeId.MOTION: {
                if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                    nvrType = 2;
                } else {
                    nvrType = 4;
                }
                break;
            }
            case RecordTypeId.PIR: {
                if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                    nvrType = 1024;
                } else {
                    nvrType = 65536;
                }
                break;
            }
            case RecordTypeId.SOUND: {
                if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                    nvrType = 4096;
                } else {
                    nvrType = 131072;
                }
                break;
            }
            case RecordTypeId.NETBREAK: {
                nvrType = 2048;
                break;
            }
            case RecordTypeId.OCCLUSION: {
                if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                    nvrType = 8388608;
                } else {
                    nvrType = 1048576;
                }
                break;
            }
            case RecordTypeId.ANR: {
                nvrType = 134217728;
                break;
            }
            // INTELLIGENT maps to 1560568 on an IPC and 128 otherwise, the same values that the
            // flat list and event type 9 use.
            case RecordTypeId.INTELLIGENT: {
                if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                    nvrType = 1560568;
                } else {
                    nvrType = 128;
                }
                break;
            }
            case RecordTypeId.FD: {
                if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                    nvrType = 256;
                } else {
                    nvrType = 8192;
                }
                break;
            }
            case RecordTypeId.PID: {
                if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                    nvrType = 64;
                } else {
                    nvrType = 512;
                }
                break;
            }
            case RecordTypeId.LCD: {
                if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                    nvrType = 8;
                } else {
                    nvrType = 16;
                }
                break;
            }
            case RecordTypeId.SOD: {
                if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                    nvrType = 32;
                } else {
                    nvrType = 64;
                }
                break;
            }
            case RecordTypeId.CC: {
                if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                    nvrType = 512;
                } else {
                    nvrType = 16384;
                }
                break;
            }
            case RecordTypeId.CD: {
                if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                    nvrType = 32768;
                } else {
                    nvrType = 8388608;
                }
                break;
            }
            case RecordTypeId.QD: {
                if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                    nvrType = 65536;
                } else {
                    nvrType = 16777216;
                }
                break;
            }
        }

        return nvrType;
    }

    /**
     * Sets the title 1/1 with the back and settings icons. The thumbnail icon appears only when
     * the product config enables playback thumbnails.
     */
    private void setUpToolBar(View mainView) {
        changeToolbar("1/1",
                R.drawable.ic_back,
                ProductConfigRegistry.productConfig.isUsePlaybackThumbnail() ? R.drawable.ic_thumbnail : 0,
                R.drawable.ic_navsetting);
    }

    /**
     * Date and time chosen in the picker; only event type 0 is handled. The parts are joined
     * without zero padding, so hour 9, minute 5 and second 0 give 9:5:0, and the view model seeks
     * to that time. Events arrive only while registered, between onResume and onPause.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMsgForDateAndTimeEvent(DateAndTimeEvent event) {
        if (event.getEventType() == 0) {
            DateAndTimeData dateAndTimeData = (DateAndTimeData) event.getData();
            String timeString = dateAndTimeData.getYear() + "-"
                    + dateAndTimeData.getMonth() + "-"
                    + dateAndTimeData.getDay() + " "
                    + dateAndTimeData.getHour() + ":"
                    + dateAndTimeData.getMinute() + ":"
                    + dateAndTimeData.getSecond();
            mRemotePlayBackViewModel.dragStopToPlay(timeString);
        }
    }

    /**
     * The month is 0-based. The calendar gets 0 as month data until the search result arrives
     * through event type 4. The view model stores and searches the padded 1-based month, so month
     * 0 becomes the year followed by -01.
     */
    @Override
    public void onMonthChanged(int year, int month) {
        mYear = year;
        mMonth = month;
        mCalendarView.setMonthData(mYear, mMonth, 0);
        mRemotePlayBackViewModel.calendarDateOfMonth.set(String.format("%d-%02d", year, (month + 1)));
        mRemotePlayBackViewModel.startMonthSearch(mRemotePlayBackViewModel.calendarDateOfMonth.get());
    }

    /**
     * Days without recordings are ignored. The date string is unpadded with the month made
     * 1-based: month index 2 becomes 3, and single-digit days keep one digit.
     */
    @Override
    public void onDayClick(int year, int month, int day, boolean hasRecord) {
        if (!hasRecord)
            return;
        mRemotePlayBackViewModel.startPlayBackFromCalendar(year + "-" + (month + 1) + "-" + day);
    }

    @Override
    public void onStop() {
        AppLogger.e(getLogTag(), "onStop");
        super.onStop();
    }

    /**
     * Teardown order matters. Events are unregistered first so nothing arrives mid-teardown, and
     * both cancel flags stop pending delayed tasks. The layout is saved before the players are
     * cleaned and the adapter destroyed, so it is read while the adapter still holds it.
     */
    @Override
    public void onPause() {
        AppLogger.e(getLogTag(), "onPause");
        super.onPause();
        mRSGridView.unRegisterEvent();
        unRegisterEvent();
        // Both flags tell pending delayed tasks that a pause came first.
        isCancelPlay = true;
        isCancelRestore = true;
        savePlayBackData();

        mRemotePlayBackViewModel.stopTimer();
        mRemotePlayBackViewModel.cleanAllPlayers();
        mRemotePlaybackGridAdapter.onDestroy();
        mRSGridView.destroyRSGridAdapterInterface();
        dismissLoadingDialog();
    }

    /**
     * Removes the views, then undoes the device item callbacks and the record type callback that
     * addObserver added.
     */
    @Override
    public void onDestroyView() {
        AppLogger.e(getLogTag(), "onDestroyView");
        mContainer.removeAllViews();
        clearCallbacks();
        mRemotePlayBackViewModel.showRecordTypeObservable.removeOnPropertyChangedCallback(mShowRecordTypeChangeCallback);
        super.onDestroyView();
    }

    /**
     * Pairs with onPause: events, the device-change listener and the grid's adapter interface are
     * attached here and detached there. After that, either the requested play runs once, or a
     * delayed task restores the saved layout.
     */
    @Override
    public void onResume() {
        AppLogger.e(getLogTag(), "onResume");
        super.onResume();
        registerEvent();
        mRemotePlayBackViewModel.setChangeSelectDeviceListener(this);
        mRSGridView.registerEvent();
        // The grid gets back the adapter interface that onPause removed.
        mRSGridView.setmRSGridAdapterInterface(mRemotePlaybackGridAdapter);
        // The sync preference is re-read on each resume, so a change made in the settings screen
        // takes effect here.
        setSyncPlayStatus();

        Bundle arguments = getArguments();
        if (arguments != null && arguments.size() > 0) {
            operationArguments();
            // The arguments are cleared after use, so later resumes take the restore branch.
            setArguments(null);
        } else {
            showLoadingDialog();
            // Uses the same delay as a requested play, under the loading dialog.
            mRSGridView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                    // isCancelRestore is only set in onPause, so the first resume restores
                    // nothing. After a pause, the saved state is restored once and the flag
                    // cleared. A pause before this runs leaves it to the next resume.
                    if (isCancelRestore && isResumed()) {
                        // The flag is cleared before restoring, so one pause leads to one restore.
                        isCancelRestore = false;
                        restorePlayBackData();
                    }
                }
            }, getPlayDelayMillis());
        }

        // In portrait the basic tutorial is posted to run after layout. It is skipped if the
        // fragment has been detached by the time it runs.
        if (ScreenUtils.isPortrait()) {
            if (mBindingView != null && mBindingView.tutorialAnchor != null) {
                mBindingView.tutorialAnchor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mActivity != null) {
                            RemotePlayBackTutorialView.showBasicTutorialView(mActivity);
                        }
                    }
                });
                initBadge(mActivity, titleMenuImg);
            }
        }
    }

    /**
     * A row tap toggles a header's group. Item rows do nothing here; their checkboxes are handled
     * in onItemChildClick.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        Object item = adapter.getItem(position);

        if (item instanceof PlaybackRecordTypeHeader) {
            boolean isExpanded;
            PlaybackRecordTypeHeader recordTypeHeader = (PlaybackRecordTypeHeader) item;
            isExpanded = recordTypeHeader.isExpanded();
            // group expand
            if (position != RecyclerView.NO_POSITION) {
                // Collapse runs without animation and expand runs with it, as in the device tree.
                if (isExpanded) {
                    //如果是展开的，就收起它
                    mTypeExpandableAdapter.collapse(position, false);
                    recordTypeHeader.expandState.set(false);
                } else {
                    //如果是收起的，就展开它
                    mTypeExpandableAdapter.expand(position, true);
                    recordTypeHeader.expandState.set(true);
                }
            }
        }
    }

    /**
     * requireContext throws when the fragment is not attached. Once built, the same dialog is
     * shown again on later calls.
     */
    private void showLoadingDialog() {
        if (mLoadDialog == null) {
            mLoadDialog = new RemoteSettingLoadDialog(requireContext());
            mLoadDialog.setCancelable(false);
        }

        mLoadDialog.show();
    }

    private void dismissLoadingDialog() {
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
    }

    /**
     * Handles the record type list. Tapping a header's non-checkbox child toggles its group. A
     * checkbox tap updates the selection, then rebuilds the whole search from every selected entry
     * and sends it to the view model. When nothing is selected, nothing is sent and
     * noSearchRecordType is set.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof PlaybackRecordTypeHeader) {
            PlaybackRecordTypeHeader header = (PlaybackRecordTypeHeader) item;
            // A header's non-checkbox child toggles expansion the same way a row tap does.
            if (!(view instanceof CheckBox)) {

                boolean isExpanded = header.isExpanded();
                // group expand
                if (position != RecyclerView.NO_POSITION) {
                    if (isExpanded) {
                        //如果是展开的，就收起它
                        mTypeExpandableAdapter.collapse(position, false);
                        header.expandState.set(false);
                    } else {
                        //如果是收起的，就展开它
                        mTypeExpandableAdapter.expand(position, true);
                        header.expandState.set(true);
                    }
                }
            } else {
                CheckBox checkBox = (CheckBox) view;

                // Remembered so that the next rebuild of the list keeps this selection.
                lastSelectRecordTypeId = header.getId();

                switch (header.getId()) {
                    case RecordTypeId.ALL:
                    case RecordTypeId.INTELLIGENT:
                    case RecordTypeId.COMMON_HEADER:
                    case RecordTypeId.EVENT_HEADER:
                    case RecordTypeId.THERMAL_HEADER:
                    case RecordTypeId.EVENT:
                        // Group header rule: a selected header with every child selected turns
                        // everything off. A selected header with only some children selected, or
                        // an unselected header, turns everything on. So 2 of 3 children on gives
                        // all 3 on, and 3 of 3 gives none. A selected header with no children
                        // stays selected.
                        if (header.getObservableSelected().get()) {
                            int selectedCount = 0;
                            for (PlaybackRecordTypeItem item1 : header.getSubItems()) {
                                if (item1.getObservableSelected().get()) {
                                    selectedCount++;
                                }
                                // Each child is counted before it is set, so the count reflects
                                // the state before this click.
                                item1.getObservableSelected().set(header.getObservableSelected().get());
                            }

                            if (selectedCount >= header.getSubItems().size() && selectedCount != 0) {
                                header.getObservableSelected().set(!header.getObservableSelected().get());
                            } else {
                                header.getObservableSelected().set(header.getObservableSelected().get());
                            }

                            for (PlaybackRecordTypeItem item1 : header.getSubItems()) {
                                item1.getObservableSelected().set(header.getObservableSelected().get());
                            }
                        } else {
                            header.getObservableSelected().set(!header.getObservableSelected().get());
                            for (PlaybackRecordTypeItem item1 : header.getSubItems()) {
                                item1.getObservableSelected().set(header.getObservableSelected().get());
                            }
                        }
                        checkBox.setChecked(header.getObservableSelected().get());
                        break;
                    // Leaf headers simply flip.
                    case RecordTypeId.FACE_HEADER:
                    case RecordTypeId.PERSON:
                    case RecordTypeId.NORMAL_TREE:
                        header.getObservableSelected().set(!header.getObservableSelected().get());
                        checkBox.setChecked(header.getObservableSelected().get());
                        break;
                }

                // The mask is rebuilt from scratch over all headers, not just the clicked one.
                List<MultiItemEntity> items = adapter.getData();
                // Cloud devices: each selected header's selected items supply type strings. normal
                // and others expand to the leaf types under the common group's normal child and
                // the event group's others child. The strings, the main bits and the extra bits
                // are collected together.
                if (mRSDevice.isCloudDevice()) {
                    List<String> recordTypeList = new ArrayList<>();
                    int recType = 0;
                    long recExType = 0;
                    int selectedHeaderCount = 0;
                    for (MultiItemEntity item1 : items) {
                        if (item1 instanceof PlaybackRecordTypeHeader) {
                            PlaybackRecordTypeHeader header1 = (PlaybackRecordTypeHeader) item1;
                            if (header1.getObservableSelected().get()) {
                                for (PlaybackRecordTypeItem item2 : header1.getSubItems()) {
                                    if (item2.getRecordType().equals("normal")) {
                                        if (item2.getObservableSelected().get()) {
                                            for (RecordTypeGroup recordTypeGroup : mApiDevice.getApiPlayBackRangeInfo().getNormal().getRecordTypeArr()) {
                                                if (recordTypeGroup.getType().equals("common")) {
                                                    for (RecordTypeChild recordTypeSubGroup : recordTypeGroup.getChildren()) {
                                                        if (recordTypeSubGroup.getType().equals("normal")) {
                                                            for (RecordTypeLeaf leaf : recordTypeSubGroup.getChildren()) {
                                                                recordTypeList.add(leaf.getType());
                                                                recType |= convertCloudDeviceRecordType(leaf.getType());
                                                                recExType |= convertCloudDeviceExRecordType(leaf.getType());
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        if (item2.getRecordType().equals("others")) {
                                            if (item2.getObservableSelected().get()) {
                                                for (RecordTypeGroup recordTypeGroup : mApiDevice.getApiPlayBackRangeInfo().getNormal().getRecordTypeArr()) {
                                                    if (recordTypeGroup.getType().equals("event")) {
                                                        for (RecordTypeChild recordTypeSubGroup : recordTypeGroup.getChildren()) {
                                                            if (recordTypeSubGroup.getType().equals("others")) {
                                                                for (RecordTypeLeaf leaf : recordTypeSubGroup.getChildren()) {
                                                                    recordTypeList.add(leaf.getType());
                                                                    recType |= convertCloudDeviceRecordType(leaf.getType());
                                                                    recExType |= convertCloudDeviceExRecordType(leaf.getType());
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            if (item2.getObservableSelected().get()) {
                                                recordTypeList.add(item2.getRecordType());
                                                recType |= convertCloudDeviceRecordType(item2.getRecordType());
                                                recExType |= convertCloudDeviceExRecordType(item2.getRecordType());
                                            }
                                        }
                                    }

                                }
                                // A selected header counts once, even if none of its items is
                                // selected.
                                selectedHeaderCount++;
                            }
                        }
                    }

                    // When at least one header is selected, the mask, its single extra value and
                    // the strings are sent. When none is selected, nothing is sent and the list is
                    // flagged for a rebuild when the panel next opens.
                    if (selectedHeaderCount > 0) {
                        List<Long> recordTypeExList = new ArrayList<>();
                        recordTypeExList.add(recExType);
                        mRemotePlayBackViewModel.setSearchRecordType(recType, recordTypeExList, recordTypeList);
                        noSearchRecordType = false;
                    } else {
                        noSearchRecordType = true;
                    }
                } else {
                    // Other devices: the normal, face and person headers add fixed bits, and every
                    // other header adds its selected items through convertRecordType and
                    // convertExRecordType. For example, an IPC with the event header's motion and
                    // IO items selected gives 2 | 4 = 6 and an extra value of 0.
                    int recType = 0;
                    long recExType = 0;
                    int selectedHeaderCount = 0;
                    for (MultiItemEntity item1 : items) {
                        if (item1 instanceof PlaybackRecordTypeHeader) {
                            PlaybackRecordTypeHeader header1 = (PlaybackRecordTypeHeader) item1;
                            if (header1.getObservableSelected().get()) {
                                if (header1.getId() == RecordTypeId.NORMAL_TREE) {
                                    recType |= 1;
                                } else if (header1.getId() == RecordTypeId.FACE_HEADER) {
                                    if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                                        // 0x4000 is 16384 and 0x400000 is 4194304, the same values
                                        // that convertRecordType gives for FACE_HEADER.
                                        recType |= 0x4000;
                                    } else {
                                        recType |= 0x400000;
                                    }
                                } else if (header1.getId() == RecordTypeId.PERSON) {
                                    if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                                        // 0x200000, which is 2097152, is used for both device
                                        // types.
                                        recType |= 0x200000;
                                    } else {
                                        recType |= 0x200000;
                                    }
                                } else {
                                    for (PlaybackRecordTypeItem item2 : header1.getSubItems()) {
                                        if (item2.getObservableSelected().get()) {
                                            recType |= convertRecordType(item2.getId());
                                            recExType |= convertExRecordType(item2.getId());
                                        }
                                    }
                                }
                                selectedHeaderCount++;
                            }
                        }
                    }

                    if (selectedHeaderCount > 0) {
                        List<Long> recordTypeExList = new ArrayList<>();
                        recordTypeExList.add(recExType);
                        // No type strings are sent for these devices.
                        mRemotePlayBackViewModel.setSearchRecordType(recType, recordTypeExList, null);
                        noSearchRecordType = false;
                    } else {
                        noSearchRecordType = true;
                    }
                }
            }
        } else if (item instanceof PlaybackRecordTypeItem) {
            // Item checkbox tap. The item's id is remembered even when the child view is not a
            // checkbox, and in that case nothing else happens.
            PlaybackRecordTypeItem recordTypeItem = (PlaybackRecordTypeItem) item;
            lastSelectRecordTypeId = recordTypeItem.getId();
            List<String> recordTypeList = new ArrayList<>();
            if (!(view instanceof CheckBox)) {
                return;
            }
            CheckBox checkBox = (CheckBox) view;
            // Flips the item, then marks its header selected exactly when at least one sibling is
            // selected.
            recordTypeItem.getObservableSelected().set(!recordTypeItem.getObservableSelected().get());
            checkBox.setChecked(recordTypeItem.getObservableSelected().get());
            // Parent position comes from the adapter. If that position does not hold a header, the
            // header state is left alone.
            int parentPosition = adapter.getParentPosition(recordTypeItem);
            if (adapter.getItem(parentPosition) instanceof PlaybackRecordTypeHeader) {
                PlaybackRecordTypeHeader playbackRecordTypeHeader = (PlaybackRecordTypeHeader) adapter.getItem(parentPosition);
                int selectedCount = 0;
                for (PlaybackRecordTypeItem item1 : playbackRecordTypeHeader.getSubItems()) {
                    if (item1.getObservableSelected().get()) {
                        selectedCount++;
                    }
                }
                if (selectedCount > 0) {
                    playbackRecordTypeHeader.getObservableSelected().set(true);
                } else {
                    playbackRecordTypeHeader.getObservableSelected().set(false);
                }
            }


            // Recomputes from every header. Unlike the header branch, items count whether or not
            // their header is selected, and the count is of items, not headers.
            List<MultiItemEntity> items = adapter.getData();
            int recType = 0;
            long recExType = 0;
            int selectedItemCount = 0;
            for (MultiItemEntity item1 : items) {
                if (item1 instanceof PlaybackRecordTypeHeader) {
                    PlaybackRecordTypeHeader header = (PlaybackRecordTypeHeader) item1;

                    // A record type array marks the cloud-style list, which is mapped by type
                    // string as in the header branch. Otherwise headers are mapped by id.
                    if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getRecordTypeArr() != null) {
                        for (PlaybackRecordTypeItem item2 : header.getSubItems()) {
                            if (item2.getObservableSelected().get()) {

                                if (item2.getRecordType().equals("normal")) {
                                    for (RecordTypeGroup recordTypeGroup : mApiDevice.getApiPlayBackRangeInfo().getNormal().getRecordTypeArr()) {
                                        if (recordTypeGroup.getType().equals("common")) {
                                            for (RecordTypeChild recordTypeSubGroup : recordTypeGroup.getChildren()) {
                                                if (recordTypeSubGroup.getType().equals("normal")) {
                                                    for (RecordTypeLeaf leaf : recordTypeSubGroup.getChildren()) {
                                                        recordTypeList.add(leaf.getType());
                                                        recType |= convertCloudDeviceRecordType(leaf.getType());
                                                        recExType |= convertCloudDeviceExRecordType(leaf.getType());
                                                        // Each expanded leaf counts as one selected item.
                                                        selectedItemCount++;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (item2.getRecordType().equals("others")) {
                                        for (RecordTypeGroup recordTypeGroup : mApiDevice.getApiPlayBackRangeInfo().getNormal().getRecordTypeArr()) {
                                            if (recordTypeGroup.getType().equals("event")) {
                                                for (RecordTypeChild recordTypeSubGroup : recordTypeGroup.getChildren()) {
                                                    if (recordTypeSubGroup.getType().equals("others")) {
                                                        for (RecordTypeLeaf leaf : recordTypeSubGroup.getChildren()) {
                                                            recordTypeList.add(leaf.getType());
                                                            recType |= convertCloudDeviceRecordType(leaf.getType());
                                                            recExType |= convertCloudDeviceExRecordType(leaf.getType());
                                                            selectedItemCount++;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        recordTypeList.add(item2.getRecordType());
                                        recType |= convertCloudDeviceRecordType(item2.getRecordType());
                                        recExType |= convertCloudDeviceExRecordType(item2.getRecordType());
                                        selectedItemCount++;
                                    }
                                }
                            }
                        }
                    } else {
                        switch (header.getId()) {
                            case RecordTypeId.NORMAL_TREE:
                                // The normal, face and person leaf headers count through their own
                                // selected state.
                                if (header.getObservableSelected().get()) {
                                    recType |= 1;
                                    selectedItemCount++;
                                }
                                break;
                            // FACE_HEADER and PERSON add the same bits as in the header branch.
                            case RecordTypeId.FACE_HEADER:
                                if (header.getObservableSelected().get()) {
                                    recType |= convertRecordType(RecordTypeId.FACE_HEADER);
                                    selectedItemCount++;
                                }
                                break;
                            case RecordTypeId.PERSON:
                                if (header.getObservableSelected().get()) {
                                    recType |= 0x200000;
                                    selectedItemCount++;
                                }
                                break;
                            default:
                                // Headers without items add nothing.
                                if (header.getSubItems() != null && header.getSubItems().size() > 0) {

                                    for (PlaybackRecordTypeItem item2 : header.getSubItems()) {
                                        if (item2.getObservableSelected().get()) {
                                            recType |= convertRecordType(item2.getId());
                                            recExType |= convertExRecordType(item2.getId());
                                            selectedItemCount++;
                                        }
                                    }
                                }
                                break;
                        }
                    }
                }
            }
            // When at least one item is selected, the mask, the single extra value and the strings
            // are sent; the strings stay empty on the id-mapped path.
            if (selectedItemCount > 0) {
                List<Long> recordTypeExList = new ArrayList<>();
                recordTypeExList.add(recExType);
                mRemotePlayBackViewModel.setSearchRecordType(recType, recordTypeExList, recordTypeList);
                noSearchRecordType = false;
            } else {
                noSearchRecordType = true;
            }
        }
    }

    /**
     * True for the EVENT header and the ids of its items. A rebuild uses it to keep that header
     * selected after a click anywhere in its group.
     */
    private boolean isSelectNormalEventHeader(int id) {
        boolean inGroup = false;
        switch (id) {
            case RecordTypeId.EVENT:
            case RecordTypeId.MANUAL:
            case RecordTypeId.IO:
            case RecordTypeId.MOTION:
            case RecordTypeId.PIR:
            case RecordTypeId.SOUND:
            case RecordTypeId.NETBREAK:
            case RecordTypeId.OCCLUSION:
            case RecordTypeId.ANR:
                inGroup = true;
                break;
        }

        return inGroup;
    }

    /**
     * The same check for the AI header: INTELLIGENT plus every AI item id that the Treelike mode
     * builds.
     */
    private boolean isSelectAiRecordTypeHeader(int id) {
        boolean inGroup = false;
        switch (id) {
            case RecordTypeId.INTELLIGENT:
            case RecordTypeId.FD:
            case RecordTypeId.PDVD:
            case RecordTypeId.PID:
            case RecordTypeId.LCD:
            case RecordTypeId.SOD:
            case RecordTypeId.CC:
            case RecordTypeId.CD:
            case RecordTypeId.FACE_ATTR:
            case RecordTypeId.INTRUSION:
            case RecordTypeId.QD:
            case RecordTypeId.LPD:
            case RecordTypeId.PD:
            case RecordTypeId.REGION_ENTRANCE:
            case RecordTypeId.REGION_EXITING:
            case RecordTypeId.RSD:
            case RecordTypeId.THERMAL:
                inGroup = true;
                break;
        }

        return inGroup;
    }

    /**
     * The same check for the cloud event group.
     */
    private boolean isSelectCloudEventHeader(int id) {
        boolean inGroup = false;
        switch (id) {
            case RecordTypeId.EVENT_HEADER:
            case RecordTypeId.EVENT_LPD:
            case RecordTypeId.EVENT_FD:
            case RecordTypeId.EVENT_PDVD:
            case RecordTypeId.EVENT_CC:
            case RecordTypeId.EVENT_INTRUSION:
            case RecordTypeId.EVENT_ENTER:
            case RecordTypeId.EVENT_EXIT:
            case RecordTypeId.EVENT_OTHERS:
            case RecordTypeId.EVENT_CD:
            case RecordTypeId.EVENT_QD:
            case RecordTypeId.EVENT_OD:
            case RecordTypeId.EVENT_SOD:
            case RecordTypeId.EVENT_MEASURE:
            case RecordTypeId.EVENT_LCD:
            case RecordTypeId.EVENT_RSD:
            case RecordTypeId.EVENT_FIRE_DETECTION:
                inGroup = true;
                break;
        }

        return inGroup;
    }

    /**
     * The same check for the cloud common group.
     */
    private boolean isSelectCloudCommonEventHeader(int id) {
        boolean inGroup = false;
        switch (id) {
            case RecordTypeId.COMMON_HEADER:
            case RecordTypeId.COMMON_NORMAL:
            case RecordTypeId.COMMON_MOTION:
            case RecordTypeId.COMMON_IO:
            case RecordTypeId.COMMON_NETBREAK:
                inGroup = true;
                break;
        }

        return inGroup;
    }

    /**
     * The same check for the thermal group.
     */
    private boolean isSelectThermalRecordTypeHeader(int id) {
        boolean inGroup = false;
        switch (id) {
            case RecordTypeId.THERMAL_HEADER:
            case RecordTypeId.THERMAL_FIRE_DETECTION:
            case RecordTypeId.THERMAL_MEASURE:
                inGroup = true;
                break;
        }

        return inGroup;
    }

    /**
     * The Checkbox "select all" group.
     */
    private boolean isSelectAllRecordTypeHeader(int id) {
        // Only the Checkbox mode uses this, when it decides whether its single header starts
        // selected.
        boolean inGroup = false;
        switch (id) {
            case RecordTypeId.ALL:
            case RecordTypeId.ANR:
            case RecordTypeId.CC:
            case RecordTypeId.CD:
            case RecordTypeId.FACE_ATTR:
            case RecordTypeId.FD:
            case RecordTypeId.INTELLIGENT:
            case RecordTypeId.IO:
            case RecordTypeId.LCD:
            case RecordTypeId.LPD:
            case RecordTypeId.MANUAL:
            case RecordTypeId.MOTION:
            case RecordTypeId.NORMAL:
            case RecordTypeId.PD:
            case RecordTypeId.PDVD:
            case RecordTypeId.PID:
            case RecordTypeId.PIR:
            case RecordTypeId.QD:
            case RecordTypeId.RSD:
            case RecordTypeId.SOD:
            case RecordTypeId.SOUND:
            case RecordTypeId.OCCLUSION:
                inGroup = true;
                break;
        }

        return inGroup;
    }

    /**
     * Stores the raw X of a touch down for setTouchUp.
     */
    public void setTouchDown(float rawX) {
        this.mRawX = rawX;
    }

    /**
     * A tap counts only when the horizontal movement is under 20 px and ScreenUtils.isLandscape() holds. Larger
     * moves are left to the timebar.
     */
    public void setTouchUp(float upEventRawX, float upEventRawY) {

        // Down at 100 and up at 115 is a tap, since 15 < 20. Up at 125 is not, and it is ignored.
        if ((Math.abs(upEventRawX - mRawX) < 20) && ScreenUtils.isLandscape()) {

            // With the landscape menu open, a tap inside the menu's hit rectangle is left alone
            // and any other tap hides the tools.
            if (mLandBindView.landMenuLayout.isShown()) {
                Rect rect = new Rect();
                mLandBindView.landMenuLayout.getHitRect(rect);

                if (rect.contains((int) (ScreenUtils.getScreenHeight() - upEventRawY), (int) upEventRawY)) {
                    return;
                }
                mRemotePlayBackViewModel.showBottomToolLayoutObservable.set(false);
                return;
            }

            // While any overlay is shown, a tap hides the tools instead of showing them.
            if (mRemotePlayBackViewModel.isShowFishEye.get()) {
                mRemotePlayBackViewModel.showBottomToolLayoutObservable.set(false);
                return;
            }

            if (mRemotePlayBackViewModel.showCalendarObservable.get()) {
                mRemotePlayBackViewModel.showBottomToolLayoutObservable.set(false);
                return;
            }
            if (mRemotePlayBackViewModel.showCalendarObservable.get()) {
                mRemotePlayBackViewModel.showBottomToolLayoutObservable.set(false);
                return;
            }
            if (mRemotePlayBackViewModel.showDevListObservable.get()) {
                mRemotePlayBackViewModel.showBottomToolLayoutObservable.set(false);
                return;
            }
            if (mRemotePlayBackViewModel.showRecordTypeObservable.get()) {
                mRemotePlayBackViewModel.showBottomToolLayoutObservable.set(false);
                return;
            }

            // Otherwise the tools are shown and the hide timer restarts.
            startTimerToHideLandTool();
        }
    }

    /**
     * Shows the tools and starts a 5000 ms countdown whose callback is doNext.
     */
    private void startTimerToHideLandTool() {
        mRemotePlayBackViewModel.showBottomToolLayoutObservable.set(true);
        CountdownTimer.timer(5000, this);
    }

    /**
     * The timer callback hides the tools only if ScreenUtils.isLandscape() still holds, so a rotation in the
     * meantime leaves them shown.
     */
    @Override
    public void doNext(long resultCode) {
        // The countdown is cancelled first, so each start yields a single hide.
        CountdownTimer.cancel();
        if (ScreenUtils.isLandscape()) {
            mRemotePlayBackViewModel.showBottomToolLayoutObservable.set(false);
        }
    }

    /**
     * Dims the activity window to 70 % while the popup is open and restores full opacity on
     * dismiss. The restore is skipped when the activity or its window is gone.
     */
    public void popOutShadow(PopupWindow datePicker) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        datePicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (getActivity() == null || getActivity().isDestroyed() || getActivity().getWindow() == null)
                    return;
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                if (getActivity().getWindow() != null)
                    getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Called by the view model through the listener set in onResume. The new device's record type
     * list is rebuilt with everything selected, and the search is reset.
     */
    @Override
    public void onSelectDeviceChanged(RSDevice rsDevice) {
        mRSDevice = rsDevice;

        // init record type list
        isFirstOpenRecordType = true;
        setupRecordTypeAdapter();
        // New-API devices get -1, an extra list holding NORMAL_TREE (31 as a long) and all cloud
        // type strings. Other devices select the flat list's All entry, -1.
        if (mRSDevice.isNewApi()) {
            List<Long> recExList = new ArrayList<>();
            recExList.add((long) RecordTypeId.NORMAL_TREE);
            mRemotePlayBackViewModel.setSearchRecordType(-1, recExList, mRemotePlayBackViewModel.getAllCloudDeviceRecordType());
        } else {
            mRecordTypeAdapter.setSelectedRecordType(-1);
        }
    }

    /**
     * EventBus throws when registering a subscriber that is already registered. This method must
     * therefore stay paired with unRegisterEvent, which checks before unregistering.
     */
    public void registerEvent() {
        EventBus.getDefault().register(this);
        mRemotePlayBackViewModel.registerEvent();
    }

    public void unRegisterEvent() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mRemotePlayBackViewModel.unRegisterEvent();
    }

    /**
     * Toggles the fish-eye view according to whether it has a parent. Showing adds it full size,
     * slides it in, switches the surface to show mode 2, shows the tutorial after the animation
     * and posts event type 2. Hiding slides it out, then restores show mode 0, clears
     * isShowFishEye and removes the view.
     */
    private void showFishEyeView(boolean isAnimation) {
        // Built on the first show and reused on every later toggle.
        if (fishEyeView == null)
            fishEyeView = new FishEyeView(mActivity, mFishEyeViewModel);

        Animation fishEyeAnimation = null;

        if (fishEyeView.getParent() == null) {

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            mLayoutContainer.addView(fishEyeView, lp);

            if (ScreenUtils.isLandscape()) {
                fishEyeAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.anim_ptz_land_in);
            } else {
                fishEyeAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.anim_channel_group_in);
            }

            // The surface mode changes as soon as the view is added, before the slide-in finishes.
            setOpenGLSurfaceShowMode(2);
            fishEyeAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    LiveTutorialView.showFishEyesTutorialView(mActivity);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            EventBus.getDefault().post(new PlaybackFishEyeViewModelEvent(2));
        } else {

            if (fishEyeView.getParent() == null) {
                return;
            }

            if (ScreenUtils.isLandscape()) {
                fishEyeAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.anim_ptz_land_out);
            } else {
                fishEyeAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.anim_channel_group_out);
            }

            fishEyeAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Posted so that the removal runs after the animation callback has returned.
                    mLayoutContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            setOpenGLSurfaceShowMode(0);
                            mRemotePlayBackViewModel.isShowFishEye.set(false);
                            mLayoutContainer.removeView(fishEyeView);
                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        fishEyeView.startAnimation(fishEyeAnimation);
    }

    /**
     * Type 1 toggles the view, which hides it when it is shown. Type 2, which showFishEyeView
     * posts, is not handled here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PlaybackFishEyeViewModelEvent event) {
        int eventType = event.getEventType();
        switch (eventType) {
            case 1:

                showFishEyeView(false);
                break;
        }
    }

    /**
     * Sets the surface show mode of the selected window's video view. It does nothing when the
     * window, its view or its surface is missing.
     */
    private void setOpenGLSurfaceShowMode(int showMode) {
        if (mRemotePlayBackViewModel.mVideoViewModel.get() == null
                || mRemotePlayBackViewModel.mVideoViewModel.get().getVideoView() == null
                || mRemotePlayBackViewModel.mVideoViewModel.get().getVideoView().getSurfaceView() == null)
            return;
        mRemotePlayBackViewModel.mVideoViewModel.get().getVideoView().getSurfaceView().setShowMode(showMode);
    }

    /**
     * View model events, handled on the main thread while the fragment is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RemotePlaybackViewModelEvent event) {
        int eventType = event.getEventType();
        Object data = event.getData();
        switch (eventType) {
            case 2:
                // The data is the current time and the left-edge time in milliseconds, joined by a
                // colon. For example, 5000:1000 sets the left edge to 1000 and then the current
                // time to 5000.
                String[] times = ((String) data).split(":");
                mScalableTimebarView.setMostLeftTimeInMillisecond(Long.parseLong(times[1]));
                mScalableTimebarView.setCurrentTimeInMillisecond(Long.parseLong(times[0]));
                break;
            case 4:
                // Integer month data for the month the calendar currently shows.
                mCalendarView.setMonthData(mYear, mMonth, (Integer) data);
                break;
            case 8:
                boolean isAnimation = (Boolean) data;
                showFishEyeView(isAnimation);
                break;
            case 10:
                Calendar calendar = Calendar.getInstance();

                // The picker opens at the current play time, or at the calendar date when nothing
                // is playing. Both strings must match yyyy-MM-dd HH:mm:ss.
                calendar.setTime(TimeUtils.string2Date(
                        mRemotePlayBackViewModel.getCurrentPlayTime() == null ? mRemotePlayBackViewModel.calendarDate.get() : mRemotePlayBackViewModel.getCurrentPlayTime()
                        , "yyyy-MM-dd HH:mm:ss"));
                PopupWindow datePickerPop = new DatePickerPopupWindow(getActivity(),
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH),
                        calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE),
                        calendar.get(Calendar.SECOND), 1, 24, 4);
                // Dims the window while the picker is open.
                popOutShadow(datePickerPop);
                // The picker is anchored to the current binding's root.
                datePickerPop.showAtLocation((ScreenUtils.isPortrait() ? mBindingView : mLandBindView).getRoot(), Gravity.BOTTOM, 0, 0);
                break;
            case 3:
                // Spins the refresh icon a full turn around its center over 300 ms.
                RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(300);
                (ScreenUtils.isPortrait() ? mBindingView : mLandBindView).devListLayout.refreshIcon.startAnimation(animation);
                break;
            case 1:
                // Hour-of-day info list for the timebar.
                mScalableTimebarView.setVideoHourOfDayInfoList((List) data);
                break;
            case 9:
                // Intelligence search. A new-API device with any AI type present, or a device that
                // supports perimeter and tripwire, opens the selection dialog. Otherwise a
                // non-new-API IPC searches with 1560568, and all remaining cases, new-API devices
                // included, search with 128. Every search uses an extra value of 0 and all cloud
                // type strings.
                if (mRSDevice != null) {
                    List<Long> recordTypeExList = new ArrayList<>();
                    recordTypeExList.add(0L);
                    if (mRSDevice.isNewApi()) {
                        mApiDevice = (ApiDevice) mRSDevice.getDeviceAbility();

                        // A new-API device without range info does nothing.
                        if (mApiDevice.getApiPlayBackRangeInfo() == null)
                            return;

                        if (mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getFd() != null
                                || mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getPdvd() != null
                                || mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getPid() != null
                                || mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getLcd() != null
                                || mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getSod() != null
                                || mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getCc() != null
                                || mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getCd() != null
                                || mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getQd() != null
                                || mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getLpd() != null
                                || mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getRsd() != null
                                || mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getFaceAttr() != null
                                || mApiDevice.getApiPlayBackRangeInfo().getNormal().getItems().getRecordType().getItems().getAi() != null) {
                            getIntelligenceHelper().showIntelligenceListDialog(getActivity());
                            return;
                        }

                    } else if (mRSDevice.isSupportAIPerimeterAndTripwire()) {
                        getIntelligenceHelper().showIntelligenceListDialog(getActivity());
                        return;
                    } else if (mRSDevice.getmDeviceType() == RSDefine.RSDeviceType.IPC) {
                        mRemotePlaybackGridAdapter.setRecordType(1560568, recordTypeExList, mRemotePlayBackViewModel.getAllCloudDeviceRecordType());
                        return;
                    }
                    mRemotePlaybackGridAdapter.setRecordType(128, recordTypeExList, mRemotePlayBackViewModel.getAllCloudDeviceRecordType());
                }
                break;
        }
    }

    /**
     * Pending intelligence record type, where -1 means none. queryIntelligenceRecordType consumes
     * only the values it lists; it stores them and resets this to -1.
     */
    int recType = -1;

    /**
     * Builds a helper whose callbacks read and write the intelligence type stored under
     * currentIntelligenceRecordType.
     */
    private IntelligenceTypeHelper getIntelligenceHelper() {
        boolean isIpc = false;
        try {
            // isIpc stays false when any link from the selected window to its device is null,
            // because the catch absorbs the exception.
            isIpc = mRemotePlayBackViewModel.mVideoViewModel.get().getRsChannel().getmDevice().getmDeviceType() == RSDefine.RSDeviceType.IPC;
        } catch (Exception ignored) {
        }

        return new IntelligenceTypeHelper(new IntelligenceTypeHelper.Callback() {
            @Override
            public int queryIntelligenceRecordType() {
                // A listed pending value wins and is stored. Anything else returns the stored
                // value, or 0 if nothing has been stored.
                int type = 0;
                switch (recType) {
                    case 16:
                    case 64:
                    case 128:
                    case 512:
                    case 4096:
                    case 8192:
                    case 16384:
                    case 8388608:
                    case 16777216:
                    case 33554432:
                    case 67108864:
                        type = recType;
                        PreferenceUtils.setInt(mActivity, "currentIntelligenceRecordType", recType);
                        recType = -1;
                        break;
                    default:
                        type = PreferenceUtils.getInt(mActivity, "currentIntelligenceRecordType", 0);
                        break;
                }
                return type;
            }

            @Override
            public void saveIntelligenceRecordType(int type) {
                // Stores the raw choice, converts it with SmartRecordTypeUtils for the device
                // type, then applies it to the grid with an extra value of 0 and all cloud type
                // strings.
                PreferenceUtils.setInt(mActivity, "currentIntelligenceRecordType", type);
                LogUtils.d(getLogTag(), "transform smart sub recordType before: " + type);
                int transformType = SmartRecordTypeUtils.transformSmartSubRecordType(type, mRemotePlayBackViewModel.mVideoViewModel.get().getRsChannel().getmDevice().getmDeviceType() == RSDefine.RSDeviceType.IPC);
                LogUtils.d(getLogTag(), "transform smart sub recordType after: " + transformType);

                List<Long> recordTypeExList = new ArrayList<>();
                recordTypeExList.add(0L);
                mRemotePlaybackGridAdapter.setRecordType(transformType, recordTypeExList, mRemotePlayBackViewModel.getAllCloudDeviceRecordType());
            }
        }, isIpc);
    }

    /**
     * Rebuilds the grid from what savePlayBackData wrote. It reads the split mode and the previous
     * split mode (default 1 each), the channel JSON, and the page and selected window (default 0
     * each). The data goes in before the split mode is applied, and the page and selection are set
     * last.
     */
    private void restorePlayBackData() {
        int splitMode = PreferenceUtils.getInt(mActivity, "splitModePlayback", 1);
        int preShowView = PreferenceUtils.getInt(mActivity, "previousShowViewPlayback", 1);
        String channelNos = PreferenceUtils.getString(mActivity, "channelNosPlayback", "");
        int currentPage = PreferenceUtils.getInt(mActivity, "currentPagePlayback", 0);
        int currentIndex = PreferenceUtils.getInt(mActivity, "currentIndexPlayback", 0);
        Map<Integer, PlaybackChannelInfo> channelInfoMap = getChannels(channelNos, currentIndex);
        mRemotePlaybackGridAdapter.replaceMapData(channelInfoMap);
        mRemotePlaybackGridAdapter.setPreShowView(preShowView);
        mRemotePlaybackGridAdapter.setShowView(splitMode, true);
        mRSGridView.scrollToPage(currentPage);
        mRSGridView.setVideoViewSelected(currentIndex);
    }

    /**
     * Parses the saved JSON array into a map from window index to channel info. Each object holds
     * the channel key, window index, record type, extra type array, stream type name and time. A
     * null or empty string gives an empty map, and any JSONException drops every entry.
     */
    private Map<Integer, PlaybackChannelInfo> getChannels(String channels, int currentIndex) {
        Map<Integer, PlaybackChannelInfo> channelInfoMaps = new HashMap<>();
        if (channels == null || "".equals(channels)) {
            return channelInfoMaps;
        }

        // Every window gets the device's full type string list, or an empty list when it is
        // unknown.
        List<String> recordTypeList = new ArrayList<>();
        if (mApiDevice != null && mApiDevice.getApiPlayBackRangeInfo() != null && mApiDevice.getApiPlayBackRangeInfo().getTypeEnumArr() != null) {
            recordTypeList.addAll(mApiDevice.getApiPlayBackRangeInfo().getTypeEnumArr());
        } else {
            LogUtils.e(getLogTag(), "getChannels mApiDevice is null");
        }
        try {
            JSONArray jsonArray = new JSONArray(channels);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                long sn = object.getLong("channelKeyPlayBackInfo");
                int windowIndex = object.getInt("indexPlaybackInfo");
                int recordType = object.getInt("recordTypePlaybackInfo");
                JSONArray recordTypeExArray = object.getJSONArray("recordTypeExPlaybackInfo");
                List<Long> recordTypeExList = new ArrayList<>();
                // The extra types are copied in array order.
                for (int j = 0; j< recordTypeExArray.length();j++){
                    recordTypeExList.add(recordTypeExArray.getLong(j));
                }

                String streamType = object.getString("streamTypePlaybackInfo");
                String ctime = object.getString("ctimePlaybackInfo");
                PlaybackChannelInfo channelInfo;
                // A thumbnail time goes to one window only and is then cleared. In sync play that
                // window is the first entry parsed, which also sets the adapter's sync time;
                // otherwise it is the selected window. All other windows keep their saved time.
                if (mRemotePlaybackGridAdapter.isSyncPlay()) {
                    if (thumbnailTime.length() != 0) {
                        channelInfo = new PlaybackChannelInfo(devRepostiory.getChannelByChannelKey(sn), RSDefine.StreamType.valueOf(streamType), recordType, recordTypeExList, recordTypeList, thumbnailTime);
                        mRemotePlaybackGridAdapter.setSyncCurrentTime(thumbnailTime);
                        thumbnailTime = "";
                    } else {
                        channelInfo = new PlaybackChannelInfo(devRepostiory.getChannelByChannelKey(sn), RSDefine.StreamType.valueOf(streamType), recordType, recordTypeExList, recordTypeList, ctime);
                    }

                } else {
                    if (windowIndex == currentIndex && thumbnailTime.length() != 0) {
                        channelInfo = new PlaybackChannelInfo(devRepostiory.getChannelByChannelKey(sn), RSDefine.StreamType.valueOf(streamType), recordType, recordTypeExList, recordTypeList, thumbnailTime);
                        thumbnailTime = "";
                    } else {
                        channelInfo = new PlaybackChannelInfo(devRepostiory.getChannelByChannelKey(sn), RSDefine.StreamType.valueOf(streamType), recordType, recordTypeExList, recordTypeList, ctime);
                    }
                }
                // A repeated window index keeps the entry parsed last.
                channelInfoMaps.put(windowIndex, channelInfo);
            }
        } catch (JSONException e) {
            Log.e(getLogTag(), "restore play back channel data exception");
            return new HashMap<>();
        }
        return channelInfoMaps;
    }

    /**
     * Keys and values mirror restorePlayBackData. onPause calls this.
     */
    private void savePlayBackData() {
        PreferenceUtils.setInt(mActivity, "splitModePlayback", mRemotePlaybackGridAdapter.getShowView());
        PreferenceUtils.setInt(mActivity, "previousShowViewPlayback", mRemotePlaybackGridAdapter.getPreShowView());
        // The adapter's channel string is stored as-is; getChannels parses it back.
        PreferenceUtils.setString(mActivity, "channelNosPlayback", mRemotePlaybackGridAdapter.getStopChannelsInfo());
        PreferenceUtils.setInt(mActivity, "currentPagePlayback", mRemotePlaybackGridAdapter.getCurPageIndex());
        PreferenceUtils.setInt(mActivity, "currentIndexPlayback", mRemotePlaybackGridAdapter.getSelectedPos());
    }

    /**
     * Sync play comes from the configSyncPlay preference, defaulting to the product config, and is
     * applied to the adapter and to the view model flag. It is skipped until the adapter exists.
     */
    private void setSyncPlayStatus() {
        if (mRemotePlaybackGridAdapter == null) return;
        boolean isSyncPlay = PreferenceUtils.getBoolean(getActivity(), "configSyncPlay", ProductConfigRegistry.productConfig.isDefaultSync());
        mRemotePlaybackGridAdapter.setSyncPlay(isSyncPlay);
        mRemotePlayBackViewModel.isSyncPlayObservable.set(isSyncPlay);
    }

    // ids of the record type headers and items shown in the record type list
    interface RecordTypeId {
        /**
         * These are local list ids, not device record type bits: MOTION is 5 here, but
         * convertRecordType maps it to 2 or 4. ALL, with value 0, is also the starting value of
         * lastSelectRecordTypeId.
         */
        int ALL = 0;
        int NORMAL = 1;
        int EVENT = 2;
        int MANUAL = 3;
        int IO = 4;
        int MOTION = 5;
        int PIR = 6;
        int SOUND = 7;
        int NETBREAK = 8;
        int OCCLUSION = 9;
        int ANR = 10;
        int INTELLIGENT = 11;
        int FD = 12;
        int PDVD = 13;
        int PID = 14;
        int LCD = 15;
        int SOD = 16;
        int CC = 17;
        int CD = 18;
        int QD = 19;
        int INTRUSION = 20;
        int REGION_ENTRANCE = 21;
        int REGION_EXITING = 22;
        int LPD = 23;
        int RSD = 24;
        int THERMAL = 25;
        int FACE_ATTR = 26;
        int THERMAL_HEADER = 27;
        int THERMAL_FIRE_DETECTION = 28;
        int THERMAL_MEASURE = 29;
        int FACE_HEADER = 30;
        int NORMAL_TREE = 31;
        int PD = 32;
        int COMMON_HEADER = 33;
        int COMMON_NORMAL = 34;
        int COMMON_MOTION = 35;
        int COMMON_IO = 36;
        int EVENT_HEADER = 37;
        int EVENT_PDVD = 38;
        int EVENT_LPD = 39;
        int EVENT_FD = 40;
        int EVENT_INTRUSION = 41;
        int EVENT_ENTER = 42;
        int EVENT_EXIT = 43;
        int EVENT_OTHERS = 44;
        int PERSON = 45;
        int COMMON_NETBREAK = 46;
        int EVENT_LCD = 47;
        int EVENT_CC = 48;
        int EVENT_SOD = 49;
        int EVENT_FIRE_DETECTION = 50;
        int EVENT_MEASURE = 51;
        int EVENT_QD = 52;
        int EVENT_CD = 53;
        int EVENT_OD = 54;
        int EVENT_RSD = 55;
    }
}
