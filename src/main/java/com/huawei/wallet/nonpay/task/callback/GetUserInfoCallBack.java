/*
 * Receives an integer result code and a parsed user info response.
 */
package com.huawei.wallet.nonpay.task.callback;

import com.huawei.nfc.response.nonpay.GetUserInfoResponse;

public interface GetUserInfoCallBack {
    void onResponse(int paramInt, GetUserInfoResponse paramGetUserInfoResponse);
}
