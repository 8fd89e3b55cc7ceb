/*
 * Wraps one call that adds a pass for an access card id through PassServerDealOperator, so that
 * the call can be passed to a thread or executor as a Runnable.
 */
package com.huawei.wallet.pass.ticket.web;

import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.templatepass.PassServerDealOperator;

public class GetPassRunnable implements Runnable {

    private PassServerDealOperator passServerDealOperator;

    private PassDataInfo passDataInfo;

    private String accessCardId;

    public GetPassRunnable(String accessCardId, PassServerDealOperator passServerDealOperator, PassDataInfo passDataInfo) {
        this.passServerDealOperator = passServerDealOperator;
        this.passDataInfo = passDataInfo;
        this.accessCardId = accessCardId;
    }

    @Override
    public void run() {
        passServerDealOperator.addAccessCardPass(accessCardId, passDataInfo);
    }
}
