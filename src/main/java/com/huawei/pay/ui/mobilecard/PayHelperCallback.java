package com.huawei.pay.ui.mobilecard;

import com.huawei.pay.core.task.callback.PayCallback;
import com.huawei.pay.util.PayLog;

/**
 * Hands the mobile-card payment's outcome to its screen by return code (as GameCardPayCallback
 * does for game cards): errors to handleResultCode, a failed request to onPayAborted, a result to
 * onPayFinished(0). The dialogs stay with the base screen.
 */
public class PayHelperCallback implements PayCallback {
    private final MobileCardInfoActivity activity;

    public PayHelperCallback(MobileCardInfoActivity activity) {
        this.activity = activity;
    }

    private static int toCode(String returnCode) {
        try {
            return Integer.parseInt(returnCode);
        } catch (NumberFormatException e) {
            PayLog.error("mobile card pay: return code is not a number");
            return -1;
        }
    }

    @Override
    public boolean handlePayError(String returnCode) {
        activity.handleResultCode(toCode(returnCode));
        return false;
    }

    @Override
    public void onPayError(String returnCode) {
        activity.onPayAborted(toCode(returnCode));
    }

    @Override
    public boolean handleQueryError(String errorCode) {
        activity.handleResultCode(toCode(errorCode));
        return false;
    }

    @Override
    public void onQueryFailed() {
        activity.onPayAborted(-1);
    }

    @Override
    public boolean handlePayResult(boolean blUserPayData) {
        activity.onPayFinished(0);
        return false;
    }
}
