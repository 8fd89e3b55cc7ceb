/*
 * Wraps one downloaded pass so a WalletRunnable executor can process it: the constructor stores
 * the pass type id, the pass data and the operator, and run() hands the first two to the
 * operator's processDownloadedPass. Nothing is checked in the constructor, so a null operator
 * fails only when run() executes.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship;

import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.templatepass.PassServerDealOperator;

public class GetPassRunnable implements WalletRunnable {
    public PassServerDealOperator passServerDealOperator;
    public PassDataInfo passDataInfo;
    public String passTypeId;

    public GetPassRunnable(String passTypeId, PassServerDealOperator passServerDealOperator, PassDataInfo passDataInfo) {
        this.passServerDealOperator = passServerDealOperator;
        this.passDataInfo = passDataInfo;
        this.passTypeId = passTypeId;
    }

    @Override
    public void run() {
        this.passServerDealOperator.processDownloadedPass(this.passTypeId, this.passDataInfo);
    }
}
