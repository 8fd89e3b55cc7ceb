/*
 * Groups trades under one date with a currency code and the in and out totals, all as strings.
 * Instances form the list returned by QueryPayChangeBillResponse.getMonthlyTrades.
 */
package com.huawei.wallet.business.paychange.function.account.bill.response.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class PayChangeMonthlyTradeInfo {
    private String currencyCode;
    private String date;
    private String totalInAmount;
    private String totalOutAmount;
    /**
     * The totals are not computed from these trades here, so they hold exactly what the reply or a
     * caller set, even if they disagree with the list. The list itself starts null.
     */
    private List<PayChangeTradeInfo> tradeInfos;

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public String getDate() {
        return this.date;
    }

    public String getTotalInAmount() {
        return this.totalInAmount;
    }

    public String getTotalOutAmount() {
        return this.totalOutAmount;
    }

    public List<PayChangeTradeInfo> getTradeInfos() {
        return this.tradeInfos;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTotalInAmount(String totalInAmount) {
        this.totalInAmount = totalInAmount;
    }

    public void setTotalOutAmount(String totalOutAmount) {
        this.totalOutAmount = totalOutAmount;
    }

    public void setTradeInfos(List<PayChangeTradeInfo> tradeInfos) {
        this.tradeInfos = tradeInfos;
    }
}
