/*
 * Contract for a presenter that shows the detail page's account status.
 */
package com.huawei.wallet.business.paychange.function.account.detail.presenter;

public interface PaychangeDetailPresenterInterface {
    void showDifferentStatus(boolean isMoreBank);
}
