/*
 * Holds three time strings for a plan: the transfer-in time, the first interest calculation time
 * and the first payout time. They are stored as given, with no parsing and no check on their
 * order.
 */
package com.huawei.wallet.business.huaweicard.function.financing.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class FinancialPlan {

    /**
     * 第一次打款时间
     */
    private String firstReceiveProfitTime;

    /**
     * 期初第一次计息时间
     */
    private String firstcalcProfitTime;

    /**
     * 转入时间
     */
    private String transferTime;

    public String getFirstReceiveProfitTime() {
        return firstReceiveProfitTime;
    }

    /**
     * Returns the string unparsed; null until set.
     */
    public String getFirstcalcProfitTime() {
        return firstcalcProfitTime;
    }

    public String getTransferTime() {
        return transferTime;
    }

    public void setFirstReceiveProfitTime(String firstReceiveProfitTime) {
        this.firstReceiveProfitTime = firstReceiveProfitTime;
    }

    public void setFirstcalcProfitTime(String firstcalcProfitTime) {
        this.firstcalcProfitTime = firstcalcProfitTime;
    }

    public void setTransferTime(String transferTime) {
        this.transferTime = transferTime;
    }

}
