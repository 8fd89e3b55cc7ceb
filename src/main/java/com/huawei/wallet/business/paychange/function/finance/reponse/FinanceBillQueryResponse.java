/*
 * Response holder for a fund transaction query. On top of what PayChangeResponse carries, it holds
 * a list of TradeInfo records and a string index for the next query. Both stay null until set, and
 * getTrades returns the stored list itself.
 */
package com.huawei.wallet.business.paychange.function.finance.reponse;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 流水查询接口(基金)
 */
@KeepNotProguard
public class FinanceBillQueryResponse extends PayChangeResponse {
    /**
     * 下一跳Index
     */
    private String nextBeginIndex;

    /**
     * 基金交易流水
     */
    private List<TradeInfo> trades;

    public String getNextBeginIndex() {
        return nextBeginIndex;
    }

    public List<TradeInfo> getTrades() {
        return trades;
    }

    public void setNextBeginIndex(String nextBeginIndex) {
        this.nextBeginIndex = nextBeginIndex;
    }

    public void setTrades(List<TradeInfo> trades) {
        this.trades = trades;
    }
}
