/*
 * Timer task for the manager's 60-second loop; each run calls openPaymentCode, which cancels this
 * task's own timer before requesting a new code.
 */
package com.huawei.wallet.member.walmart;

import java.util.TimerTask;

class WalmartPaymentCodeTimerTask extends TimerTask {

    public WalmartPaymentCodeManager walmartPaymentCodeManager;

    public WalmartPaymentCodeTimerTask(WalmartPaymentCodeManager member) {
        this.walmartPaymentCodeManager = member;
    }

    @Override
    public void run() {
        walmartPaymentCodeManager.openPaymentCode();
    }
}
