/*
 * Builds the list of channel setting entries for one device from the sub pages of the device's
 * "Display" group, falling back to its "Channel" group. Each known sub page title is turned into
 * entries under a localized heading, and the finished list is stored through
 * getSubSettingItemList. The list is built once in the constructor and can be rebuilt by calling
 * generateSubSettingItems again.
 */
package com.dallatia.camviewplus.remotesetting.nat.menu.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.CollectionUtils;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.utils.configapp.ProductConfigRegistry;
import com.dallatia.camviewplus.utils.LogUtils;
import com.dallatia.network.dallatia.bean.DevicePageResponseBean;

import java.util.ArrayList;
import java.util.List;

import v1.SubSettingItem;

public class ChannelSettingViewModel extends BaseSettingViewModel {

    private static final String TAG = "ChannelSettingViewModel";

    public ChannelSettingViewModel(@NonNull Application application, @NonNull RSDevice rsDevice) {
        super(application, rsDevice);
        // Builds the entries straight away, so the list already has a value when the object is
        // first handed out.
        generateSubSettingItems();
    }

    public void generateSubSettingItems() {
        List<SubSettingItem> subSettingItems = new ArrayList<>();
        // Use the "Display" sub pages, or the "Channel" ones when there are none
        List<DevicePageResponseBean.Sub> subs = getSubPages("Display");
        if (CollectionUtils.isEmpty(subs)) {
            subs = getSubPages("Channel");
            if (CollectionUtils.isEmpty(subs)) {
                // When neither group has sub pages, the method returns before setting the list, so
                // any earlier value is kept rather than cleared.
                return;
            }
        }

        // Entries are appended in the order the sub pages arrive, so the device's page order
        // decides the menu order.
        for (DevicePageResponseBean.Sub subPage : subs) {
            // A switch on a String throws a NullPointerException if getTitle returns null, which
            // aborts the whole rebuild.
            switch (subPage.getTitle()) {
                case "Live":
                    List<SubSettingItem> live = generateSubSettingPages(application.getString(R.string.REMOTESETTING_DEVICE_LIVE), subPage);
                    if (!live.isEmpty()) subSettingItems.addAll(live);
                    break;
                case "Image Control":
                    // Image control is not offered in the Bascom app
                    if (!ProductConfigRegistry.isBascomApp()) {
                        List<SubSettingItem> imageControl = generateSubSettingPages(application.getString(R.string.IDS_CHANNNEL_IMAGE_CONTROL), subPage);
                        if (!imageControl.isEmpty()) subSettingItems.addAll(imageControl);
                    }
                    break;
                // Matched against the exact text "VideoParamters"; a title spelled any other way
                // falls to the default case.
                case "VideoParamters":
                    List<SubSettingItem> videoparamters = generateSubSettingPages(application.getString(R.string.IDS_SETTINGS_CH_VIDEO_PARAMTERS), subPage);
                    if (!videoparamters.isEmpty()) subSettingItems.addAll(videoparamters);
                    break;
                case "Video Cover":
                    List<SubSettingItem> videocover = generateSubSettingPages(application.getString(R.string.REMOTESETTING_VIDEO_COVER), subPage);
                    if (!videocover.isEmpty()) subSettingItems.addAll(videocover);
                    break;
                case "FloodLight":
                    List<SubSettingItem> floodLight = generateSubSettingPages(application.getString(R.string.REMOTESETTING_DEVICE_FLOODLIGTH), subPage);
                    if (!floodLight.isEmpty()) subSettingItems.addAll(floodLight);
                    break;
                case "PIR":
                    List<SubSettingItem> pir = generateSubSettingPages(application.getString(R.string.REMOTESETTING_DEVICE_PIR), subPage);
                    if (!pir.isEmpty()) subSettingItems.addAll(pir);
                    break;
                case "Motion":
                   List<SubSettingItem> motion = generateSubSettingPages(application.getString(R.string.REMOTESETTING_DEVICE_MOTION), subPage);
                   if (!motion.isEmpty()) subSettingItems.addAll(motion);
                   break;
                case "Channel":
                    List<SubSettingItem> channel = generateSubSettingPages(application.getString(R.string.IDS_SETTINGS_CONTENT_CHANNEL), subPage);
                    if (!channel.isEmpty()) subSettingItems.addAll(channel);
                    break;
                // Intelligent pages are headed with the load-default intelligent string rather
                // than one of their own.
                case "Intelligent":
                    List<SubSettingItem> intelligent = generateSubSettingPages(application.getString(R.string.IDS_SETTINGS_SYS_LOAD_DEFAUL_INTELLIGENT), subPage);
                    if (!intelligent.isEmpty()) subSettingItems.addAll(intelligent);
                    break;
                default:
                    // Unknown titles are only logged and skipped; being the last branch, no break
                    // is needed.
                    LogUtils.w(TAG, "Channel -- unknown subPage: %s", subPage.getTitle());
            }
        }
        // Replaces the whole list each time instead of appending, so repeated calls do not
        // duplicate entries.
        getSubSettingItemList().setValue(subSettingItems);
    }

    @NonNull
    @Override
    public String getFragmentTitle() {
        // Uses the same localized string as the "Channel" sub page heading.
        return application.getString(R.string.IDS_SETTINGS_CONTENT_CHANNEL);
    }
}
