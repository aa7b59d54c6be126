package com.dallatia.camviewplus.utils;

import android.content.Context;

import androidx.biometric.BiometricManager;

public class BiometricUtils {

    /** Whether the phone can check a fingerprint (or other biometric) that the user has enrolled. */
    public static boolean isBiometricAvailable(Context context) {
        return BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                == BiometricManager.BIOMETRIC_SUCCESS;
    }
}
