/*
 * Screen with one check box bound to the boolean preference "configSyncPlay". The box starts from
 * the stored value, with the product configuration's default sync flag passed as the fallback.
 * Each toggle writes the new value immediately.
 */
package com.dallatia.camviewplus.playback;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.base.BaseActivity;
import com.dallatia.camviewplus.utils.PreferenceUtils;
import com.dallatia.camviewplus.utils.configapp.ProductConfigRegistry;

/** Playback settings: synchronous playback of all windows ("configSyncPlay"), read by the playback screen on resume. */
public class PlaybackSettingActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.playback_setting_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.PLAYBACK_SETTING);
        // The title bar's menu icon simply closes the screen.
        findViewById(R.id.iv_title_menu).setOnClickListener(v -> finish());
        CheckBox syncPlay = findViewById(R.id.cb_sync_play);
        syncPlay.setChecked(PreferenceUtils.getBoolean(this, "configSyncPlay", ProductConfigRegistry.productConfig.isDefaultSync()));
        // Written on every change, so closing the screen needs no save step.
        syncPlay.setOnCheckedChangeListener((view, checked) -> PreferenceUtils.setBoolean(this, "configSyncPlay", checked));
    }
}
