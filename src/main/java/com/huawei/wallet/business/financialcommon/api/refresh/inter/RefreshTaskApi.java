/*
 * Contract for a card-list refresh task: it gives its name and type, says whether it can run and
 * whether it needs to, and supplies current, pending and validity-checked card lists.
 */
package com.huawei.wallet.business.financialcommon.api.refresh.inter;

import com.huawei.wallet.model.unicard.UniCardInfo;

import java.util.List;

public abstract interface RefreshTaskApi
{
    public abstract List<UniCardInfo> getCardInfoList();
    
    public abstract int getTaskType();
    
    public abstract String getTaskName();
    
    public abstract boolean isAvailable();
    
    public abstract boolean needsRefresh();
    
    public abstract boolean isCardListValid(List<UniCardInfo> cardList);
    
    public abstract List<UniCardInfo> getPendingCards();
}
