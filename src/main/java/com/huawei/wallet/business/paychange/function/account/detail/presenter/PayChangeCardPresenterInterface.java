/*
 * Contract for a presenter that starts checking a given card number.
 */
package com.huawei.wallet.business.paychange.function.account.detail.presenter;

public interface PayChangeCardPresenterInterface {
    void checkCard(String cardNo);
}
