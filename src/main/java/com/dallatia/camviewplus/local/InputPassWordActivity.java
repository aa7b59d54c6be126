/*
 * Runs a two-step setup of a grid passcode: the user enters a code, then confirms it. Each
 * finished entry is handled after an 800 ms delay on the main thread. The first step keeps the
 * code and swaps the visible layout to the confirmation grid. The second step compares the two
 * codes. On a match it stores "password" and sets "isSetPassword" in preferences; when launched
 * with isFromFinger it also records in "isSetFinger" whether fingerprint unlock can be used, and
 * then the screen finishes. On a mismatch it shows a toast and clears only the confirmation grid
 * so the user can retry. onWindowFocusChanged keeps input focus on whichever grid is showing.
 */
package com.dallatia.camviewplus.local;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.base.BaseActivity;
import com.dallatia.camviewplus.customwidget.gridpasswordview.GridPasswordView;
import com.dallatia.camviewplus.local.biometric.FingerprintHelper;
import com.dallatia.camviewplus.utils.PreferenceUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import statusbar.StatusBarHelper;

public class InputPassWordActivity extends BaseActivity {

    private GridPasswordView mPasswdEditText;
    private GridPasswordView mCheckPasswordEditText;
    private TextView passwordText;
    private RelativeLayout newpasswordLayout;
    private RelativeLayout comfirmLayout;
    @BindView(R.id.tv_title)
    @Nullable
    TextView titleBarTv;
    @BindView(R.id.iv_title_menu)
    @Nullable
    ImageView titleMenuImg;

    private String password;
    private String comfirmpassword;
    private FingerprintHelper fingerprintManager;
    private boolean isSetPassword = false;
    /**
     * When true, a successful confirmation also writes "isSetFinger". PassWordActivity sets this
     * extra when the fingerprint switch is turned on before any password exists.
     */
    private boolean isFromFinger=false;


    /**
     * A menuResId of 0 or less hides the icon without loading a drawable. A positive id loads that
     * drawable and shows the icon.
     */
    private void changeToolbar(String tvString, int menuResId) {
        titleBarTv.setText(tvString);
        if (menuResId > 0) {
            titleMenuImg.setImageDrawable(getResources().getDrawable(menuResId, getTheme()));
        }
        titleMenuImg.setVisibility(menuResId > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * onCreate calls this after super.onCreate and ButterKnife.bind, so the findViewById lookups
     * see the inflated layout.
     */
    private void initView(){
        fingerprintManager = FingerprintHelper.from(this);
        isSetPassword = PreferenceUtils.getBoolean(getApplicationContext(),"isSetPassword",false);
        isFromFinger = getIntent().getBooleanExtra("isFromFinger", false);
        mPasswdEditText = findViewById(R.id.update_password);
        mCheckPasswordEditText = findViewById(R.id.update_check_password);
        passwordText = findViewById(R.id.passwordtext);
        newpasswordLayout = findViewById(R.id.newpasswordlayout);
        comfirmLayout = findViewById(R.id.comfirmlayout);
        mPasswdEditText.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String s) {

            }

            @Override
            public void onInputFinish(final String input) {
                // The delay leaves the last digit visible before the layout switches. RxJava's
                // delay emits on a computation thread, so observeOn moves the view updates back to
                // the main thread.
                Observable.just(input).delay(800, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                // Stores the outer callback's input rather than the emitted s.
                                // Both hold the same value because just(input) emits it unchanged.
                                password = input;
                                passwordText.setText(R.string.LOCALSETTING_PASSWORD_CHANGE_VERIFY);
                                newpasswordLayout.setVisibility(View.GONE);
                                comfirmLayout.setVisibility(View.VISIBLE);
                                // Moves the keyboard to the confirmation grid, which has just
                                // become visible.
                                mCheckPasswordEditText.forceInputViewGetFocus();
                            }
                        });
            }
        });
        mCheckPasswordEditText.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String s) {
            }

            @Override
            public void onInputFinish(String s) {

                Observable.just(s).delay(800, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                comfirmpassword = s;
                                // This is an exact, case-sensitive comparison. s cannot be null
                                // here because Observable.just rejects null.
                                if (comfirmpassword.equals(password)) {
                                    PreferenceUtils.setString(getApplicationContext(), "password", comfirmpassword);
                                    PreferenceUtils.setBoolean(getApplicationContext(), "isSetPassword", true);
                                    // Fingerprint is enabled only when hardware is present and at
                                    // least one fingerprint is enrolled. Otherwise the flag is
                                    // written as false so that an earlier true cannot remain.
                                    if (isFromFinger) {
                                        if (fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
                                            PreferenceUtils.setBoolean(getApplicationContext(), "isSetFinger", true);
                                        }else {
                                            PreferenceUtils.setBoolean(getApplicationContext(), "isSetFinger", false);
                                        }
                                    }
                                    // PassWordActivity re-reads these preferences in its onResume,
                                    // so its switches reflect the new state once this screen
                                    // closes.
                                    finish();
                                } else {
                                    ToastUtils.showLong(R.string.LOCALSETTING_PASSWORD_WRONG);
                                    // The first-step password is kept, so the user retries only
                                    // the confirmation grid.
                                    mCheckPasswordEditText.setPassword("");
                                }
                            }
                        });

            }
        });
    }
    @Override
    public int getLayoutResId() {
        return R.layout.activity_input_pass_word;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setDrawable(this, getResources().getDrawable(R.drawable.shape_statusbar_bg, getTheme()));
        ButterKnife.bind(this);

        // ic_back is positive, so the title bar shows it as a back icon, which onClick handles.
        changeToolbar(getString(R.string.LOCALSETTING_PASSWORD_PROTECTINO_OPEN), R.drawable.ic_back);
        initView();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus returns to the grid of the step shown each time the window regains focus. This
        // includes the first time it is shown, after views exist.
        if (hasFocus) {
            (comfirmLayout.getVisibility() == View.VISIBLE ? mCheckPasswordEditText : mPasswdEditText).forceInputViewGetFocus();

        }
    }

    /**
     * The only bound click is the title icon, and it acts as back.
     */
    @OnClick({R.id.iv_title_menu})
    public void onClick(View v) {
        onBackPressed();
    }

}
