/*
 * Wraps one addAccessCardPass call so it can be handed to any thread or executor; the three values
 * are fixed at construction and passed through unchanged when run executes.
 */
package com.huawei.wallet.base.pass.logic.trusteeship;

import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.templatepass.PassServerDealOperator;

public class GetPassRunnable implements Runnable {
    private String accessPathID;
    private PassDataInfo passDataInfo;
    private PassServerDealOperator passServerDealOperator;

    /**
     * Package-private, so only code in this package can create one.
     */
    GetPassRunnable(String accessPathID, PassServerDealOperator passServerDealOperator, PassDataInfo passDataInfo) {
        this.passServerDealOperator = passServerDealOperator;
        this.passDataInfo = passDataInfo;
        this.accessPathID = accessPathID;
    }

    @Override
    public void run() {
        this.passServerDealOperator.addAccessCardPass(this.accessPathID, this.passDataInfo);
    }
}
