/*
 * Refresh task for non-pay cards with default flag 2. It runs only when the user is logged in and
 * combination mode is off, the opposite mode check of CombinationServerTask, and it updates the
 * cards as a side effect without returning a list.
 */
package com.huawei.wallet.bankcard.refresh.task;

import com.huawei.wallet.business.financialcommon.api.refresh.task.BaseRefreshTask;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nonpay.operate.NonPayOperate;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.List;

public class NonPaySysCardTask extends BaseRefreshTask {
    public NonPaySysCardTask() {
        super("bankcard_nonPay", 2);
    }

    public NonPaySysCardTask(int taskFlag) {
        super("bankcard_nonPay", taskFlag);
    }

    @Override
    public List<UniCardInfo> getCardInfoList() {
        return null;
    }

    @Override
    public boolean needsRefresh() {
        return AccountComonUtil.isLoggedIn() && !CommonUtil.isCombinationMode();
    }

    @Override
    public boolean isAvailable() {
        // Never reports itself as mid-refresh, and always accepts the list.
        return false;
    }

    @Override
    public boolean isCardListValid(List<UniCardInfo> list) {
        return true;
    }

    @Override
    public List<UniCardInfo> getPendingCards() {
        // Passes false to updateNonPayCards; the method's own null return means this task supplies
        // no cards.
        NonPayOperate.updateNonPayCards(this.context, false);
        return null;
    }
}
