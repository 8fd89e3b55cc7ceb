package com.huawei.wallet.pass.ticket.common.web;

import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.templatepass.PassServerDealOperator;

/**
 * Wraps one processDownloadedPass call so it can be handed to a thread pool. The result reaches the operator's
 * own callback, not run(); passId here is whatever the caller supplies.
 */
public class GetPassRunnable implements Runnable {
    public String passId;

    public PassDataInfo passDataInfo;

    public PassServerDealOperator dealOperator;

    public GetPassRunnable(String passId, PassServerDealOperator dealOperator, PassDataInfo passDataInfo) {
        this.dealOperator = dealOperator;
        this.passDataInfo = passDataInfo;
        this.passId = passId;
    }

    @Override
    public void run() {
        dealOperator.processDownloadedPass(passId, passDataInfo);
    }
}
