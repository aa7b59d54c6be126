/*
 * Collects a card camera's device ID and the name and password of the Wi-Fi it should join, then
 * hands all three to ConnectDeviceActivity as extras and closes. The ID starts from a "deviceId"
 * extra if one was given, and the Wi-Fi name starts from the network the phone is on.
 */
package com.dallatia.camviewplus.serverlist.carddevice.apmode;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.base.BaseActivity;
import com.dallatia.camviewplus.utils.WifiManagerUtil;

/** Adding a card camera: its device ID and the work Wi-Fi it is to join, handed to ConnectDeviceActivity. */
public class CardDeviceActivity extends BaseActivity {
    @Override
    public int getLayoutResId() {
        return R.layout.activity_card_device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(R.string.SERVERLIST_ADD_CARD_DEVICE);
        EditText deviceId = findViewById(R.id.et_device_id);
        EditText wifiName = findViewById(R.id.et_wifi_name);
        EditText wifiPassword = findViewById(R.id.et_wifi_password);
        deviceId.setText(getIntent().getStringExtra("deviceId"));
        // the phone is on the work Wi-Fi now
        wifiName.setText(WifiManagerUtil.getConnectedSsid(this));
        // Only the device ID is trimmed; the Wi-Fi name and password are sent as typed, spaces
        // included.
        findViewById(R.id.btn_next).setOnClickListener(v -> {
            startActivity(new Intent(this, ConnectDeviceActivity.class)
                    .putExtra("deviceId", deviceId.getText().toString().trim())
                    .putExtra("workWifiName", wifiName.getText().toString())
                    .putExtra("workWifiPassword", wifiPassword.getText().toString()));
            // Finishing here keeps this form out of the back stack once the connect step starts.
            finish();
        });
    }
}
