/*
 * Holds a bill query result as a list of PayChangeMonthlyTradeInfo groups; queryBill fills it
 * through doRestClientRequest(QueryPayChangeBillResponse.class).
 */
package com.huawei.wallet.business.paychange.function.account.bill.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.account.bill.response.model.PayChangeMonthlyTradeInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class QueryPayChangeBillResponse extends PayChangeResponse {
    /**
     * Starts null until setMonthlyTrades or the reply parsing gives it a list.
     */
    private List<PayChangeMonthlyTradeInfo> monthlyTrades;

    public List<PayChangeMonthlyTradeInfo> getMonthlyTrades() {
        return this.monthlyTrades;
    }

    public void setMonthlyTrades(List<PayChangeMonthlyTradeInfo> monthlyTrades) {
        this.monthlyTrades = monthlyTrades;
    }
}
