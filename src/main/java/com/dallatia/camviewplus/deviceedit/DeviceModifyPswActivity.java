package com.dallatia.camviewplus.deviceedit;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.base.BaseActivity;
import com.dallatia.camviewplus.db.GreenDaoHelper;
import com.dallatia.camviewplus.functions.RSRemoteSetting;
import com.dallatia.camviewplus.model.DeviceModel;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.RSDefine;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.camviewplus.serverlist.ServerListFragment;
import com.dallatia.camviewplus.utils.AppFileUtils;
import com.dallatia.network.dallatia.function.LoginFunction;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A new password for a stored device (extra "DevicePrimaryKey"): given to the logged-in device, then kept
 * encrypted, and the device logs in again with it. Opened while a device is being added ("activityid"), it
 * ends on the device list.
 */
public class DeviceModifyPswActivity extends BaseActivity {
    // The old path's user block: {"UserName","Password"} gives that user a new password
    public static final int MSG_USER_PARAM = 1102;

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

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(R.string.SERVERLIST_DEVICE_PASSWORD_TITLE);
        findViewById(R.id.et_user_name).setVisibility(View.GONE);
        EditText password = findViewById(R.id.et_password);
        RSDevice device = DeviceRepostiory.INSTANCE.getDeviceByPrimaryKey(getIntent().getLongExtra(getPrimaryKeyExtra(), -1));
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            String psw = password.getText().toString();
            DeviceModel model = device.getModel();
            // The device takes it first: an API device by its user page, another by its user block
            Observable<Boolean> set = device.isNewApi()
                    ? LoginFunction.setUserPassword(this, device.getApiLoginInfo(), model.getUserName(), psw)
                            .map(res -> "success".equals(res.getResult()))
                    : Observable.fromCallable(() -> RSRemoteSetting.setParameter(device, MSG_USER_PARAM, 2000,
                            new JSONObject().put("UserName", model.getUserName()).put("Password", psw).toString()) == RSDefine.RSErrorCode.rs_success)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            set.onErrorReturnItem(false).subscribe(ok -> {
                if (!ok) {
                    // refused or not reached: the old password stays
                    ToastUtils.showShort(R.string.REMOTESETTING_SAVE_FAILED);
                    return;
                }
                model.setEncryptedPassword(AppFileUtils.getEncryptedPassword(psw));
                model.setPassword("");
                GreenDaoHelper.getDeviceModelDao().update(model);
                device.logout();
                device.login();
                if (isAddingDevice()) {
                    ServerListFragment.showDeviceList(this);
                }
                finish();
            });
        });
    }
}
