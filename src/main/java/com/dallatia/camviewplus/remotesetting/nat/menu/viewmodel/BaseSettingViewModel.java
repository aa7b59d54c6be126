package com.dallatia.camviewplus.remotesetting.nat.menu.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dallatia.camviewplus.model.data.ApiDevice;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.network.dallatia.bean.DevicePageResponseBean;

import java.util.Collections;
import java.util.List;

import v1.SubSettingItem;

/** A menu of the device's remote settings, built from the page list the device gave at login. */
public abstract class BaseSettingViewModel extends AndroidViewModel {
    protected final Application application;
    protected final RSDevice device;
    private final MutableLiveData<List<SubSettingItem>> subSettingItemList = new MutableLiveData<>();

    public BaseSettingViewModel(@NonNull Application application, @NonNull RSDevice device) {
        super(application);
        this.application = application;
        this.device = device;
    }

    /** The sub pages of the device's top-level page with that title; empty when there is none. */
    public List<DevicePageResponseBean.Sub> getSubPages(String title) {
        DevicePageResponseBean pages = device.getDeviceAbility() instanceof ApiDevice
                ? ((ApiDevice) device.getDeviceAbility()).getDevicePageResponseBean() : null;
        if (pages != null && pages.getMenu() != null) {
            for (DevicePageResponseBean.Sub page : pages.getMenu()) {
                if (title.equals(page.getTitle()) && page.getSub() != null) {
                    return page.getSub();
                }
            }
        }
        return Collections.emptyList();
    }

    /** The menu entries of one sub page, under its heading. */
    public List<SubSettingItem> generateSubSettingPages(String heading, DevicePageResponseBean.Sub subPage) {
        return Collections.singletonList(new SubSettingItem(heading, subPage));
    }

    public MutableLiveData<List<SubSettingItem>> getSubSettingItemList() {
        return subSettingItemList;
    }

    @NonNull
    public abstract String getFragmentTitle();
}
