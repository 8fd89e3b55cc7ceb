/*
 * Declares the callbacks a quarterly deposit profit screen implements: setup hooks, showing and
 * hiding a loading indicator, and rendering a DepositHistoryRecordResponse handed to it.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.quarter.view;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositHistoryRecordResponse;

public interface QuarterDepositProfitView extends MultiBaseViewInterface {
    void hideLoading();

    void initData();

    void initView();

    void showHistoryRecord(DepositHistoryRecordResponse response);

    void showLoading();
}
