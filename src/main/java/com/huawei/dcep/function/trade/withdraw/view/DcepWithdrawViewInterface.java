package com.huawei.dcep.function.trade.withdraw.view;

import com.huawei.dcep.function.trade.recharge.view.DcepExchangeViewInterface;

/**
 * What the withdraw presenter tells its screen, besides the exchange callbacks: the outcome, the
 * balance that may be withdrawn and an unused wallet.
 */
public interface DcepWithdrawViewInterface extends DcepExchangeViewInterface {
    void withdrawSuccess();

    void withdrawFail(String errorCode, String errorMessage);

    void showBalance(String balance);

    void showWalletUnused();
}
