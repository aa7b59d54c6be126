/*
 * Renames one IP speaker of a device. The device is looked up by DEVICE_KEY and must already have
 * a speaker list in speakerAlarmListLive; otherwise the activity closes at once. On Save the whole
 * list is converted to JSON, and the entry whose "speaker" equals the SPEAKER extra gets the new
 * "speaker_dev_name". The full array is then sent with ControlHandler.rs_set_speakers on an IO
 * thread. The screen closes when that call succeeds and shows a toast when it fails.
 */
package com.dallatia.camviewplus.live.ipspeaker;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.base.BaseActivity;
import com.dallatia.camviewplus.model.data.DeviceRepostiory;
import com.dallatia.camviewplus.model.data.RSDevice;
import com.dallatia.network.dallatia.util.GsonHelper;
import com.dallatia.sdkwrapper.functions.ControlHandler;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Renames the IP speaker SPEAKER (now called NAME) of the device DEVICE_KEY. */
public class IpSpeakerEditActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.live_tool_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to -1, and the null check below closes the screen when no
        // device has that key.
        RSDevice device = DeviceRepostiory.INSTANCE.getDeviceByPrimaryKey(getIntent().getLongExtra("DEVICE_KEY", -1));
        if (device == null || device.speakerAlarmListLive.getValue() == null) {
            finish();
            return;
        }
        String speaker = getIntent().getStringExtra("SPEAKER");
        ((TextView) findViewById(R.id.tv_edit_title)).setText(R.string.SPEAKER_EDIT);
        EditText name = findViewById(R.id.et_edit_name);
        name.setText(getIntent().getStringExtra("NAME"));
        findViewById(R.id.btn_edit_save).setOnClickListener(v -> {
            if (TextUtils.isEmpty(name.getText().toString().trim())) {
                ToastUtils.showShort(R.string.LIVETOOLS_NAME_EMPTY);
                return;
            }
            // The device takes its whole speaker list and reports it back to the app.
            JsonArray speakers = GsonHelper.getGson().toJsonTree(device.speakerAlarmListLive.getValue()).getAsJsonArray();
            for (JsonElement element : speakers) {
                JsonObject object = element.getAsJsonObject();
                // Entries without a "speaker" field are skipped. If no entry matches, the
                // unchanged list is still sent.
                if (object.has("speaker") && object.get("speaker").getAsString().equals(speaker)) {
                    object.addProperty("speaker_dev_name", name.getText().toString().trim());
                }
            }
            String address = device.getModel().getAddress();
            // The call runs on an IO thread, while finish() and the error toast run back on the
            // main thread.
            Observable.fromCallable(() -> ControlHandler.rs_set_speakers(address, speakers.toString()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> finish(), throwable -> ToastUtils.showShort(R.string.err_operation_failed));
        });
    }
}
