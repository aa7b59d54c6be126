/*
 * Shows a title bar and opens a BiometricPrompt at once, accepting weak (class 2) biometrics.
 * Success sets RESULT_OK and closes. Any authentication error, including the "use password" button
 * and a cancel, closes without setting a result, so the caller receives RESULT_CANCELED. A
 * fingerprint that is not recognised triggers neither callback, so the prompt stays open for
 * another try.
 */
package com.dallatia.camviewplus.local;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.dallatia.camviewplus.R;
import com.dallatia.camviewplus.base.BaseActivity;

import statusbar.StatusBarHelper;

/**
 * Unlocks the app with a fingerprint when MainActivity starts it: RESULT_OK on success. The
 * prompt's password button or a cancel closes it without, and MainActivity then asks for the
 * password.
 */
public class FingerPasswdActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.about_title_bar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setDrawable(this, getResources().getDrawable(R.drawable.shape_statusbar_bg, getTheme()));
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.LOCALSETTING_FINGERPRINT);
        findViewById(R.id.iv_title_menu).setVisibility(View.GONE);
        // With BIOMETRIC_WEAK as the only authenticator, androidx.biometric requires negative
        // button text, and build() throws without it.
        BiometricPrompt.PromptInfo info = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.LOCALSETTING_FINGERPRINT))
                .setNegativeButtonText(getString(R.string.LOCALSETTING_USE_PASSWORD))
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                .build();
        new BiometricPrompt(this, ContextCompat.getMainExecutor(this), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                // errorCode is not checked, so every error, whatever its cause, ends the activity
                // the same way.
                finish();
            }
        }).authenticate(info);
    }
}
