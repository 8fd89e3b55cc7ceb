package com.huawei.wallet.bankcard.uprealname.presenter.inter;

/**
 * Checks the UnionPay real-name status and the account authorization status.
 */
public interface IPresenterUPRealNameCheck {
    void checkRealNameStatus();

    void checkAccountAuthStatus();
}
