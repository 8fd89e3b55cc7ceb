/*
 * Receives the public key response; PublicKeyTask always passes a non-null object, even on
 * failure.
 */
package com.huawei.pay.ui.setting.realname.callback;

import com.huawei.pay.ui.setting.realname.response.GetServicePubKeyResponse;

public interface OnPublicKeyCallback {
    void onResponse(GetServicePubKeyResponse getServicePubKeyResponse);
}
