/*
 * Refresh task that produces no cards itself: when the user is logged in and combination mode is
 * on, it only asks the combination card list manager to refresh the server-side list, with default
 * task flag 1.
 */
package com.huawei.wallet.bankcard.refresh.task;

import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.business.financialcommon.api.refresh.task.BaseRefreshTask;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.List;

public class CombinationServerTask extends BaseRefreshTask {
    public CombinationServerTask() {
        super("bankcard_combinationServer", 1);
    }

    public CombinationServerTask(int taskFlag) {
        super("bankcard_combinationServer", taskFlag);
    }

    @Override
    public List<UniCardInfo> getCardInfoList() {
        // No local list is kept, so there is nothing to return.
        return null;
    }

    @Override
    public boolean needsRefresh() {
        return AccountComonUtil.isLoggedIn() && CommonUtil.isCombinationMode();
    }

    @Override
    public boolean isAvailable() {
        // Never reports itself as mid-refresh.
        return false;
    }

    @Override
    public boolean isCardListValid(List<UniCardInfo> list) {
        // Always true, so any list passed in is accepted.
        return true;
    }

    @Override
    public List<UniCardInfo> getPendingCards() {
        // The refresh is a side effect only; the null return means no cards come from this task.
        CombinationBankCardListManager.getInstance().refreshServerCardList();
        return null;
    }
}
