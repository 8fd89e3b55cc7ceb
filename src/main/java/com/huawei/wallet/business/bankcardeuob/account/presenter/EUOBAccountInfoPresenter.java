/*
 * Declares what an account detail screen asks of its presenter: setting or removing a default
 * account, reading stored accounts and starting the payment-password check.
 */
package com.huawei.wallet.business.bankcardeuob.account.presenter;

import com.huawei.wallet.business.bankcardeuob.api.db.EuobDBAccountInfo;

import java.util.List;

public interface EUOBAccountInfoPresenter{
    void setDefaultAccount(String cardId);

    void checkPasswordOnUiThread();

    List<EuobDBAccountInfo> getAccountList();

    void removeAccount(String cardId, boolean isDefault);

    EuobDBAccountInfo getAccountInfo(String cardId);
}
