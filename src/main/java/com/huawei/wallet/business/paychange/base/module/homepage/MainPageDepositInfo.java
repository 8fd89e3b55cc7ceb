/*
 * Holds the deposit figures for the main page as four strings: interest rate, last income, sign
 * status and total income. They are read and written only through plain getters and setters.
 * Nothing is parsed, converted or checked here, so number formatting and status checks fall to the
 * caller. Any field never set reads back as null.
 */
package com.huawei.wallet.business.paychange.base.module.homepage;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class MainPageDepositInfo {
    private String interestRate; // 利率
    private String lastExpireIncome; // 上一次收益
    private String signStatus; // 签约状态
    private String totalIncome; // 总收益

    public String getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public String getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getLastExpireIncome() {
        return lastExpireIncome;
    }

    public void setLastExpireIncome(String lastExpireIncome) {
        this.lastExpireIncome = lastExpireIncome;
    }
}
