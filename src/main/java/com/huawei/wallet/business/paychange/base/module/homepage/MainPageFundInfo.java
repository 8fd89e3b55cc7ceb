/*
 * Holds the fund figures for the main page as four strings: balance, total income, last income and
 * the seven-day yield. They are read and written only through plain getters and setters. Values
 * keep exactly the text they were given, and no arithmetic or validation happens here. Unset
 * fields read back as null.
 */
package com.huawei.wallet.business.paychange.base.module.homepage;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class MainPageFundInfo {
    private String fundBalance; // 最新总金额
    private String fundTotalIncome; // 累计总收益

    private String fundLastIncome; // 上次收益

    private String annualYield; // 最近七日平均收益

    public String getFundBalance() {
        return fundBalance;
    }

    public void setFundBalance(String fundBalance) {
        this.fundBalance = fundBalance;
    }

    public String getFundTotalIncome() {
        return fundTotalIncome;
    }

    public void setFundTotalIncome(String fundTotalIncome) {
        this.fundTotalIncome = fundTotalIncome;
    }

    public String getFundLastIncome() {
        return fundLastIncome;
    }

    public void setFundLastIncome(String fundLastIncome) {
        this.fundLastIncome = fundLastIncome;
    }

    public String getAnnualYield() {
        return annualYield;
    }

    public void setAnnualYield(String annualYield) {
        this.annualYield = annualYield;
    }
}
