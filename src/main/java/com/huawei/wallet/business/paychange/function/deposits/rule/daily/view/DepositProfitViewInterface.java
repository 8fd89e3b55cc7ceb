/*
 * Declares the callbacks a view implements to draw a profit chart from a FinanceChartData list and
 * to show a list of SignInfo entries.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.view;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.SignInfo;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.FinanceChartData;

import java.util.List;

public interface DepositProfitViewInterface extends MultiBaseViewInterface {
    void showProfitChart(List<FinanceChartData> list);

    void showSignInfoList(List<SignInfo> list);
}
