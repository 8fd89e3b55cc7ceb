/*
 * Declares switching to another fund at a list position, confirming the switch, and showing a
 * switch error.
 */
package com.huawei.wallet.business.paychange.function.finance.presenter;

import com.huawei.wallet.business.paychange.function.finance.reponse.MFundInfo;

public interface IFinanceSwitchPresenter {
    void confirmSwitch();

    void showSwitchError(int errorCode, String message);

    void switchFund(MFundInfo fundInfo, String deviceId, int position);
}
