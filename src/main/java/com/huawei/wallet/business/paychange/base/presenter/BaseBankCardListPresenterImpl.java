/*
 * Callback contract for reacting when the user picks a bank card.
 */
package com.huawei.wallet.business.paychange.base.presenter;

public interface BaseBankCardListPresenterImpl {

    void onBankCardSelected(String bankId6, String cardno, String bodyType);
}
