/*
 * Wraps BiometricManager.canAuthenticate for weak biometrics and reads the status two ways.
 * Hardware counts as present unless the status says no hardware or hardware unavailable, and
 * fingerprints count as enrolled only when authentication is possible right now. Each call asks
 * BiometricManager again, and nothing is cached.
 */
package com.dallatia.camviewplus.local.biometric;

import android.content.Context;

import androidx.biometric.BiometricManager;

/** Fingerprint checks, answered by androidx.biometric for weak (class 2) biometrics. */
public class FingerprintHelper {
    private final BiometricManager mManager;

    private FingerprintHelper(Context context) {
        mManager = BiometricManager.from(context);
    }

    public static FingerprintHelper from(Context context) {
        return new FingerprintHelper(context);
    }

    private int status() {
        return mManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK);
    }

    public boolean isHardwareDetected() {
        int status = status();
        // Statuses such as none enrolled or a required security update still count as hardware
        // present.
        return status != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE && status != BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE;
    }

    public boolean hasEnrolledFingerprints() {
        return status() == BiometricManager.BIOMETRIC_SUCCESS;
    }
}
