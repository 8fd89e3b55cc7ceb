/*
 * Reports a public key lookup outcome as an int together with the PubKeyDTO.
 */
package com.huawei.pay.ui.setting.realname.callback;

import com.huawei.pay.ui.setting.realname.response.GetServicePubKeyResponse;

public interface OnPublicKeyResultCallback {
    void onResult(int i, GetServicePubKeyResponse.PubKeyDTO pubKeyDTO);
}
