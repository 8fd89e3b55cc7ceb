/*
 * Sends a payment code reply to the manager. Result code "00" counts as success and the whole
 * response is passed on. Any other code is logged with its message and shown as a failure. Without
 * a manager the reply is only logged.
 */
package com.huawei.wallet.member.silvermerchant;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.member.util.MemberLog;

public class SilverMerchantPaymentCodeCallbackImpl implements SilverMerchantPaymentCodeCallback {
    public static final String LOG_TAG = SilverMerchantPaymentCodeCallbackImpl.class.getSimpleName();
    public SilverMerchantPaymentCodeManager paymentCodeManager;

    public SilverMerchantPaymentCodeCallbackImpl(SilverMerchantPaymentCodeManager paymentCodeManager) {
        this.paymentCodeManager = paymentCodeManager;
    }

    @Override
    public void onPaymentCodeResult(@NonNull SilverMerchantPaymentCodeResponse response) {
        LogC.info(LOG_TAG, "onPaymentCodeCallback, code:" + response.getResultCode());
        if (this.paymentCodeManager == null) {
            MemberLog.logWarning(LOG_TAG, "event_02", "onPaymentCodeCallback invalid param");
        } else if (TextUtils.equals("00", response.getResultCode())) {
            this.paymentCodeManager.handleSuccessResponse(response);
        } else {
            MemberLog.logWarning(LOG_TAG, "event_02", "onPaymentCodeCallback, errorCode:" + response.getResultCode() + ", errorDesc:" + response.getMsg());
            this.paymentCodeManager.handleFailResponse();
        }
    }
}
