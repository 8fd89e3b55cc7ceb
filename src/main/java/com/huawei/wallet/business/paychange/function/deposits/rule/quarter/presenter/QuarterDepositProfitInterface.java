/*
 * Declares one profit query, which QuarterDepositProfitPresenter implements.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.quarter.presenter;

public interface QuarterDepositProfitInterface {
    void queryProfit(String str, String str2, int i, String str3);
}
