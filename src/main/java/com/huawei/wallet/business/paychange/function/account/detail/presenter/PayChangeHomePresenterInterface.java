/*
 * Contract for a presenter that starts the bank list query.
 */
package com.huawei.wallet.business.paychange.function.account.detail.presenter;

public interface PayChangeHomePresenterInterface {
    void queryBankList();
}
