/*
 * Contract for a presenter that queries an account from two string arguments.
 */
package com.huawei.wallet.business.paychange.function.account.detail.presenter;

public interface QueryPayChangeAccountInterface {
    void queryAccount(String first, String second);
}
