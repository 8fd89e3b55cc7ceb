/*
 * Declares presenter calls for checking a card number's eligibility and installing an app by
 * package name.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.presenter.inter;

public interface IMcInputCardNumPresenter {
    void checkEligibility(String cardNumber, String cardInfo);

    void downLoadAndInstallApp(String packageName);
}
