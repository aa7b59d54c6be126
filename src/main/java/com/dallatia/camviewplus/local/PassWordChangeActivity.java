/*
 * Runs a small step machine over GridPasswordView entries. Each completed entry goes to
 * onPasswordEntered, which either rejects it and clears the grid or advances mStep. Without
 * isChangePassword, one entry matching the stored "password" preference ends the screen with
 * RESULT_OK. With it, steps 1 and 2 take the new password and confirm it, and the password is
 * saved when the second entry matches. isClose also clears isSetPassword and isSetFinger before
 * returning.
 */
package com.dallatia.camviewplus.local;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.base.BaseActivity;
import com.dallatia.camviewplus.customwidget.gridpasswordview.GridPasswordView;
import com.dallatia.camviewplus.utils.PreferenceUtils;

import statusbar.StatusBarHelper;

/**
 * Asks for the app password and returns RESULT_OK once it matches: MainActivity's unlock, and with
 * "isClose" the protection is turned off. With "isChangePassword" a new password follows, entered
 * twice, and is saved when both entries match.
 */
public class PassWordChangeActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    @Nullable
    TextView titleBarTv;
    @BindView(R.id.iv_title_menu)
    @Nullable
    ImageView titleMenuImg;
    @BindView(R.id.tv_password_tip)
    TextView passwordTip;
    @BindView(R.id.grid_password)
    GridPasswordView gridPassword;

    private boolean isClose;
    private boolean isChangePassword;
    // 0 checks the saved password, 1 takes the new one, 2 confirms it
    private int mStep;
    /**
     * The new password is kept only in memory between step 1 and step 2.
     */
    private String mNewPassword;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pass_word_change;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        StatusBarHelper.setDrawable(this, getResources().getDrawable(R.drawable.shape_statusbar_bg, getTheme()));
        isClose = getIntent().getBooleanExtra("isClose", false);
        isChangePassword = getIntent().getBooleanExtra("isChangePassword", false);
        titleBarTv.setText(isChangePassword ? R.string.LOCALSETTING_PASSWORD_CHANGE : R.string.LOCALSETTING_PASSWORD_PROTECTINO);
        gridPassword.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                onPasswordEntered(psw);
            }
        });
        gridPassword.forceInputViewGetFocus();
    }

    private void onPasswordEntered(String input) {
        // && binds tighter than ||, so this means (step 0 and the input differs from the saved
        // password) or (step 2 and the input differs from the new one). If no password is stored,
        // every step-0 entry is rejected.
        if (mStep == 0 && !input.equals(PreferenceUtils.getString(getApplicationContext(), "password", null))
                || mStep == 2 && !input.equals(mNewPassword)) {
            // A wrong entry leaves mStep unchanged, so a failed confirmation asks for the
            // confirmation again, not for the new password.
            ToastUtils.showLong(R.string.LOCALSETTING_PASSWORD_WRONG);
        } else if (mStep == 0 && isChangePassword) {
            mStep = 1;
            passwordTip.setText(R.string.LOCALSETTING_PASSWORD_NEW);
        } else if (mStep == 1) {
            mNewPassword = input;
            mStep = 2;
            passwordTip.setText(R.string.LOCALSETTING_PASSWORD_CHANGE_VERIFY);
        } else {
            if (mStep == 2) {
                PreferenceUtils.setString(getApplicationContext(), "password", input);
            }
            if (isClose) {
                // fingerprint unlock needs the password, so it goes off with it
                PreferenceUtils.setBoolean(getApplicationContext(), "isSetPassword", false);
                PreferenceUtils.setBoolean(getApplicationContext(), "isSetFinger", false);
            }
            setResult(RESULT_OK);
            finish();
            return;
        }
        // Clears the grid for the next entry after a rejection or a step change. The finishing
        // branch returns before reaching this line.
        gridPassword.setPassword("");
    }

    @OnClick(R.id.iv_title_menu)
    public void onClick(View v) {
        onBackPressed();
    }
}
