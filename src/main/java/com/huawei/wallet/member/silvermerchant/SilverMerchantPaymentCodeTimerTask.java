/*
 * A TimerTask that, each time its timer fires, calls openPaymentCode on the manager given at
 * construction; with a null manager, each run only logs.
 */
package com.huawei.wallet.member.silvermerchant;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.TimerTask;

class SilverMerchantPaymentCodeTimerTask extends TimerTask {

    public static final String logTag = SilverMerchantPaymentCodeTimerTask.class.getSimpleName();

    public final SilverMerchantPaymentCodeManager manager;

    public SilverMerchantPaymentCodeTimerTask(SilverMerchantPaymentCodeManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        LogC.info(logTag, "SilverMerchantPaymentCodeTimerTask run");
        if (manager != null) {
            manager.openPaymentCode();
        }
    }
}
