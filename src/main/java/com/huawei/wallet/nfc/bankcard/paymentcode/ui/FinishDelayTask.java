/*
 * Finishes the base activity and the current activity that BankCardCommonUtil reports, each only
 * when present, logging which one is closed.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;

public class FinishDelayTask implements Runnable {
    public void run() {
        if (BankCardCommonUtil.getCurrentBaseActivity() != null) {
            LogC.infoWithFlag("FinishDelayTask", "FinishDelayTask SwipeActivity", false);
            BankCardCommonUtil.getCurrentBaseActivity().finish();
        }
        // Checked on its own, so a missing base activity does not stop this one from finishing.
        if (BankCardCommonUtil.getCurrentActivity() != null) {
            LogC.infoWithFlag("FinishDelayTask", "FinishDelayTask PayCodeBigImageActivity", false);
            BankCardCommonUtil.getCurrentActivity().finish();
        }
    }
}
