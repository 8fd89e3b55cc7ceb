/*
 * Declares setFeature, which takes a context and SetBiometricFeatureParams; its callback is typed
 * to SecurityEnhanceRequestResponseBase, not SetBiometricFeatureResponse.
 */
package com.huawei.pay.server.payapi.iface.biometricfeature;

import android.content.Context;

import com.huawei.pay.logic.biometric.securityenhance.SecurityEnhanceRequestResponseBase;
import com.huawei.pay.server.payapi.iface.IRequestCallback;

public interface ISetBiometricFeature {
    boolean setFeature(Context context, SetBiometricFeatureParams setBiometricFeatureParams, IRequestCallback<SecurityEnhanceRequestResponseBase> requestCallback);
}
