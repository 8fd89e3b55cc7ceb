/*
 * Receives the identity verification response; VerifyIdentifyTask always passes a non-null object,
 * even on failure.
 */
package com.huawei.pay.ui.setting.realname.callback;

import com.huawei.pay.ui.setting.realname.response.VerifyIdentityResponse;

public interface OnVerifyIdentifyCallback {
    void onResponse(VerifyIdentityResponse verifyIdentityResponse);
}
