/*
 * Sends a biometric feature setting to the server off the calling thread and returns the
 * SecurityEnhanceRequestResponseBase reply through the caller's callback. setFeature checks the
 * callback, then hands ThreadPoolFactory a lambda that runs doSetBiometricFeature. That method
 * builds a new CommonPayServer for the call.
 */
package com.huawei.pay.server.payapi.impl.biometricfeature;

import android.content.Context;

import com.huawei.pay.logic.biometric.securityenhance.SecurityEnhanceRequestResponseBase;
import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.biometricfeature.ISetBiometricFeature;
import com.huawei.pay.server.payapi.iface.biometricfeature.SetBiometricFeatureParams;
import com.huawei.pay.server.payapi.wallet.common.CommonPayServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class SetBiometricFeatureImpl implements ISetBiometricFeature {
    public static final String LOG_TAG = "SetBiometricFeatureImpl";

    @Override
    public boolean setFeature(Context context, SetBiometricFeatureParams params,
                              final IRequestCallback<SecurityEnhanceRequestResponseBase> callback) {
        // The worker calls the callback unconditionally, so a null one is refused with false and
        // no task is submitted.
        if (callback == null) {
            LogC.printLog(LOG_TAG, "callback is null in setBiometricFeature()", false);
            return false;
        }
        WalletRunnable runnable = () -> doSetBiometricFeature(params, context, callback);
        ThreadPoolFactory.executeByType(10030, LOG_TAG,
                "setBiometricFeature", runnable);
        // True means only that the task was submitted; the response reaches the callback later, on
        // the worker.
        return true;
    }

    private static void doSetBiometricFeature(SetBiometricFeatureParams params, Context context, IRequestCallback callback) {
        CommonPayServer commonPayServer = new CommonPayServer();
        SecurityEnhanceRequestResponseBase response = commonPayServer.setBiometricFeature(params, context);
        callback.onResult(response);
    }
}
