/*
 * Declares the callbacks a view implements to draw a current rate chart and to take rate chart
 * data, each as a FinanceChartData list, and to show one SignInfo.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.view;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.SignInfo;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.FinanceChartData;

import java.util.List;

public interface DepositCurrentRateViewInterface extends MultiBaseViewInterface {
    void showCurrentRateChart(List<FinanceChartData> list);

    void showRateChartData(List<FinanceChartData> list);

    void showSignInfo(SignInfo signInfo);
}
