/*
 * Loads a device's live-view overlay settings for each channel, turns the selected channel's
 * values into a list of setting rows, writes row edits back into the loaded data and saves it.
 * loadData zips a range request with a data request that is filtered to online channels. It then
 * stores both results plus a deep-copied baseline. genSettingItems reads settings, pageRange and
 * selectedIndex, and caches the selected channel's entries in channelInfo and channelRange, which
 * setItemData, copy and getCopyEnableChannel then rely on. checkDataChange compares the working
 * data with the baseline, and clear cancels pending requests and drops the context.
 */
package com.dallatia.camviewplus.remotesetting.nat.sub.live;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.MapUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.base.UiState;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.remotesetting.nat.sub.CopyChannelUtils;
import com.dallatia.camviewplus.remotesetting.nat.sub.SubChannelUtils;
import com.dallatia.camviewplus.remotesetting.nat.sub.base.multiadapter.model.ActionSettingItem;
import com.dallatia.camviewplus.remotesetting.nat.sub.base.multiadapter.model.InputSettingItem;
import com.dallatia.camviewplus.remotesetting.nat.sub.base.multiadapter.model.ListSettingItem;
import com.dallatia.camviewplus.remotesetting.nat.sub.base.multiadapter.model.SettingItem;
import com.dallatia.camviewplus.remotesetting.nat.sub.base.multiadapter.model.SwitchSettingItem;
import com.dallatia.camviewplus.remotesetting.nat.sub.base.multiadapter.model.TextSettingItem;
import com.dallatia.camviewplus.utils.LogUtils;
import com.dallatia.camviewplus.utils.deepcopy.DeepCopyUtils;
import com.dallatia.network.dallatia.api.ApiLoginInfo;
import com.dallatia.network.dallatia.bean.remotesetting.channel.live.LiveSettingBean;
import com.dallatia.network.dallatia.bean.remotesetting.channel.live.LiveSettingRange;
import com.dallatia.network.dallatia.function.RemoteSettingApi;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import response.ApiResponse;
import response.SaveResult;

/**
 * @Filename: LiveSettingRepository
 * @Description: 实时设置仓库
 */
public class LiveSettingRepository {
    private static final String TAG = "LiveSettingRepository";

    /**
     * Not final because clear sets it to null; any later loadData or saveData passes that null
     * context to RemoteSettingApi.
     */
    private Context context;
    private final RSDevice device;
    private final ApiLoginInfo apiLoginInfo;
    /**
     * Both disposables are kept only so clear can cancel a load or save that is still running.
     */
    private Disposable loadDisposable;
    private Disposable saveDisposable;
    /**
     * Working copy: setItemData and copy change it in place, and saveData sends all of it.
     */
    private LiveSettingBean settings;
    /**
     * Deep-copied baseline taken after each successful load or save; checkDataChange compares
     * against it, and a too-short channel name is reset from it.
     */
    private LiveSettingBean originalSettings;
    /**
     * Allowed values for each channel, looked up with the same channel keys as settings.
     */
    private LiveSettingRange pageRange;

    /**
     * 当前列表中选择的通道
     */
    private int selectedIndex = 0;
    /**
     * Point at the selected channel's entries inside settings and pageRange, so setters on
     * channelInfo change settings directly; only genSettingItems reassigns them.
     */
    private LiveSettingBean.ChannelInfo channelInfo;
    private LiveSettingRange.ChannelInfoObj channelRange;

    /**
     * Login info is read once here and reused for every request this repository makes.
     */
    public LiveSettingRepository(Context context, RSDevice device) {
        this.context = context;
        this.device = device;
        apiLoginInfo = device.getApiLoginInfo();
    }

