/*
 * Holds the live screen's bound state and wires the device list, grid and panels together.
 * LiveGridAdapter calls onGridChanged on every data change; while registered, onCurrentChanged
 * then refreshes title, recording flag, the watched device, tool visibility, the stream-type panel
 * and the LiveVideoInterface listeners. Taps on the list play channels through the adapter, and
 * bottom-toolbar taps either act on the selected window or post a LiveVideoViewViewModelEvent on
 * the default EventBus. setLiveGridAdapter must be called before any method that plays, stops or
 * closes windows, since those use the adapter without a null check.
 */
package com.dallatia.camviewplus.live;

import android.content.Context;
import android.view.View;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.adapter.ChannelListItem;
import com.dallatia.camviewplus.adapter.DeviceListItem;
import com.dallatia.camviewplus.customwidget.StreamTypeViewModel;
import com.dallatia.camviewplus.customwidget.faceintelligence.faceintelligenceview.FaceIntelligenceViewModelEvent;
import com.dallatia.camviewplus.customwidget.faceintelligence.faceintelligenceview.LoadInterface;
import com.dallatia.camviewplus.customwidget.fisheye.FishEyeViewModel;
import com.dallatia.camviewplus.customwidget.talk.OnTalkStatusCallback;
import com.dallatia.camviewplus.customwidget.talk.TalkViewModel;
import com.dallatia.camviewplus.live.cast.CastChannelInterface;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.RSChannel;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.model.data.RSGroup;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import fragment.FragmentCallback;

/**
 * The live screen's state: toolbar, side menu, the open panel, the selected window and the tools that
 * act on it; plays what the device list picks in the grid.
 */
public class LiveViewModel implements DeviceListItem.DeviceItemInterface<LiveDeviceItem>, ChannelListItem.ChannelItemInterface<LiveChannelItem>, OnTalkStatusCallback {
    /** Told when the grid's channels change (the group panel marks what plays). */
    public interface LiveVideoInterface {
        void onLiveChannelsChanged();
    }

    /**
     * Flags and icon for the toolbar layout; only the initial values are set in this class.
     */
    public static class ToolbarState {
        public final ObservableBoolean alarmIconVisible = new ObservableBoolean(false);
        public final ObservableBoolean isLandscape = new ObservableBoolean(false);
        public final ObservableBoolean landToolVisible = new ObservableBoolean(true);
        public final ObservableInt splitIcon = new ObservableInt(R.drawable.ic_split);
    }

    public final ToolbarState toolbarState = new ToolbarState();
    public final ObservableField<String> titleText = new ObservableField<>();
    public final ObservableBoolean menuShown = new ObservableBoolean(false);
    public final ObservableField<String> accountText = new ObservableField<>("");
    public final ObservableBoolean isFullWindow = new ObservableBoolean(true);
    /**
     * Index of the panel open over the grid; onCurrentChanged reads it to decide whether the
     * stream-type panel follows the selection.
     */
    public final ObservableField<Integer> showMode = new ObservableField<>(0);
    /**
     * Set on every grid change, registered or not, so it always names the selected window.
     */
    public final ObservableField<LiveVideoViewViewModel> currentVideoView = new ObservableField<>();
    // the bottom toolbar: what shows and what is on
    public final ObservableBoolean castVisible = new ObservableBoolean(false);
    public final ObservableBoolean flingVisible = new ObservableBoolean(false);
    public final ObservableBoolean liveIconEnabled = new ObservableBoolean(true);
    public final ObservableBoolean isRecording = new ObservableBoolean(false);
    public final ObservableBoolean isTalking = new ObservableBoolean(false);
    public final ObservableBoolean deviceToolsVisible = new ObservableBoolean(false);
    public final ObservableBoolean manualAlarmVisible = new ObservableBoolean(false);
    public final ObservableBoolean speakerVisible = new ObservableBoolean(false);
    public final ObservableBoolean sirenVisible = new ObservableBoolean(false);
    public final ObservableBoolean deviceTalkVisible = new ObservableBoolean(false);
    public final ObservableBoolean faceVisible = new ObservableBoolean(false);

