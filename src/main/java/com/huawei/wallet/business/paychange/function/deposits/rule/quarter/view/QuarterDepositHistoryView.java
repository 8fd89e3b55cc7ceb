/*
 * Declares the view callback through which a quarterly deposit history screen receives a list of
 * ExpectedIncomeSum entries to display.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.quarter.view;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.ExpectedIncomeSum;

import java.util.List;

public interface QuarterDepositHistoryView extends MultiBaseViewInterface {
    void showHistoryList(List<ExpectedIncomeSum> historyList);
}
