/*
 * Adds the repayment screen's own state to the base view: init parameters, the chosen credit card,
 * amount, payable bank cards, the selected card and a process prefix. It also exposes a
 * fingerprint-password flag that callers both read and set.
 */
package com.huawei.wallet.bankcard.creditrepay.function.repay.view;

import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.server.payapi.impl.consumerinfo.UpdateFp2Server;
import com.huawei.wallet.bankcard.creditrepay.function.cardmanager.cardquery.mode.UserCreditCards;
import com.huawei.wallet.model.unicard.UniCardInfo;

import java.util.List;

public abstract interface IRepaymentView
        extends IBaseRepaymentView
{
    public abstract InitParams getInitParams();

    public abstract UserCreditCards getCreditCardInfo();

    public abstract String getAmount();

    public abstract List<UniCardInfo> getPayableBankCardList();

    public abstract UniCardInfo getUniCardInfo();

    public abstract String getProcessPrefix();

    /**
     * Returns an UpdateFp2Server object supplied by the view.
     */
    public abstract UpdateFp2Server toGetMserver();

    public abstract boolean isFingerPassWord();

    public abstract void setInitParams(InitParams params);

    public abstract void setIsFingerPassword(boolean isFingerPassWord);
}
