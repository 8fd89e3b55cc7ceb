/*
 * Declares the two queries a loan product presenter runs: products and account.
 */
package com.huawei.wallet.business.paychange.function.loan.presenter;

public interface CoinLoanProductQueryPresenterInterface {
    void queryLoanProducts();

    void queryPayChangeAccount();
}
