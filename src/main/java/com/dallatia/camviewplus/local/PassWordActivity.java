/*
 * Settings screen with a passcode-protection switch, a fingerprint switch and a change-password
 * row. The state lives in the "isSetPassword" and "isSetFinger" preferences. onResume re-reads
 * both and redraws the switches, so changes made in InputPassWordActivity or
 * PassWordChangeActivity appear on return. The protection switch opens either passcode setup or
 * the change screen in close mode. The fingerprint switch first checks biometric availability. It
 * then writes the flag directly when a password exists, and otherwise sends the user to setup with
 * isFromFinger set.
 */
package com.dallatia.camviewplus.local;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.biometric.BiometricManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.base.BaseActivity;
import com.dallatia.camviewplus.customwidget.SwitchCompat;
import com.dallatia.camviewplus.utils.PreferenceUtils;

import statusbar.StatusBarHelper;

public class PassWordActivity extends BaseActivity {

    @BindView(R.id.switch_protect)
    @NonNull
    SwitchCompat protectSwitch;
    @BindView(R.id.layout_change_pwd)
    @NonNull
    LinearLayout changePwdLayout;
    @BindView(R.id.change_text)
    @NonNull
    TextView changeText;
    @BindView(R.id.finger_print)
    @NonNull
    SwitchCompat fingerSwitch;
    /**
     * On return from a result-started screen, onActivityResult runs before onResume. So this flag
     * is true only between result delivery and onResume, which resets it.
     */
    private boolean isGoBack =false;
    @BindView(R.id.tv_title)
    @Nullable
    TextView titleBarTv;
    @BindView(R.id.iv_title_menu)
    @Nullable
    ImageView titleMenuImg;
    boolean isSetPassword = false;
    private boolean isSetFinger;

    private void changeToolbar(String tvString, int menuResId) {
        titleBarTv.setText(tvString);
        if (menuResId > 0) {
            titleMenuImg.setImageDrawable(getResources().getDrawable(menuResId, getTheme()));
        }
        titleMenuImg.setVisibility(menuResId > 0 ? View.VISIBLE : View.GONE);
    }

    private void initPassWordSwitch() {
        isSetPassword = PreferenceUtils.getBoolean(getApplicationContext(), "isSetPassword", false);
        isSetFinger = PreferenceUtils.getBoolean(getApplicationContext(), "isSetFinger", false);
        // BIOMETRIC_SUCCESS requires both hardware and enrolled biometrics, so this is false on a
        // device that has a sensor but nothing enrolled.
        boolean isHardDetected = BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS;
        // Only the displayed state is adjusted here. A stored true flag stays stored even when the
        // device cannot currently authenticate.
        if (isSetFinger && isHardDetected)
            fingerSwitch.setChecked(true);
        else
            fingerSwitch.setChecked(false);
        if (isSetPassword) {
            protectSwitch.setChecked(true);
            // The change row accepts clicks and uses the normal text color only when a password is
            // set.
            changePwdLayout.setClickable(true);
            changeText.setTextColor(ColorUtils.getColor(R.color.textColor));
        } else {
            protectSwitch.setChecked(false);
            changePwdLayout.setClickable(false);
            changeText.setTextColor(ColorUtils.getColor(R.color.textDisable));
        }
        // Click listeners are used instead of checked-change listeners, so the setChecked calls
        // above do not start any flow.
        protectSwitch.setOnClickListener(onClickListener);
        fingerSwitch.setOnClickListener(onClickListener);

    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.switch_protect:
                    // Ignored while returning from a started activity
                    if (!isGoBack) {
                        if (!isSetPassword) {
                            Intent intent = new Intent(PassWordActivity.this, InputPassWordActivity.class);
                            // Request codes 1 and 0 are not told apart in onActivityResult; both
                            // only set isGoBack.
                            startActivityForResult(intent, 1);
                        } else {
                            // Passes isClose as true, whereas the change row passes it as false
                            // together with isChangePassword.
                            PassWordActivity.this.startActivityForResult(new Intent(PassWordActivity.this, PassWordChangeActivity.class).putExtra("isClose", true), 0);
                        }
                    }
                    break;
                case R.id.finger_print:
                    BiometricManager biometricManager = BiometricManager.from(PassWordActivity.this);
                    boolean isNoHard = false;
                    boolean isNoFinger = false;
                    // Re-read on each click because this screen may have changed the flag since
                    // onResume.
                    isSetFinger = PreferenceUtils.getBoolean(PassWordActivity.this, "isSetFinger", false);
                    int errorCode = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK);
                    // Only these two error codes are handled. Any other non-success code falls
                    // through to the toggle logic below.
                    if (errorCode == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                        isNoFinger = true;
                    }
                    if (errorCode == BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE) {
                        isNoHard = true;
                    }
                    if (isNoHard) {
                        ToastUtils.showLong(R.string.LOCALSETTING_NO_SUPPORT_TOUCH_ID);
                        PreferenceUtils.setBoolean(getApplicationContext(), "isSetFinger", false);
                        fingerSwitch.setChecked(false);
                        return;
                    }
                    if (isNoFinger) {
                        ToastUtils.showLong(R.string.LOCALSETTING_FINGERPRINT_FACEID_NOT_SET);
                        fingerSwitch.setChecked(false);
                        PreferenceUtils.setBoolean(getApplicationContext(), "isSetFinger", false);
                        return;
                    }
                    // Turning fingerprint on writes the flag directly when a password already
                    // exists; otherwise a password must be set up first.
                    if (!isSetFinger) {
                        if (isSetPassword) {
                            PreferenceUtils.setBoolean(getApplicationContext(), "isSetFinger", true);
                            fingerSwitch.setChecked(true);
                        } else {
                            // Reuses this activity's own intent, adding isFromFinger and changing
                            // its target class, so any extras this screen received travel along.
                            // startActivity is used here, not startActivityForResult, so isGoBack
                            // is not set on return.
                            Intent intentFingerprint = PassWordActivity.this.getIntent();
                            intentFingerprint.putExtra("isFromFinger", true);
                            intentFingerprint.setClass(PassWordActivity.this, InputPassWordActivity.class);
                            PassWordActivity.this.startActivity(intentFingerprint);
                        }
                    } else {
                        // Turning fingerprint off needs no check and no password.
                        PreferenceUtils.setBoolean(getApplicationContext(), "isSetFinger", false);
                        fingerSwitch.setChecked(false);
                    }
                    break;
            }
        }
    };
    @Override
    public int getLayoutResId() {
        return R.layout.activity_pass_word;
    }

    @Override
    protected void onResume() {
        super.onResume();
        initPassWordSwitch();
        isGoBack = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Set before super so the flag is already true when onResume follows.
        isGoBack = true;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        StatusBarHelper.setDrawable(this, getResources().getDrawable(R.drawable.shape_statusbar_bg, getTheme()));
        // onResume reads this flag again before any click can use it.
        isSetPassword = PreferenceUtils.getBoolean(getApplicationContext(), "isSetPassword", false);
        changeToolbar(getString(R.string.LOCALSETTING_PASSWORD_PROTECTINO), R.drawable.ic_back);
        initBadge(this,titleMenuImg);
    }

    @OnClick({R.id.iv_title_menu, R.id.layout_change_pwd})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_title_menu) {
            onBackPressed();
        } else if (id == R.id.layout_change_pwd) {
            // This row is clickable only while a password is set, as configured in
            // initPassWordSwitch.
            startActivity(new Intent(PassWordActivity.this, PassWordChangeActivity.class).putExtra("isClose",false).putExtra("isChangePassword",true));
        }
    }

}
