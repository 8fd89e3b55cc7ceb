/*
 * Declares one history query, which QuarterDepositHistoryPresenter implements.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.quarter.presenter;

public interface QuarterDepositHistoryInterface {
    void queryHistory(String str, String str2, int i);
}
