/*
 * Lists the calls a presenter makes on the main cashback screen: switching it between loading,
 * empty and refreshed states, enabling withdrawal, and handing it period and total query
 * responses, reward info, statistics, trade records and withdrawal records. Implementations decide
 * how each result is shown.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.ui.inter;

import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackStatInfo;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackTradeInfo;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackWithDrawInfo;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackPeiodQueryResponse;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackTotalQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

import java.util.List;

public interface CashBackMainInterface extends IBaseView {
    void setWithdrawEnabled(boolean enabled);

    void showEmptyState();

    void showLoading();

    void showPeriodQueryResult(CashBackPeiodQueryResponse cashBackPeiodQueryResponse, String str);

    void showRefreshComplete();

    void showRewardResult(int i, RewardInfo rewardInfo);

    void showStatList(List<CashBackStatInfo> list);

    void showToast(int i);

    void showTotalQueryResult(CashBackTotalQueryResponse cashBackTotalQueryResponse);

    void showTradeRecords(List<CashBackTradeInfo> list);

    void showWithdrawRecords(List<CashBackWithDrawInfo> list);
}
