/*
 * View contract for the balance detail screen: on top of the base view methods, it adds one
 * callback that receives a list of monthly trade records to show.
 */
package com.huawei.petalpay.userapp.function.detail.ui;

import com.huawei.petalpay.userapp.function.billdetails.bean.PetalPayMonthlyTradeInfo;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

import java.util.List;

public interface BalanceDetailView extends IBaseView {

    /**
     * 展示月度交易数据
     *
     * @param petalPayMonthlyTradeInfoList List<PetalPayMonthlyTradeInfo>
     */
    void showMonthlyTrades(List<PetalPayMonthlyTradeInfo> petalPayMonthlyTradeInfoList);
}
