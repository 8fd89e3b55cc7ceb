/*
 * Contract for syncing, listing and removing cards against the server list, implemented by
 * SyncCardListManager.
 */
package com.huawei.wallet.business.bancomat.manager.inter;

import com.huawei.wallet.business.bancomat.model.bean.AppCardInfo;

import java.util.List;

public interface ISyncCardList {
    void syncCardListFromServer();

    List<AppCardInfo> queryCardListFromServer();

    boolean removeAllCards();
}
