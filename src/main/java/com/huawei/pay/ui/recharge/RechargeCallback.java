package com.huawei.pay.ui.recharge;

import com.huawei.pay.core.task.callback.PayCallback;

/**
 * The bank recharge's pay outcome: the screen takes over nothing, so the base screen shows the
 * error dialogs and the result page.
 */
public class RechargeCallback implements PayCallback {
    private final BankRechargeActivity activity;

    public RechargeCallback(BankRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handlePayError(String returnCode) {
        return false;
    }

    @Override
    public void onPayError(String returnCode) {
        activity.cancelProgress();
    }

    @Override
    public boolean handleQueryError(String errorCode) {
        return false;
    }

    @Override
    public void onQueryFailed() {
        activity.cancelProgress();
    }

    @Override
    public boolean handlePayResult(boolean blUserPayData) {
        return false;
    }
}
