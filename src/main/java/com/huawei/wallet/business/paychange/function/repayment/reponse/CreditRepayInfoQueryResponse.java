/*
 * Response body for the repayment-record query made by RepaymentServiceImp.queryRepayRecord,
 * holding the monthly repayment trades.
 */
package com.huawei.wallet.business.paychange.function.repayment.reponse;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.repayment.mode.MonthlyRepayTrade;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class CreditRepayInfoQueryResponse extends PayChangeResponse {

    /** 查询的月还款情况 */
    private List<MonthlyRepayTrade> monthlyRepayTrades;

    /**
     * The list is returned by reference and is null until set, so callers must handle both null
     * and empty.
     */
    public List<MonthlyRepayTrade> getMonthlyRepayTrades() {
        return monthlyRepayTrades;
    }

    public void setMonthlyRepayTrades(List<MonthlyRepayTrade> monthlyRepayTrades) {
        this.monthlyRepayTrades = monthlyRepayTrades;
    }
}
