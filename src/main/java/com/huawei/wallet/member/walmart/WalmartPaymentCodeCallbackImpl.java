/*
 * Routes a payment code outcome back into the manager. On success, the response and the swipe
 * result listener go to handleSuccessResponse. On failure, handleFailResponse is called. Both
 * paths log under event_01 first.
 */
package com.huawei.wallet.member.walmart;

import com.huawei.nfc.carrera.ui.swipe.listener.OnPaymentHandleResultListener;
import com.huawei.wallet.member.util.MemberLog;

public class WalmartPaymentCodeCallbackImpl implements WalmartPaymentCodeCallback {
    public static final String TAG = "WalmartPaymentCodeCallbackImpl";
    public OnPaymentHandleResultListener paymentListener;
    public WalmartPaymentCodeManager paymentManager;

    public WalmartPaymentCodeCallbackImpl(WalmartPaymentCodeManager walmartPaymentCodeManager, OnPaymentHandleResultListener onPaymentHandleResultListener) {
        this.paymentListener = onPaymentHandleResultListener;
        this.paymentManager = walmartPaymentCodeManager;
    }

    @Override // com.huawei.wallet.member.walmart.WalmartPaymentCodeCallback
    public void onPaymentCodeSuccess(WalmartPaymentCodeResponse walmartPaymentCodeResponse) {
        MemberLog.logInfo(TAG, "event_01", "onPaymentCodeRequestSuccess");
        // Success needs the response, the listener and the manager all non-null. If any one is
        // null, the outcome is only logged as an error and nothing reaches the manager.
        if (walmartPaymentCodeResponse == null || this.paymentListener == null || this.paymentManager == null) {
            MemberLog.logError(TAG, "event_01", "onPaymentCodeRequestSuccess, invalid param");
        } else {
            this.paymentManager.handleSuccessResponse(walmartPaymentCodeResponse, this.paymentListener);
        }
    }

    @Override // com.huawei.wallet.member.walmart.WalmartPaymentCodeCallback
    public void onPaymentCodeError(String str, String str2) {
        MemberLog.logError(TAG, "event_01", "onPaymentCodeRequestError, code:" + str + ", desc:" + str2);
        // The error code and description are only logged, because the manager's failure handler
        // takes no arguments.
        if (this.paymentManager != null) {
            this.paymentManager.handleFailResponse();
        }
    }
}
