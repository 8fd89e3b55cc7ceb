/*
 * Callback that receives a loaded bank card list together with a tag chosen by the caller.
 */
package com.huawei.wallet.business.financialcommon.api.refresh.inter;

import com.huawei.wallet.model.unicard.UniCardInfo;

import java.util.List;

public  interface  BankCardListInfoListener
{
    void onBankCardListLoaded(String tag, List<UniCardInfo> cardList);
}
