/*
 * Shows one checkbox per alarm output of the device given by DEVICE_KEY and keeps the boxes in
 * step with the device. Each tap sends that output's new state through ControlHandler.rs_alarm_out
 * on an IO thread. The reply is a JSON array of states that resets every box, so the device's
 * answer, not the tap, decides what is shown. On open it sends index -1 to read the current
 * states.
 */
package com.dallatia.camviewplus.live.manualalarm;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.base.BaseActivity;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.sdkwrapper.functions.ControlHandler;

import org.json.JSONArray;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Manual alarm: switches the alarm outputs of the device given as DEVICE_KEY on and off. */
public class ManualAlarmSettingActivity extends BaseActivity {
    private LinearLayout mItems;
    private String mAddress;

    @Override
    public int getLayoutResId() {
        return R.layout.live_tool_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RSDevice device = DeviceRepostiory.INSTANCE.getDeviceByPrimaryKey(getIntent().getLongExtra("DEVICE_KEY", -1));
        // An unknown key, or a missing extra read as -1, closes the screen.
        if (device == null) {
            finish();
            return;
        }
        mAddress = device.getModel().getAddress();
        ((TextView) findViewById(R.id.tv_edit_title)).setText(R.string.MANUAL_ALARM_TITLE);
        // The shared edit layout is reused without its name field and Save button, because each
        // box sends its change at once.
        findViewById(R.id.et_edit_name).setVisibility(View.GONE);
        findViewById(R.id.btn_edit_save).setVisibility(View.GONE);
        mItems = findViewById(R.id.ll_edit_items);
        for (int i = 0; i < device.getAlarmOutNum(); i++) {
            // Copy of i for the click lambda, which needs an effectively final value.
            int index = i;
            CheckBox output = new CheckBox(this);
            output.setText(getString(R.string.MANUAL_ALARM_OUTPUT, i + 1));
            output.setOnClickListener(v -> send(index, output.isChecked()));
            mItems.addView(output);
        }
        send(-1, false);
    }

    /** Switches output index (-1: none, only reads them) and shows the states the device answers. */
    private void send(int index, boolean on) {
        Observable.fromCallable(() -> ControlHandler.rs_alarm_out(mAddress, index, on))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(states -> {
                    // Example: the reply "[1,0]" with three boxes checks box 1 and unchecks boxes
                    // 2 and 3, because optInt gives 0 past the end of the array and for values
                    // that are not numbers.
                    JSONArray array = new JSONArray(states);
                    for (int i = 0; i < mItems.getChildCount(); i++) {
                        ((CheckBox) mItems.getChildAt(i)).setChecked(array.optInt(i) == 1);
                    }
                }, throwable -> ToastUtils.showShort(R.string.err_operation_failed));
    }
}
