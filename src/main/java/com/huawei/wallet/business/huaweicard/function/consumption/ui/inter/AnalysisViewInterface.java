/*
 * Declares the callbacks a consumption analysis view implements to render results: statistics
 * grouped by merchant type, daily consumption entries, a list of trades, an error message, a
 * no-records state and a loading state. Lists arrive as ArrayList instances.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.ui.inter;

import com.huawei.wallet.business.huaweicard.function.bill.common.TradeInfo;
import com.huawei.wallet.business.huaweicard.function.consumption.model.DailyConsumption;
import com.huawei.wallet.business.huaweicard.function.consumption.model.StatsDataByMerchantType;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

import java.util.ArrayList;

public interface AnalysisViewInterface extends IBaseView {
    void showLoading();

    void showMerchantStats(ArrayList<StatsDataByMerchantType> statsDataByMerchantTypes);

    void showError(String message);

    void showDailyConsumption(ArrayList<DailyConsumption> dailyConsumptionRes);

    void showNoRecords();

    void showTradeList(ArrayList<TradeInfo> tradeInfos);
}