    /**
     * Builds the rows for the channel at selectedIndex, using the key order of the channel map;
     * getCurChannel relies on that same order. Needs settings and pageRange to be loaded. With no
     * channels it returns an empty list before touching pageRange.
     */
    private @NonNull List<SettingItem> genSettingItems() {
        List<SettingItem> mainItems = new ArrayList<>();
        if (MapUtils.isEmpty(settings.getChannelInfo())) {
            return mainItems;
        }
        List<String> channels = new ArrayList<>(settings.getChannelInfo().keySet());
        // A reload can bring fewer channels than the one picked before: the first is shown then.
        if (selectedIndex >= channels.size()) {
            selectedIndex = 0;
        }
        // Several channels give a picker row; a single channel is shown as plain text, because
        // there is nothing to choose.
        List<String> strings = SubChannelUtils.channelKeyListLocale(channels);
        if (strings.size() > 1) {
            ListSettingItem channelItem = new ListSettingItem(SettingItemType.CHANNEL, StringUtils.getString(R.string.IDS_CHANNEL));
            channelItem.setItems(strings);
            channelItem.getCheckedPosition().setValue(selectedIndex);
            mainItems.add(channelItem);
        } else {
            TextSettingItem channelItem = new TextSettingItem(SettingItemType.CHANNEL, StringUtils.getString(R.string.IDS_CHANNEL), new MutableLiveData<>(strings.get(0)));
            mainItems.add(channelItem);
        }
        channelInfo = settings.getChannelInfo().get(channels.get(selectedIndex));
        // Assumes pageRange has an entry for every channel key that settings has.
        channelRange = pageRange.getChannelInfo().getItems().get(channels.get(selectedIndex));

        String name = channelInfo.getName().getText();
        // A null name is shown as an empty field.
        InputSettingItem channelName = new InputSettingItem(SettingItemType.CHANNEL_NAME, StringUtils.getString(R.string.IDS_CHANNEL_NAME), new MutableLiveData<>(name == null ? "" : name));
        channelName.setInputLength(channelRange.getItems().getName().getItems().getText().getMaxLen());
        // Returning "" rejects the whole inserted chunk if any char in it is a surrogate, and
        // returning null keeps the input as typed. For example, pasting "ab😀" inserts nothing at
        // all, not "ab".
        channelName.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // 过滤代理字符（如表情符号）
                for (int i = start; i < end; i++) {
                    if (Character.getType(source.charAt(i)) ==Character.SURROGATE) {
                        return "";
                    }
                }
                return null;
            }
        }});
        mainItems.add(channelName);
        // The camera type row appears only when the range lists options. indexOf gives -1 when the
        // current value is not in that list.
        if (channelRange.getItems().getCameraType() != null) {
            List<String> items = channelRange.getItems().getCameraType().getItems();
            if (!CollectionUtils.isEmpty(items)) {
                ListSettingItem channelItem = new ListSettingItem(SettingItemType.CAMERA_TYPE, StringUtils.getString(R.string.IDS_SETTINGS_LIVE_CAMERA_TYPE));
                channelItem.setItems(items);
                channelItem.getCheckedPosition().setValue(items.indexOf(channelInfo.getCameraType()));
                mainItems.add(channelItem);
            }
        }
        // The date and time rows depend on what the range offers, but their checked positions read
        // channelInfo.getDatetime().
        if (channelRange.getItems().getDatetime() != null && channelRange.getItems().getDatetime().getItems() != null) {
            if (channelRange.getItems().getDatetime().getItems().getDateFormat() != null) {
                ListSettingItem dateFormat = new ListSettingItem(SettingItemType.DATE_FORMAT, StringUtils.getString(R.string.IDS_DATE_FORMAT));
                List<String> items = channelRange.getItems().getDatetime().getItems().getDateFormat().getItems();
                dateFormat.setItems(items);
                dateFormat.getCheckedPosition().setValue(items.indexOf(channelInfo.getDatetime().getDateFormat()));
                mainItems.add(dateFormat);
            }
            if (channelRange.getItems().getDatetime().getItems().getTimeFormat() != null) {
                ListSettingItem timeFormat = new ListSettingItem(SettingItemType.TIME_FORMAT, StringUtils.getString(R.string.IDS_TIME_FORMAT));
                List<Integer> items = channelRange.getItems().getDatetime().getItems().getTimeFormat().getItems();
                List<String> labels = new ArrayList<>();
                // Labels keep the order of the numeric options, so a picked position maps straight
                // back to the number in setItemData; 24 becomes "24" followed by the IDS_HOUR
                // text.
                for (Integer integer : items) {
                    labels.add(integer + StringUtils.getString(R.string.IDS_HOUR));
                }
                timeFormat.setItems(labels);
                timeFormat.getCheckedPosition().setValue(items.indexOf(channelInfo.getDatetime().getTimeFormat()));
                mainItems.add(timeFormat);
            }
        }
        // This row depends on the channel having a value, not on the range, although its options
        // are taken from the range.
        if (channelInfo.getRefreshRate() != null) {
            ListSettingItem refreshRate = new ListSettingItem(SettingItemType.REFRESH_RATE, StringUtils.getString(R.string.IDS_FLICKER_CONTROL));
            List<String> items = channelRange.getItems().getRefreshRate().getItems();
            refreshRate.setItems(items);
            refreshRate.getCheckedPosition().setValue(items.indexOf(channelInfo.getRefreshRate()));
            mainItems.add(refreshRate);
        }
        if (channelInfo.getFlickerless() != null) {
            SwitchSettingItem flickerless = new SwitchSettingItem(SettingItemType.FLICKERLESS, StringUtils.getString(R.string.IDS_FLICKERLESS));
            flickerless.getLabelValue().setValue(channelInfo.getFlickerless());
            mainItems.add(flickerless);
        }
        LiveSettingBean.ChannelInfo.Name channelInfoName = channelInfo.getName();
        if (channelInfoName != null && channelInfoName.isShow() != null) {
            SwitchSettingItem showName = new SwitchSettingItem(SettingItemType.SHOW_NAME, StringUtils.getString(R.string.IDS_SHOW_NAME));
            showName.getLabelValue().setValue(channelInfo.getName().isShow());
            mainItems.add(showName);
        }
        LiveSettingBean.ChannelInfo.Datetime datetime = channelInfo.getDatetime();
        if (datetime != null && datetime.isShow() != null) {
            SwitchSettingItem showTime = new SwitchSettingItem(SettingItemType.SHOW_TIME, StringUtils.getString(R.string.IDS_SHOW_TIME));
            showTime.getLabelValue().setValue(channelInfo.getDatetime().isShow());
            mainItems.add(showTime);
        }
        // Privacy depends on the range, OSD invert needs both a value and a range entry, and the
        // other switches need only a value.
        if (channelRange.getItems().getPrivacyProtection() != null) {
            SwitchSettingItem privacyMode = new SwitchSettingItem(SettingItemType.PRIVACY_MODE, StringUtils.getString(R.string.IDS_PRIVACY_MODE));
            privacyMode.getLabelValue().setValue(channelInfo.isPrivacyProtection());
            mainItems.add(privacyMode);
        }
        Boolean osdInvert = channelInfo.getOsdInvert();
        if (osdInvert != null && channelRange.getItems().getOsdInvert() != null) {
            SwitchSettingItem OSDInvert = new SwitchSettingItem(SettingItemType.OSD_INVERT, StringUtils.getString(R.string.IDS_OSD_INVERT));
            OSDInvert.getLabelValue().setValue(osdInvert);
            mainItems.add(OSDInvert);
        }

        if (channelInfo.getCovert() != null) {
            SwitchSettingItem covert = new SwitchSettingItem(SettingItemType.COVERT, StringUtils.getString(R.string.IDS_COVERT));
            covert.getLabelValue().setValue(channelInfo.getCovert());
            mainItems.add(covert);
        }
        // Copying is offered only for channels that carry a copy flag.
        if (channelInfo.getCopyChFlag() != null) {
            mainItems.add(new ActionSettingItem(SettingItemType.COPY, StringUtils.getString(R.string.IDS_COPY)));
        }
        return mainItems;
    }

    /**
     * 只获取在线通道数据
     */
    private Observable<ApiResponse<LiveSettingBean>> getPageDataOnlyOnline() {
        // Drops channels whose status is set to something other than "Online", and channels that
        // carry any reason. For example, "Offline" is dropped, "Online" with a reason is dropped,
        // and null status with null reason is kept. Entries are removed through the iterator so
        // the map can change while it is being walked.
        return RemoteSettingApi.getPageData(context, apiLoginInfo).map(data -> {
            if (data.getData() != null && data.getData().getChannelInfo() != null) {
                Iterator<Map.Entry<String, LiveSettingBean.ChannelInfo>> iterator = data.getData()
                        .getChannelInfo().entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, LiveSettingBean.ChannelInfo> next = iterator.next();
                    if (next.getValue().getStatus() != null && !"Online".equals(next.getValue().getStatus())) {
                        iterator.remove();
                    } else if (next.getValue().getReason() != null) {
                        iterator.remove();
                    }
                }
            }
            return data;
        });
    }

    /**
     * Relies on LiveSettingBean.equals. Returns false until a load has finished.
     */
    public boolean checkDataChange() {
        if (originalSettings != null && settings != null) {
            return !originalSettings.equals(settings);
        }
        return false;
    }

    /**
     * Cancels only subscriptions that are still active; the context is released after that.
     */
    public void clear(){
        if (loadDisposable != null && !loadDisposable.isDisposed()) loadDisposable.dispose();
        if (saveDisposable != null && !saveDisposable.isDisposed()) saveDisposable.dispose();
        context = null;
    }

    /**
     * Does nothing if nothing is loaded or the source channel is unknown.
     */
    public void copy(String sourceChannel, List<String> targetChannels, MutableLiveData<UiState<List<SettingItem>>> settingsUiState) {
        if (settings == null){
            return;
        }
        LiveSettingBean.ChannelInfo sourceChInfo = settings.getChannelInfo().get(sourceChannel);
        if (sourceChInfo == null) {
            return;
        }
        // Only targets whose copy flag equals the source's flag receive the copy, and the source
        // itself is skipped.
        for (String targetChannel : targetChannels) {
            if (sourceChannel.equals(targetChannel)){
                continue;
            }
            LiveSettingBean.ChannelInfo targetChInfo = settings.getChannelInfo().get(targetChannel);
            if (sourceChInfo.getCopyChFlag() != null && sourceChInfo.getCopyChFlag().equals(targetChInfo.getCopyChFlag())){
                String targetName = targetChInfo.getName().getText();
                // A deep copy for each target keeps later edits from spreading across channels;
                // the target keeps its own name text.
                LiveSettingBean.ChannelInfo copyValue = DeepCopyUtils.copy(sourceChInfo);
                copyValue.getName().setText(targetName);
                settings.getChannelInfo().put(targetChannel, copyValue);
            }
        }
        // Rows are rebuilt even when nothing was copied, so the selected channel always shows the
        // current map.
        settingsUiState.setValue(UiState.newIdleSucceed(genSettingItems()));
    }

    public ArrayList<String> getCopyEnableChannel() {
        List<String> channelList = new ArrayList<>(settings.getChannelInfo().keySet());
        // Uses the cached channelInfo's flag, so genSettingItems must have run first; the lambda
        // gives the flag of each candidate channel.
        List<String> enableChannels = CopyChannelUtils.getSupportCopyChannelList(device, channelInfo.getCopyChFlag(), channelList,
                channel -> settings.getChannelInfo().get(channel).getCopyChFlag());
        return (ArrayList<String>) enableChannels;
    }

    public String getCurChannel() {
        // Same key order and index as genSettingItems, so the result is the channel whose rows are
        // on screen.
        return new ArrayList<>(settings.getChannelInfo().keySet()).get(selectedIndex);
    }

    public void loadData(MutableLiveData<UiState<List<SettingItem>>> settingsUiState, boolean isRefresh) {
        // zip waits for both requests and pairs their first results, so the rows are built only
        // when range and data are both present.
        Observable.zip(RemoteSettingApi.getPageRange(context, apiLoginInfo), getPageDataOnlyOnline(), new BiFunction<ApiResponse<LiveSettingRange>, ApiResponse<LiveSettingBean>, List<SettingItem>>() {
            @Override
            public @NonNull List<SettingItem> apply(@NonNull ApiResponse<LiveSettingRange> pageRange, @NonNull ApiResponse<LiveSettingBean> pageData) throws Exception {
                // State is replaced only when both responses report "success"; otherwise the
                // earlier range, data and baseline stay as they were.
                if ("success".equals(pageRange.getResult()) && "success".equals(pageData.getResult())) {
                    LiveSettingRepository.this.pageRange = pageRange.getData();
                    LiveSettingRepository.this.settings = pageData.getData();
                    // Deep copy, so edits to settings leave the baseline unchanged.
                    LiveSettingRepository.this.originalSettings = DeepCopyUtils.copy(settings);
                    // The toast is shown only for a user refresh, not for the first load.
                    if (isRefresh){
                        ToastUtils.showShort(R.string.IDS_REFRESH_SUCCESS);
                    }
                    return genSettingItems();
                }
                return null;
            }
        }).subscribe(new Observer<List<SettingItem>>() {

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                LiveSettingRepository.this.loadDisposable = d;
            }

            @Override
            public void onNext(@NonNull List<SettingItem> mainItems) {
                settingsUiState.setValue(UiState.newIdleSucceed(mainItems));
            }

            @Override
            public void onError(@NonNull Throwable e) {
                LogUtils.e(TAG, "loadData Failed >>>" + e);
                // The error message is passed into the fail state for display.
                settingsUiState.setValue(UiState.newIdleFail(e.getMessage()));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Without loaded data it reports failure at once and sends no request.
     */
    public void saveData(MutableLiveData<UiState<SaveResult>> saveState) {
        if (settings == null){
            saveState.setValue(UiState.newSaveFail());
            return;
        }
        // The in-progress state is set before the request starts, so the UI can show it during the
        // save.
        saveState.setValue(UiState.newSaveDoing());
        RemoteSettingApi.setPageData(context, apiLoginInfo, settings).subscribe(new Observer<ApiResponse<SaveResult>>() {

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                LiveSettingRepository.this.saveDisposable = d;
            }

            @Override
            public void onNext(@NonNull ApiResponse<SaveResult> apiResponse) {
                if ("success".equals(apiResponse.getResult())) {
                    // The baseline is refreshed so checkDataChange returns false until the next
                    // edit.
                    originalSettings = DeepCopyUtils.copy(settings);
                    saveState.setValue(UiState.newSaveSucceed());
                } else {
                    LogUtils.e(TAG, "saveData Failed >>>" + apiResponse.toString());
                    // The server's error code is passed on to the fail state.
                    saveState.setValue(UiState.newSaveFail(apiResponse.getErrorCode()));
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                LogUtils.e(TAG, "saveData Failed >>>" + e);
                saveState.setValue(UiState.newSaveFail());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * itemType is a SettingItemType constant, not a row index. List rows pass the chosen index
     * into the same range list used to build them, so those lists must not change between building
     * and editing.
     */
    public void setItemData(int itemType, Object data,
                            MutableLiveData<UiState<List<SettingItem>>> settingsUiState,
                            MutableLiveData<Boolean> inputChannelName) {
        // Each case casts data to the type its row sends: Integer positions for list rows, a
        // String for the name, and Booleans for switches. Only the channel switch rebuilds rows;
        // every other case writes through channelInfo into settings.
        switch (itemType) {
            case SettingItemType.CHANNEL:
                // A non-Integer value is ignored, and picking the channel already selected causes
                // no rebuild.
                if (data instanceof Integer) {
                    int index = (int) data;
                    if (selectedIndex != index) {
                        selectedIndex = index;
                        settingsUiState.setValue(UiState.newIdleSucceed(genSettingItems()));
                    }
                }
                break;
            case SettingItemType.CHANNEL_NAME:
                String name = (String) data;
                // A name shorter than the range minimum is reset to the baseline name for this
                // channel, not to the last accepted name, and false is reported. For example, with
                // minLen 1, "" brings back the loaded name.
                if (name.length() < channelRange.getItems().getName().getItems().getText().getMinLen()) {
                    channelInfo.getName().setText(originalSettings.getChannelInfo().get(getCurChannel()).getName().getText());
                    inputChannelName.setValue(false);
                } else {
                    channelInfo.getName().setText(name);
                    inputChannelName.setValue(true);
                }
                break;
            case SettingItemType.DATE_FORMAT:
                int dateIndex = (int) data;
                String dateFormat = channelRange.getItems().getDatetime().getItems().getDateFormat().getItems().get(dateIndex);
                channelInfo.getDatetime().setDateFormat(dateFormat);
                break;
            case SettingItemType.TIME_FORMAT:
                int timeIndex = (int) data;
                Integer timeFormat = channelRange.getItems().getDatetime().getItems().getTimeFormat().getItems().get(timeIndex);
                channelInfo.getDatetime().setTimeFormat(timeFormat);
                break;
            case SettingItemType.REFRESH_RATE:
                int rateIndex = (int) data;
                String rate = channelRange.getItems().getRefreshRate().getItems().get(rateIndex);
                channelInfo.setRefreshRate(rate);
                break;
            case SettingItemType.FLICKERLESS:
                Boolean flickerless = (Boolean) data;
                channelInfo.setFlickerless(flickerless);
                break;
            case SettingItemType.SHOW_NAME:
                Boolean showName = (Boolean) data;
                channelInfo.getName().setShow(showName);
                break;
            case SettingItemType.SHOW_TIME:
                Boolean showTime = (Boolean) data;
                channelInfo.getDatetime().setShow(showTime);
                break;
            case SettingItemType.PRIVACY_MODE:
                Boolean privacyMode = (Boolean) data;
                channelInfo.setPrivacyProtection(privacyMode);
                break;
            case SettingItemType.OSD_INVERT:
                Boolean OSDInvert = (Boolean) data;
                channelInfo.setOsdInvert(OSDInvert);
                break;
            case SettingItemType.COVERT:
                Boolean covert = (Boolean) data;
                channelInfo.setCovert(covert);
                break;
            case SettingItemType.CAMERA_TYPE:
                int cameraIndex = (int) data;
                String cameraType = channelRange.getItems().getCameraType().getItems().get(cameraIndex);
                channelInfo.setCameraType(cameraType);
                break;
            default:
                break;
        }
    }

    /**
     * Row IDs carried by each SettingItem and switched on in setItemData; every value has to stay
     * distinct so rows map to one case each.
     */
    interface SettingItemType {
        int CHANNEL = 0;

        int CHANNEL_NAME = 1;

        int DATE_FORMAT = 2;

        int TIME_FORMAT = 3;

        int REFRESH_RATE = 4;

        int SHOW_NAME = 5;

        int SHOW_TIME = 6;

        int COVERT = 7;

        int COPY = 8;

        int CAMERA_TYPE = 9;

        int OSD_INVERT = 10;

        int PRIVACY_MODE = 11;

        int FLICKERLESS = 12;
    }
}