    private final Context mContext;
    private LiveGridAdapter mLiveGridAdapter;
    private CastChannelInterface mCastChannelInterface;
    private LoadInterface mLoadInterface;
    private FishEyeViewModel mFishEyeViewModel;
    private StreamTypeViewModel mStreamTypeViewModel;
    private TalkViewModel mTalkViewModel;
    /**
     * Called in registration order on each refresh of the selection; cleared by
     * clearLiveVideoInterface and clear.
     */
    private final List<LiveVideoInterface> mLiveVideoInterfaces = new ArrayList<>();
    /**
     * Set by forcePreview; onClickClose ends it when the selected window is emptied.
     */
    private boolean mForcePreview;
    private int mBottomToolbarTop;
    /**
     * The device watched through mDeviceCallback; changed only by onCurrentChanged and
     * removePropertyChanged, so it can lag the grid while unregistered.
     */
    private RSDevice mCurrentDevice;
    /**
     * While false, onGridChanged only records the selected window and the rest of the refresh
     * waits for registerEvent.
     */
    private boolean mRegistered;

    // the selected window's device: its tools follow its connection
    private final Observable.OnPropertyChangedCallback mDeviceCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Any change of the connection flag posts event type 17 with no data or object; the
            // visibility flags themselves are recomputed only in showFaceView.
            EventBus.getDefault().post(new LiveVideoViewViewModelEvent(17, null, null));
        }
    };

    private final Observable.OnPropertyChangedCallback mFishEyeCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // The picture choice goes to the selected window only; other windows keep the mode
            // they last got.
            if (currentVideoView.get() != null) {
                currentVideoView.get().getVideoView().setFishEyeShowMode(mFishEyeViewModel.showMode.get());
            }
        }
    };

    public LiveViewModel(Context context) {
        mContext = context;
        titleText.set(context.getString(R.string.REMOTESETTING_DEVICE_LIVE));
    }

    public void setLiveGridAdapter(LiveGridAdapter liveGridAdapter) {
        mLiveGridAdapter = liveGridAdapter;
    }

    public void setCastChannelInterface(CastChannelInterface castChannelInterface) {
        mCastChannelInterface = castChannelInterface;
    }

    public void setLoadInterface(LoadInterface loadInterface) {
        mLoadInterface = loadInterface;
    }

    /** The fish-eye panel's picture choice applies to the selected window. */
    public void setFishEyeViewModel(FishEyeViewModel fishEyeViewModel) {
        // Detaching from the previous model keeps two fish-eye panels from both driving the
        // selected window; the new model must be non-null.
        if (mFishEyeViewModel != null) {
            mFishEyeViewModel.showMode.removeOnPropertyChangedCallback(mFishEyeCallback);
        }
        mFishEyeViewModel = fishEyeViewModel;
        fishEyeViewModel.showMode.addOnPropertyChangedCallback(mFishEyeCallback);
    }

    public void setStreamTypeViewModel(StreamTypeViewModel streamTypeViewModel) {
        mStreamTypeViewModel = streamTypeViewModel;
    }

    public void setTalkViewModel(TalkViewModel talkViewModel) {
        mTalkViewModel = talkViewModel;
    }

    public void setBottomToolbarTop(int top) {
        mBottomToolbarTop = top;
    }

    public void addLiveVideoInterface(LiveVideoInterface liveVideoInterface) {
        mLiveVideoInterfaces.add(liveVideoInterface);
    }

    public void clearLiveVideoInterface() {
        mLiveVideoInterfaces.clear();
    }

    /** Follows the grid from now on. */
    public void registerEvent() {
        mRegistered = true;
        // Catches up on any grid change that arrived while unregistered.
        onCurrentChanged();
    }

    public void unRegisterEvent() {
        mRegistered = false;
    }

    /** The grid changed (channels, page or selection); current is the selected window. */
    void onGridChanged(LiveVideoViewViewModel current) {
        currentVideoView.set(current);
        if (mRegistered) {
            onCurrentChanged();
        }
    }

    public void removePropertyChanged() {
        if (mCurrentDevice != null) {
            mCurrentDevice.isConnected.removeOnPropertyChangedCallback(mDeviceCallback);
            mCurrentDevice = null;
        }
    }

    /** Title, tools, the open stream-type panel and the group panel follow the selected window. */
    private void onCurrentChanged() {
        LiveVideoViewViewModel current = currentVideoView.get();
        RSChannel channel = current == null ? null : current.getRsChannel();
        // Falls back to the live title whenever no window is selected or it shows nothing.
        titleText.set(channel == null ? mContext.getString(R.string.REMOTESETTING_DEVICE_LIVE) : current.getTitle());
        isRecording.set(current != null && current.isRecording.get());
        RSDevice device = channel == null ? null : channel.getmDevice();
        // Compared by reference, so moving between two channels of the same device keeps the one
        // callback registered.
        if (device != mCurrentDevice) {
            removePropertyChanged();
            mCurrentDevice = device;
            if (device != null) {
                device.isConnected.addOnPropertyChangedCallback(mDeviceCallback);
            }
        }
        // Tool visibility is recomputed after mCurrentDevice is updated, so it reflects the new
        // device.
        showFaceView();
        // The stream-type panel only follows the selection while showMode holds 4.
        if (mStreamTypeViewModel != null && Integer.valueOf(4).equals(showMode.get())) {
            mStreamTypeViewModel.setLiveVideoViewViewModel(current);
        }
        // Iterates a copy, so a listener may add or remove listeners during the call.
        for (LiveVideoInterface liveVideoInterface : new ArrayList<>(mLiveVideoInterfaces)) {
            liveVideoInterface.onLiveChannelsChanged();
        }
    }

    /** The device tools of the selected window's device, as far as it is online and able. */
    public void showFaceView() {
        // A device counts only while connected; with none or offline, every tool flag below turns
        // false.
        RSDevice device = mCurrentDevice != null && mCurrentDevice.isConnected.get() ? mCurrentDevice : null;
        deviceToolsVisible.set(device != null);
        manualAlarmVisible.set(device != null && device.isSupportAlarmManual());
        speakerVisible.set(device != null && device.supportIpSpeaker.get());
        sirenVisible.set(device != null && device.isSupportMulChControlLightSiren());
        deviceTalkVisible.set(device != null && device.isSupportDeviceTalk());
        faceVisible.set(device != null && device.checkIsSupportFaceParameter());
    }

    /** Closes the side menu when it is open; true when it was. */
    public boolean checkShowMenu() {
        // Returns true only when this call closed the menu.
        if (menuShown.get()) {
            menuShown.set(false);
            return true;
        }
        return false;
    }

    public void playByChannels(List<RSChannel> channels) {
        // The adapter keeps at most its maximum number of windows and resets page and selection to
        // the first window.
        mLiveGridAdapter.setChannels(channels);
    }

    /** Plays channels from the first window on, in the smallest split that shows them all. */
    public void playAndFit(List<RSChannel> channels) {
        playByChannels(channels);
        // The fit is taken after the channels are set, so it counts the new list.
        mLiveGridAdapter.setShowView();
    }

    public List<RSChannel> getPlayChannels() {
        return mLiveGridAdapter.getPlayChannels();
    }

    public List<RSChannel> getChannelList(RSGroup group) {
        return group.getChannelList();
    }

    /** Force preview plays every channel of every device at once. */
    public void forcePreview(boolean force) {
        // Passing false only clears the flag; the playing windows are left as they are.
        mForcePreview = force;
        if (force) {
            List<RSChannel> channels = new ArrayList<>();
            // Channels are gathered device by device in repository order, so the grid shows them
            // in that order.
            for (RSDevice device : DeviceRepostiory.INSTANCE.getList()) {
                channels.addAll(device.getChannelList());
            }
            playAndFit(channels);
        }
    }

    public void changeLiveIconState(boolean enabled) {
        liveIconEnabled.set(enabled);
    }

    public void stopAllPlay(boolean clear) {
        if (mLiveGridAdapter != null) {
            mLiveGridAdapter.stopAll(clear);
        }
    }

    public void changeCastState(boolean connected) {
        castVisible.set(connected);
    }

    public void changeFlingState(boolean found) {
        flingVisible.set(found);
    }

    public void setVideoProportion(String proportion) {
        // Only the exact text "full window" fills the windows; any other value, null included,
        // keeps 16:9; the adapter applies it to existing and later windows.
        isFullWindow.set("full window".equals(proportion));
        mLiveGridAdapter.setFullWindow(isFullWindow.get());
    }

    /** A new favourite group, edited on its own screen. */
    public void onFavor() {
        editGroup(null);
    }

    /** Opens the group editor on group, or on a new group for null. */
    public void editGroup(RSGroup group) {
        // When the context does not implement FragmentCallback, nothing opens.
        if (mContext instanceof FragmentCallback) {
            ((FragmentCallback) mContext).changeFragmentCallback("edit_group", group);
        }
    }

    /** Sets every window's stream type (the set-all panel). */
    public void setAllStreamType(int streamType) {
        mLiveGridAdapter.setAllStreamType(streamType);
    }

    @Override
    public void onDeviceItemClick(LiveDeviceItem item) {
        // The whole device is played and the split fitted to its channel count.
        playAndFit(item.getRsDevice().getChannelList());
    }

    @Override
    public void onChannelItemClick(LiveChannelItem item) {
        // Either places the channel in the selected window or selects the window already showing
        // it.
        mLiveGridAdapter.playChannel(item.getChannel());
    }

    // bottom toolbar

    /** Posts the tool's request (see LiveVideoViewViewModelEvent) for the selected window's device. */
    public void onClickTool(int eventType, View view) {
        // Type 8 always carries Boolean.TRUE; every other type carries the watched device, which
        // is null when the selected window shows nothing.
        EventBus.getDefault().post(new LiveVideoViewViewModelEvent(eventType, eventType == 8 ? Boolean.TRUE : mCurrentDevice, view));
    }

    public void onClickFace() {
        EventBus.getDefault().post(new FaceIntelligenceViewModelEvent(1));
    }

    /** Saves the selected window's frame off the main thread, loading shown meanwhile. */
    public void onClickSnapshot() {
        LiveVideoViewViewModel current = currentVideoView.get();
        // Checked on the main thread before any work, so an empty or stopped window only gets the
        // toast.
        if (current == null || !current.isPlaying()) {
            ToastUtils.showShort(R.string.LIVE_NOTHING_PLAYING);
            return;
        }
        if (mLoadInterface != null) {
            mLoadInterface.showLoading();
        }
        // The window is captured here, so changing the selection during the save does not change
        // which frame is saved; the file write runs on the io scheduler and the result returns to
        // the main thread.
        io.reactivex.Observable.fromCallable(() -> current.snapshot() != null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> {
                    if (mLoadInterface != null) {
                        mLoadInterface.dismissLoading();
                    }
                    ToastUtils.showShort(saved ? R.string.LIVE_SNAPSHOT_SAVED : R.string.err_operation_failed);
                });
    }

    public void onClickRecord() {
        LiveVideoViewViewModel current = currentVideoView.get();
        if (current == null) {
            return;
        }
        // Toggles the selected window's recording; starting fails when nothing plays or a
        // recording already runs.
        if (current.isRecording.get()) {
            current.stopRecord();
            ToastUtils.showShort(R.string.LIVE_RECORD_SAVED);
        } else if (!current.startRecord()) {
            ToastUtils.showShort(R.string.LIVE_NOTHING_PLAYING);
        }
        // Copies the window's flag after the toggle, so the toolbar matches whether start
        // succeeded.
        isRecording.set(current.isRecording.get());
    }

    /** Empties the selected window; force preview ends with it. */
    public void onClickClose() {
        // The adapter's notifyDataSetChanged then refreshes the selection through onGridChanged.
        mLiveGridAdapter.removeCurrent();
        // Ending force preview re-enables the live icon and posts event type 22.
        if (mForcePreview) {
            mForcePreview = false;
            liveIconEnabled.set(true);
            EventBus.getDefault().post(new LiveVideoViewViewModelEvent(22, null, null));
        }
        // Event type 10 is posted on every close, force preview or not.
        EventBus.getDefault().post(new LiveVideoViewViewModelEvent(10, null, null));
    }

    /** Stops every window. */
    public void onClickStopAll() {
        // stopAll does not notify, so the explicit notify afterwards refreshes the grid and the
        // selection.
        stopAllPlay(true);
        mLiveGridAdapter.notifyDataSetChanged();
    }

    /** Casts the selected channel: 0 Google Cast, 1 fling. */
    public void onClickCast(int castType) {
        LiveVideoViewViewModel current = currentVideoView.get();
        // Nothing happens without a cast handler or a channel in the selected window; castType is
        // passed through unchanged.
        if (mCastChannelInterface != null && current != null && current.getRsChannel() != null) {
            mCastChannelInterface.onCastChannel(current.getRsChannel(), castType);
        }
    }

    // talk

    public void doDeviceTalk() {
        if (mCurrentDevice != null) {
            // Only the selected window's device is marked; without one the call does nothing.
            mCurrentDevice.isDeviceTalkingState.set(true);
        }
    }

    public void tryCloseTalking() {
        if (mTalkViewModel != null) {
            // The talk panel is stopped first when one was handed in; the flags below are reset
            // either way.
            mTalkViewModel.stopTalk();
        }
        onSoundClosed();
    }

    /** The talk panel closed: no device talks any more. */
    public void onSoundClosed() {
        isTalking.set(false);
        if (mCurrentDevice != null) {
            // Only the currently watched device is reset; a device that was talking before the
            // selection changed keeps its flag.
            mCurrentDevice.isDeviceTalkingState.set(false);
        }
    }

    @Override
    public void onTalkStatus(boolean talking) {
        // Mirrors the talk panel's status into the toolbar flag.
        isTalking.set(talking);
    }

    /** Drops what the destroyed view handed in. */
    public void clear() {
        // Unregistering first keeps later grid changes from re-attaching a device callback after
        // it is removed below.
        unRegisterEvent();
        removePropertyChanged();
        mLiveVideoInterfaces.clear();
        mCastChannelInterface = null;
        mLoadInterface = null;
    }
}
