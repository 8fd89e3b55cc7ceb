/*
 * Response holder that adds two date strings to PayChangeResponse: a start date and an income
 * arrival time. Both are kept as unparsed text and are null until their setters run.
 */
package com.huawei.wallet.business.paychange.function.finance.reponse;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 查询基金的开始和到帐日期(基金)
 */
@KeepNotProguard
public class FinanceFundDateResponse extends PayChangeResponse {
    /**
     * 到帐日期
     */
    private String incomeArrivalTime;


    /**
     * 开始日期
     */
    private String startDate;

    public String getIncomeArrivalTime() {
        return incomeArrivalTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setIncomeArrivalTime(String incomeArrivalTime) {
        this.incomeArrivalTime = incomeArrivalTime;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
