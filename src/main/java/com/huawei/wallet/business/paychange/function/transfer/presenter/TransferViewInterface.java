/*
 * Declares view callbacks for the transfer screen: adding a card, reporting a failed request,
 * receiving bound cards and showing a default card.
 */
package com.huawei.wallet.business.paychange.function.transfer.presenter;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;

import java.util.List;

public interface TransferViewInterface {
    void addNewBankCard();

    void dealRequestFail(int i, String str, String str2);

    void getBindBankCardsSuccess(List<BindCardInfo> list);

    void showDefaultCard(BindCardInfo bindCardInfo);
}
