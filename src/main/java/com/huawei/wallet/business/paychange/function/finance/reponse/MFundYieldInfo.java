/*
 * One day's yield entry: a date string used as the chart label, plus two yield strings.
 * buildYieldChart converts those through ChartDataFormat, annual yield with percentToFloat and
 * per-million yield with millionYieldToFloat.
 */
package com.huawei.wallet.business.paychange.function.finance.reponse;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 每日收益查询接口(基金)
 */
@KeepNotProguard
public class MFundYieldInfo {

    /**
     * 当日年化收益率
     */
    private String annualYield;

    /**
     * 日期
     */
    private String date;

    /**
     * 每万份收益
     */
    private String millionYield;

    public String getAnnualYield() {
        return annualYield;
    }

    public String getDate() {
        return date;
    }

    public String getMillionYield() {
        return millionYield;
    }

    public void setAnnualYield(String annualYield) {
        this.annualYield = annualYield;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMillionYield(String millionYield) {
        this.millionYield = millionYield;
    }
}
