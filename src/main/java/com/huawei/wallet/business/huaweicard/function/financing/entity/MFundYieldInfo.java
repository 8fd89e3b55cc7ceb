/*
 * Holds one dated yield record of a fund: the date, the annualized yield and the yield per ten
 * thousand, all kept as unparsed strings. MFundInfo keeps a list of these in its mYieldInfos
 * field. The class does not implement Parcelable.
 */
package com.huawei.wallet.business.huaweicard.function.financing.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class MFundYieldInfo {
    /**
     * 封装基金日收益信息
     */

    /**
     * 基金日收益产生的时间
     */
    private String date;

    /**
     * 基金日年化收益
     */
    private String annualYield;

    /**
     * 基金日万元收益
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

    public void setAnnualYield(String mAnnualYield) {
        this.annualYield = mAnnualYield;
    }

    public void setDate(String mDate) {
        this.date = mDate;
    }

    public void setMillionYield(String mMillionYield) {
        this.millionYield = mMillionYield;
    }
}
