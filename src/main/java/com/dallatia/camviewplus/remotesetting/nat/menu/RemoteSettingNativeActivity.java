/*
 * Looks the device up by its primary key and builds a ChannelSettingViewModel for it. Each
 * SubSettingItem the view model publishes becomes a row. Tapping the Live page opens
 * LiveSettingActivity for the same device, and any other page gives a toast.
 */
package com.dallatia.camviewplus.remotesetting.nat.menu;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.about.AboutFragment;
import com.dallatia.camviewplus.base.BaseActivity;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.remotesetting.nat.menu.viewmodel.ChannelSettingViewModel;
import com.dallatia.camviewplus.remotesetting.nat.sub.live.LiveSettingActivity;

import v1.SubSettingItem;

/** A device's remote-setting menu (extra DevicePrimaryKey): the channel pages it offers. */
public class RemoteSettingNativeActivity extends BaseActivity {
    private RSDevice mDevice;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_remote_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as -1. When no device comes back, the screen closes before any
        // view is wired.
        mDevice = DeviceRepostiory.INSTANCE.getDeviceByPrimaryKey(getIntent().getLongExtra("DevicePrimaryKey", -1));
        if (mDevice == null) {
            finish();
            return;
        }
        findViewById(R.id.iv_title_menu).setOnClickListener(v -> finish());
        // The view model is built directly rather than through a ViewModelProvider, so each
        // onCreate gets a new one that is not kept across recreation.
        ChannelSettingViewModel viewModel = new ChannelSettingViewModel(getApplication(), mDevice);
        ((TextView) findViewById(R.id.tv_title)).setText(viewModel.getFragmentTitle());
        LinearLayout list = findViewById(R.id.ll_items);
        // The observer follows this activity's lifecycle. Clearing the rows first makes each new
        // list replace the old rows instead of appending to them.
        viewModel.getSubSettingItemList().observe(this, items -> {
            list.removeAllViews();
            for (SubSettingItem item : items) {
                AboutFragment.addRow(list, item.getTitle(), v -> openPage(item));
            }
        });
    }

    // Only the live page has a screen in this app
    private void openPage(SubSettingItem item) {
        // The page title must equal "Live" exactly, including case; the same primary key is passed
        // on so the live screen can find the device.
        if ("Live".equals(item.getPage().getTitle())) {
            startActivity(new Intent(this, LiveSettingActivity.class).putExtra("DevicePrimaryKey", mDevice.getModel().getPrimaryKey()));
        } else {
            ToastUtils.showShort(R.string.REMOTESETTING_NOT_SUPPORT);
        }
    }
}
