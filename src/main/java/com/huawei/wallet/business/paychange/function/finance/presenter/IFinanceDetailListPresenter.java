/*
 * Declares loading a detail list by device id and query type, plus a refresh.
 */
package com.huawei.wallet.business.paychange.function.finance.presenter;

public interface IFinanceDetailListPresenter {
    void loadDetailList(String deviceId, String queryType);

    void refreshDetailList();
}
