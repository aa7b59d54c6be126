package com.dallatia.camviewplus.playback;

import android.os.Handler;
import android.os.Looper;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.TimeUtils;
import com.dallatia.camviewplus.adapter.ChannelListItem;
import com.dallatia.camviewplus.adapter.DeviceListItem;
import com.dallatia.camviewplus.adapter.RecordTypeAdapter;
import com.dallatia.camviewplus.customwidget.fisheye.FishEyeViewModel;
import com.dallatia.camviewplus.customwidget.timebar.ScalableTimebarView;
import com.dallatia.camviewplus.functions.playback.PlaybackSearcher;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.RSChannel;
import com.dallatia.camviewplus.model.data.RSDefine;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.utils.ChannelUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The playback screen's state: what the grid plays and from when, the record types searched, the calendar's
 * month and day, the open panel. It tells the screen through RemotePlaybackViewModelEvent.
 */
public class RemotePlayBackViewModel implements ScalableTimebarView.OnBarMoveListener, DeviceListItem.DeviceItemInterface<PlaybackDeviceItem>,
        ChannelListItem.ChannelItemInterface<PlaybackChannelItem> {
    private static final long HOUR = 3600000L;
    private static final String DAY = "yyyy-MM-dd 00:00:00";

    public final ObservableBoolean showRecordTypeObservable = new ObservableBoolean(false);
    public final ObservableBoolean showCalendarObservable = new ObservableBoolean(false);
    public final ObservableBoolean showDevListObservable = new ObservableBoolean(false);
    public final ObservableBoolean showBottomToolLayoutObservable = new ObservableBoolean(true);
    public final ObservableBoolean isShowFishEye = new ObservableBoolean(false);
    public final ObservableBoolean isSyncPlayObservable = new ObservableBoolean(false);
    public final MutableLiveData<Boolean> observeClear = new MutableLiveData<>();
    /** The played day for the calendar to select. */
    public final MutableLiveData<String> observeDate = new MutableLiveData<>();
    /** The selected window. */
    public final ObservableField<RemotePlaybackVideoViewViewModel> mVideoViewModel = new ObservableField<>();
    public final ObservableField<String> mTitleText = new ObservableField<>("1/1");
    /** The calendar's month, "yyyy-MM". */
    public final ObservableField<String> calendarDateOfMonth = new ObservableField<>(TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM")));
    /** The played day, "yyyy-MM-dd 00:00:00". */
    public final ObservableField<String> calendarDate = new ObservableField<>(TimeUtils.getNowString(TimeUtils.getSafeDateFormat(DAY)));

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mGridAdapter.tick();
            showTime(mVideoViewModel.get());
            mHandler.postDelayed(this, 1000);
        }
    };
    private boolean mTimerRunning;
    private FishEyeViewModel mFishEyeViewModel;
    private PlaybackGridAdapter mGridAdapter;
    private RecordTypeAdapter mRecordTypeAdapter;
    private PlaybackChangeSelectDeviceListener mChangeSelectDeviceListener;
    private List<String> mAllCloudDeviceRecordType;
    private int mRecordType = -1;
    private List<Long> mRecordTypeEx = new ArrayList<>(Collections.singletonList(0L));
    private List<String> mRecordTypeList;
    private int mMonthSearchResult;
    private Disposable mMonthSearch;
    private RSChannel mSelectChannel;
    private RSDevice mSelectDevice;
    // top of the bottom tool bar, where the panels open above
    private int mBottomToolBarTop;

    public void setmFishEyeViewModel(FishEyeViewModel fishEyeViewModel) {
        mFishEyeViewModel = fishEyeViewModel;
    }

    /** The fish-eye picture chosen in the fish-eye panel. */
    int getFishEyeMode() {
        return mFishEyeViewModel == null ? 0 : mFishEyeViewModel.showMode.get();
    }

    public void setRemotePlaybackGridAdapter(PlaybackGridAdapter gridAdapter) {
        mGridAdapter = gridAdapter;
    }

    public void setmRecordTypeAdapter(RecordTypeAdapter recordTypeAdapter) {
        mRecordTypeAdapter = recordTypeAdapter;
    }

    public void setChangeSelectDeviceListener(PlaybackChangeSelectDeviceListener listener) {
        mChangeSelectDeviceListener = listener;
    }

    public List<String> getAllCloudDeviceRecordType() {
        return mAllCloudDeviceRecordType;
    }

    public void setAllCloudDeviceRecordType(List<String> allCloudDeviceRecordType) {
        mAllCloudDeviceRecordType = allCloudDeviceRecordType;
    }

    public void setBottomToolBarTop(int top) {
        mBottomToolBarTop = top;
    }

    public int getMonthSearchResult() {
        return mMonthSearchResult;
    }

    public void showLandTools(boolean show) {
        showBottomToolLayoutObservable.set(show);
    }

    /** Opens panel (calendar, device list or record types) and closes the others, or closes it. */
    public void togglePanel(ObservableBoolean panel) {
        boolean show = !panel.get();
        showCalendarObservable.set(false);
        showDevListObservable.set(false);
        showRecordTypeObservable.set(false);
        panel.set(show);
    }

    /** A bottom tool: 8 fish-eye panel, 9 smart search, 10 date picker. */
    public void onClickTool(int eventType) {
        if (eventType == 8) {
            isShowFishEye.set(true);
        }
        post(eventType, null, true);
    }

    /** The device list's refresh: devices that are not connected log in again. */
    public void refreshDevices() {
        post(3, null, null);
        for (RSDevice device : DeviceRepostiory.INSTANCE.getList()) {
            if (!device.isConnected.get()) {
                device.login();
            }
        }
    }

    private static void post(int eventType, Object object, Object data) {
        EventBus.getDefault().post(new RemotePlaybackViewModelEvent(eventType, object, data));
    }

    // A channel of another device than the selected one starts with all record types
    private PlaybackChannelInfo newInfo(RSChannel channel, String time) {
        if (channel.getmDevice() != mSelectDevice) {
            return new PlaybackChannelInfo(channel, RSDefine.StreamType.SubStream, -1, new ArrayList<>(Collections.singletonList(0L)), null, time);
        }
        return new PlaybackChannelInfo(channel, RSDefine.StreamType.SubStream, mRecordType, mRecordTypeEx, mRecordTypeList, time);
    }

    /** Plays the channels on the played day, one a window, in the smallest split that shows them all. */
    public void playByChannels(List<RSChannel> channels) {
        play(channels, calendarDate.get());
    }

    public void playByChannelsBySingeLive(List<RSChannel> channels, boolean singleLive) {
        playByChannels(channels);
        if (singleLive) {
            mGridAdapter.setShowView(1, true);
        }
    }

    /** Plays the channels on the day of startTime from endTime on (an alarm's time), searching recordType. */
    public void playByChannelsAndTime(List<RSChannel> channels, long startTime, long endTime, int recordType) {
        mRecordType = recordType;
        calendarDate.set(TimeUtils.millis2String(startTime, DAY));
        play(channels, TimeUtils.millis2String(endTime));
    }

    private void play(List<RSChannel> channels, String time) {
        Map<Integer, PlaybackChannelInfo> infos = new HashMap<>();
        for (int i = 0; i < channels.size(); i++) {
            infos.put(i, newInfo(channels.get(i), time));
        }
        mGridAdapter.replaceMapData(infos);
        mGridAdapter.setShowView();
        observeDate.setValue(time);
    }

    /** A day picked in the calendar ("y-M-d"): the selected window (every window in sync mode) plays it. */
    public void startPlayBackFromCalendar(String date) {
        String day = TimeUtils.millis2String(TimeUtils.string2Millis(date, "yyyy-M-d"), DAY);
        calendarDate.set(day);
        int selected = mGridAdapter.getSelectedPos();
        if (mGridAdapter.getInfo(selected) == null && mSelectChannel != null) {
            mGridAdapter.setInfo(selected, newInfo(mSelectChannel, day));
        }
        for (int position : mGridAdapter.getTargets()) {
            PlaybackChannelInfo info = mGridAdapter.getInfo(position);
            if (info != null) {
                mGridAdapter.setInfo(position, info.at(day));
            }
        }
        mGridAdapter.notifyDataSetChanged();
        observeDate.setValue(day);
    }

    /** A time picked in the date picker ("y-M-d H:m:s"). */
    public void dragStopToPlay(String time) {
        seekTo(TimeUtils.string2Millis(time, "yyyy-M-d H:m:s"));
    }

    @Override
    public void onBarMoveFinish(long currentTimeInMillisecond) {
        seekTo(currentTimeInMillisecond);
    }

    private void seekTo(long time) {
        for (int position : mGridAdapter.getTargets()) {
            PlaybackChannelInfo info = mGridAdapter.getInfo(position);
            if (info != null && !mGridAdapter.getWindowAt(position).seek(time)) {
                mGridAdapter.setInfo(position, info.at(TimeUtils.millis2String(time)));
            }
        }
        mGridAdapter.notifyDataSetChanged();
        String day = TimeUtils.millis2String(time, DAY);
        if (!day.equals(calendarDate.get())) {
            calendarDate.set(day);
            observeDate.setValue(day);
        }
    }

    /** The record types to search (the types a cloud device names, or null): the played windows search again. */
    public void setSearchRecordType(int recordType, List<Long> recordTypeEx, List<String> recordTypeList) {
        mRecordType = recordType;
        mRecordTypeEx = recordTypeEx;
        mRecordTypeList = recordTypeList;
        if (mRecordTypeAdapter != null) {
            mRecordTypeAdapter.setSelectedRecordType(recordType);
        }
        mGridAdapter.setRecordType(recordType, recordTypeEx, recordTypeList);
        startMonthSearch(calendarDateOfMonth.get());
    }

    /** Marks the days of month ("yyyy-MM") on which the selected channel recorded (event 4). */
    public void startMonthSearch(String month) {
        if (mMonthSearch != null) {
            mMonthSearch.dispose();
        }
        RSChannel channel = mSelectChannel;
        int recordType = mRecordType;
        if (channel == null) {
            return;
        }
        mMonthSearch = Observable.fromCallable(() -> PlaybackSearcher.searchMonth(channel, month, recordType))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(days -> {
                    if (month.equals(calendarDateOfMonth.get())) {
                        mMonthSearchResult = days;
                        post(4, null, days);
                    }
                });
    }

    /** After each grid change: the title, and for a newly selected window or channel the time bar and calendar. */
    void onGridChanged(RemotePlaybackVideoViewViewModel selected, String title) {
        mTitleText.set(title);
        RemotePlaybackVideoViewViewModel old = mVideoViewModel.get();
        mVideoViewModel.set(selected);
        RSChannel channel = selected.getRsChannel();
        if (channel != null && channel != mSelectChannel) {
            mSelectChannel = channel;
            if (channel.getmDevice() != mSelectDevice) {
                mSelectDevice = channel.getmDevice();
                mRecordType = -1;
                mRecordTypeEx = new ArrayList<>(Collections.singletonList(0L));
                mRecordTypeList = null;
                if (mChangeSelectDeviceListener != null) {
                    mChangeSelectDeviceListener.onSelectDeviceChanged(mSelectDevice);
                }
            }
            observeClear.setValue(true);
            startMonthSearch(calendarDateOfMonth.get());
        }
        if (old != selected) {
            onDaySearched(selected);
            selected.searchDay();
        }
    }

    /** The selected window's recordings go to the time bar. */
    void onDaySearched(RemotePlaybackVideoViewViewModel window) {
        if (window == mVideoViewModel.get()) {
            post(1, window, window.getHours());
            showTime(window);
        }
    }

    void onPlayStateChanged(RemotePlaybackVideoViewViewModel window) {
        showTime(window);
        if (window.isPlaying() && !mTimerRunning) {
            mTimerRunning = true;
            mHandler.postDelayed(mTick, 1000);
        }
    }

    // the time bar's cursor at the selected window's play time, an hour after the bar's left edge
    private void showTime(RemotePlaybackVideoViewViewModel window) {
        if (window != null && window == mVideoViewModel.get() && window.isPlaying()) {
            post(2, window, window.getPlayTime() + ":" + (window.getPlayTime() - HOUR));
        }
    }

    public void stopTimer() {
        mHandler.removeCallbacks(mTick);
        mTimerRunning = false;
    }

    public void cleanAllPlayers() {
        stopTimer();
        mGridAdapter.stopAll();
    }

    /** The selected window's play time, or null. */
    public String getCurrentPlayTime() {
        RemotePlaybackVideoViewViewModel window = mVideoViewModel.get();
        return window == null ? null : window.getCurrentPlayTime();
    }

    @Override
    public void onDeviceItemClick(PlaybackDeviceItem item) {
        playByChannels(ChannelUtils.getChannelListNoZero(item.getRsDevice()));
    }

    /** The channel plays in the selected window. */
    @Override
    public void onChannelItemClick(PlaybackChannelItem item) {
        mGridAdapter.setInfo(mGridAdapter.getSelectedPos(), newInfo(item.getChannel(), calendarDate.get()));
        mGridAdapter.notifyDataSetChanged();
    }

    public void registerEvent() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unRegisterEvent() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /** 0: the screen was rebuilt (rotation); its new time bar shows the selected window again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RemotePlaybackVideoViewViewModelEvent event) {
        if (event.getEventType() == 0 && event.getViewModel() != null) {
            onDaySearched(event.getViewModel());
        }
    }
}
