/*
 * Callbacks through which the fund detail presenter returns query results to FundDetailActivity,
 * which applies most of them to its views on the main thread.
 */
package com.huawei.wallet.business.paychange.function.finance.ui;

import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;
import com.huawei.wallet.business.paychange.function.finance.common.financechart.FinanceChartData;
import com.huawei.wallet.business.paychange.function.finance.reponse.MFundInfo;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryFinanceAccountResponse;
import com.huawei.wallet.business.paychange.function.finance.reponse.QueryFinanceListResponse;

import java.util.List;

public interface FundDetailViewInterface extends MultiBaseViewInterface {
    void onFundAccountQueried(QueryFinanceAccountResponse response);

    void onFundAccountQueryFail(String str);

    void hideFundEntries();

    /**
     * fundCount decides whether the change-fund row is shown; the response is consulted only when
     * the count is 1.
     */
    void onFundListQueried(int fundCount, QueryFinanceListResponse response);

    void onFundDetailQueried(MFundInfo tmEntity, List<FinanceChartData> annualYieldInfos, List<FinanceChartData> millionYieldInfos);
}
