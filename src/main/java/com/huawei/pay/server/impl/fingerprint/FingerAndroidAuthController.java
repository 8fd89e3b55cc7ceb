/*
 * Starts and cancels a fingerprint scan through FingerprintManagerCompat, binding the scan to a
 * Signature prepared for the current account's user id. Results, including the CryptoObject that
 * wraps that signature, go to the AuthenticationCallback given at construction. authenticate
 * creates the CancellationSignal that cancel later uses and clears.
 */
package com.huawei.pay.server.impl.fingerprint;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.huawei.pay.logic.hccm.PayHccmRequestManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;

import java.security.Signature;

public class FingerAndroidAuthController {
    public static final String TAG = "FingerAndroidAuthController";
    public FingerprintManagerCompat.AuthenticationCallback authCallback;
    public CancellationSignal cancellationSignal;
    public FingerprintManagerCompat fingerprintManager;

    @SuppressLint({"MissingPermission"})
    @TargetApi(23)
    public FingerAndroidAuthController(Context context, FingerprintManagerCompat.AuthenticationCallback authCallback) {
        this.authCallback = authCallback;
        this.fingerprintManager = FingerprintManagerCompat.from(context);
    }

    public void authenticate() {
        // The signature is requested before the hardware check, so it is fetched even when no scan
        // starts.
        Signature signature = PayHccmRequestManager.getInstance().signatureInit(AccountManager.getInstance().getUserId2());
        // A live signal is reused; a new one is made only when none exists or the previous one was
        // cancelled.
        if (this.cancellationSignal == null || this.cancellationSignal.isCanceled()) {
            this.cancellationSignal = new CancellationSignal();
        }
        // Without fingerprint hardware or an enrolled finger the method only logs the two checks,
        // and the callback receives nothing.
        if (!this.fingerprintManager.isHardwareDetected() || !this.fingerprintManager.hasEnrolledFingerprints()) {
            LogC.info(TAG, "fingerprintManagerCompat.isHardwareDetected() = " + this.fingerprintManager.isHardwareDetected() + "fingerprintManagerCompat.hasEnrolledFingerprints()= " + this.fingerprintManager.hasEnrolledFingerprints(), false);
        } else {
            // Flags are 0 and no handler is passed; outcomes reach authCallback.
            this.fingerprintManager.authenticate(new FingerprintManagerCompat.CryptoObject(signature), 0, this.cancellationSignal, this.authCallback, null);
        }
    }

    public void cancel() {
        // Cancels the signal that authenticate created and drops it, so the next authenticate
        // builds a fresh one.
        this.cancellationSignal.cancel();
        this.cancellationSignal = null;
    }
}
