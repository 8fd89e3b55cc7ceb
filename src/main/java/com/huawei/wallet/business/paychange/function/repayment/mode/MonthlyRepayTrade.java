/*
 * Plain bean for one billing period returned by the repayment status query. It holds the currency,
 * the bill date, the total repaid as text, and the RepayInfo entries behind that total. Each field
 * is null until its setter runs.
 */
package com.huawei.wallet.business.paychange.function.repayment.mode;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * 还款状态查询接口返回结果
 *
 */
@KeepNotProguard
public class MonthlyRepayTrade {

    /**
     * 币种
     */
    private String currencyCode;

    /**
     * 账单日期
     */
    private String date;

    /**
     * 还款总金额
     */
    private String totalRepayAmount;

    /**
     * 还款信息
     */
    private List<RepayInfo> repayInfos;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDate() {
        return date;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object.
     */
    public List<RepayInfo> getRepayInfos() {
        return repayInfos;
    }

    public String getTotalRepayAmount() {
        return totalRepayAmount;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setRepayInfos(List<RepayInfo> repayInfos) {
        this.repayInfos = repayInfos;
    }

    public void setTotalRepayAmount(String totalRepayAmount) {
        this.totalRepayAmount = totalRepayAmount;
    }
}
