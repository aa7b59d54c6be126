/*
 * Runs a LAN device search and lists each device found as a row with its type, IP and port.
 * Tapping a row remembers that device and opens LoginCardDeviceActivity for a result. When it
 * returns RESULT_LOGIN with the user name and password, a DeviceModel is built from the remembered
 * address and port plus those credentials. The model is stored in DeviceRepostiory, the main
 * device list is brought forward, and this screen closes.
 */
package com.dallatia.camviewplus.serverlist;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.about.AboutFragment;
import com.dallatia.camviewplus.base.BaseActivity;
import com.dallatia.camviewplus.model.DeviceModel;
import com.dallatia.camviewplus.model.OnlineDeviceDetail;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.serverlist.carddevice.apmode.LoginCardDeviceActivity;

/**
 * "Online search": the devices found on the LAN. A tapped one, once its login is entered, is added to
 * the device list, which then shows.
 */
public class OnlineDeviceActivity extends BaseActivity implements OnlineSearchModel.OnlineDeviceCallback {
    private static final int REQUEST_LOGIN = 100;
    private LinearLayout mItems;
    /**
     * Every row writes this field, so it holds the device tapped last, the one the login result
     * applies to.
     */
    private OnlineDeviceDetail mSelected;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_online_device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(R.string.LIVE_TOOLBAR_MENU_ONLINE_SEARCH);
        mItems = findViewById(R.id.ll_items);
        // The search starts in OnlineSearchModel's constructor and delivers results on the main
        // thread, so deviceCallback can add rows directly. An empty result or an error calls
        // searchOnlineDeviceFail.
        new OnlineSearchModel().setOnlineDeviceCallback(this);
    }

    @Override
    public void deviceCallback(OnlineDeviceDetail detail) {
        AboutFragment.addRow(mItems, detail.getDeviceType() + "  " + detail.getDeviceIp() + ":" + detail.getDevicePort(), v -> {
            mSelected = detail;
            startActivityForResult(new Intent(this, LoginCardDeviceActivity.class), REQUEST_LOGIN);
        });
    }

    @Override
    public void searchOnlineDeviceFail() {
        ToastUtils.showShort(R.string.SERVERLIST_ONLINE_SEARCH_NO_DEVICE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back or cancel from the login screen leaves another result code or no data, so nothing
        // is added.
        if (requestCode == REQUEST_LOGIN && resultCode == LoginCardDeviceActivity.RESULT_LOGIN && data != null) {
            DeviceModel model = new DeviceModel();
            model.setAddress(mSelected.getDeviceIp());
            // The search reports the port as text, so it is parsed into the model's int port.
            model.setPort(Integer.parseInt(mSelected.getDevicePort()));
            model.setUserName(data.getStringExtra("deviceUserName"));
            model.setPassword(data.getStringExtra("devicePassword"));
            DeviceRepostiory.INSTANCE.insertDevice(new RSDevice(model));
            ServerListFragment.showDeviceList(this);
            finish();
        }
    }
}
