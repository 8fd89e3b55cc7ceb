/*
 * Callback for signing a card by one-time password, reporting OTP sent with an account id, sign
 * start, failure, and loaded promotion info.
 */
package com.huawei.petalpay.userapp.function.cardmanager.callback;

import com.huawei.petalpay.userapi.api.bindcard.PromotionBasicInfo;

public interface SignCardOtpCallback {
    void onOtpSent(String accountId);
    void onSignStart();
    void onSignFail(String errCode, String errMsg);
    void onPromotionInfoLoaded(PromotionBasicInfo basicInfo);
}
