package com.dallatia.camviewplus.deviceedit;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.base.BaseActivity;
import com.dallatia.camviewplus.db.GreenDaoHelper;
import com.dallatia.camviewplus.model.DeviceModel;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.serverlist.ServerListFragment;
import com.dallatia.camviewplus.utils.AppFileUtils;

/**
 * A new password for a stored device (extra "DevicePrimaryKey"): kept encrypted, and the device logs in
 * again with it. Opened while a device is being added ("activityid"), it ends on the device list.
 */
public class DeviceModifyPswActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_device_login;
    }

    protected String getPrimaryKeyExtra() {
        return "DevicePrimaryKey";
    }

    protected boolean isAddingDevice() {
        return "ConnectDeviceActivity".equals(getIntent().getStringExtra("activityid"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(R.string.SERVERLIST_DEVICE_PASSWORD_TITLE);
        findViewById(R.id.et_user_name).setVisibility(View.GONE);
        EditText password = findViewById(R.id.et_password);
        RSDevice device = DeviceRepostiory.INSTANCE.getDeviceByPrimaryKey(getIntent().getLongExtra(getPrimaryKeyExtra(), -1));
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            DeviceModel model = device.getModel();
            model.setEncryptedPassword(AppFileUtils.getEncryptedPassword(password.getText().toString()));
            model.setPassword("");
            GreenDaoHelper.getDeviceModelDao().update(model);
            device.logout();
            device.login();
            if (isAddingDevice()) {
                ServerListFragment.showDeviceList(this);
            }
            finish();
        });
    }
}
