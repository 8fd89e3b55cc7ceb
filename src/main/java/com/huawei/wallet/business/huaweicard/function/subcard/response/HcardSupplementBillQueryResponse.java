/*
 * Carries the result of the supplementary-card bill query: two integer totals and a list of
 * TradeInfo records. Each value is stored by its setter and read back unchanged by its getter,
 * with no checks or conversion.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.bill.common.TradeInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class HcardSupplementBillQueryResponse extends HuaweiCardBaseResponse {
    /**
     * The totals are primitive ints, so a total that is never set reads as 0 and looks the same as
     * a real zero; no unit is stated here.
     */
    private int totalAmt;

    private int totalCashBack;

    /**
     * Null until setTradeInfos is called; the getter returns the stored reference itself, so
     * changes a caller makes to that list show up here too.
     */
    private List<TradeInfo> tradeInfos;

    public int getTotalAmt() {
        return this.totalAmt;
    }

    public int getTotalCashBack() {
        return this.totalCashBack;
    }

    public List<TradeInfo> getTradeInfos() {
        return this.tradeInfos;
    }

    public void setTotalAmt(int totalAmt) {
        this.totalAmt = totalAmt;
    }

    public void setTotalCashBack(int totalCashBack) {
        this.totalCashBack = totalCashBack;
    }

    public void setTradeInfos(List<TradeInfo> tradeInfos) {
        this.tradeInfos = tradeInfos;
    }
}
