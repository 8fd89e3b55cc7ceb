package com.huawei.pay.ui;

import com.huawei.pay.core.task.callback.PayCallback;
import com.huawei.pay.util.PayLog;

/**
 * The checkout's direct-channel and card pay: errors and results go to CommonBaseActivity's own
 * dialogs and result page; a failed pay request brings the pay detail page back for another try.
 */
class ChannelPayListener implements PayCallback {
    private final PayActivity activity;

    ChannelPayListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handlePayError(String returnCode) {
        return false;
    }

    @Override
    public void onPayError(String returnCode) {
        PayLog.info("channel pay error " + returnCode, false);
        activity.showPayDetailView();
    }

    @Override
    public boolean handleQueryError(String errorCode) {
        return false;
    }

    @Override
    public void onQueryFailed() {
        PayLog.info("channel pay query failed", false);
    }

    @Override
    public boolean handlePayResult(boolean blUserPayData) {
        return false;
    }
}
