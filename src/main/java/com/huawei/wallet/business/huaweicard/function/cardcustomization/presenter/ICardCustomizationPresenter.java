/*
 * Declares the presenter contract for account number switching: recommending a number, checking
 * one, and applying, confirming and querying the switch. recommendAccountNumber takes no arguments
 * and confirmAccountSwitch takes a full request; the rest take a token.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.presenter;

import com.huawei.wallet.business.huaweicard.function.cardcustomization.request.AccountSwitchConfirmRequest;
import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;

public interface ICardCustomizationPresenter extends IBasePresenter {
    void recommendAccountNumber();

    void checkAccountNumber(String token, String num);

    void confirmAccountSwitch(AccountSwitchConfirmRequest accountSwitchConfirmRequest);

    void applyAccountSwitch(String token, String first, String second);

    void queryAccountSwitch(String token);
}
