/*
 * Presenter actions for requesting a verification code and then submitting the code the user
 * entered.
 */
package com.huawei.wallet.business.bankcardumps.nopay.presenter.inter;

public interface IApplyCardPresenter {
    void sendVerifyCode();

    void submitVerifyCode(String verifyCode);
}
