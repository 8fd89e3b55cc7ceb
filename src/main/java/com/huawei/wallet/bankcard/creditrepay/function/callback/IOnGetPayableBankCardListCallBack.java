/*
 * Callback contract for a caller that supplies the payable bank card list and a default bank card.
 */
package com.huawei.wallet.bankcard.creditrepay.function.callback;

import com.huawei.wallet.model.unicard.UniCardInfo;

import java.util.List;

public interface IOnGetPayableBankCardListCallBack
{
    /**
     * 返回所有可支付的银行卡列表
     */
    public List<UniCardInfo> onGetPayableBankList();

    /**
     * 返回默认银行卡
     */
    public UniCardInfo onGetDefaultBankCard();
}
