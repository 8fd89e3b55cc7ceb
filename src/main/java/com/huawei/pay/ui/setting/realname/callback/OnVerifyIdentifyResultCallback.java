/*
 * Reports an identity verification outcome as an int, two strings and the full
 * VerifyIdentityResponse.
 */
package com.huawei.pay.ui.setting.realname.callback;

import com.huawei.pay.ui.setting.realname.response.VerifyIdentityResponse;

public interface OnVerifyIdentifyResultCallback {
    void onResult(int i, String str, String str2, VerifyIdentityResponse verifyIdentityResponse);
}
