package com.dallatia.camviewplus.serverlist.carddevice.apmode;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.base.BaseActivity;

/**
 * A device's user name and password: handed back with RESULT_LOGIN, or, when opened on its own (after a
 * refused login), on to ConnectDeviceActivity with the extras it was given.
 */
public class LoginCardDeviceActivity extends BaseActivity {
    public static final int RESULT_LOGIN = 200;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_device_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(R.string.SERVERLIST_DEVICE_LOGIN_TITLE);
        EditText userName = findViewById(R.id.et_user_name);
        EditText password = findViewById(R.id.et_password);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            Intent data = new Intent().putExtra("deviceUserName", userName.getText().toString().trim())
                    .putExtra("devicePassword", password.getText().toString());
            if (getCallingActivity() == null) {
                startActivity(new Intent(getIntent()).setClass(this, ConnectDeviceActivity.class).putExtras(data));
            } else {
                setResult(RESULT_LOGIN, data);
            }
            finish();
        });
    }
}
