/*
 * Balance snapshot for an account: status and currency strings plus three amounts held as boxed
 * Long values, each with a plain getter and setter.
 */
package com.huawei.petalpay.usercommon.base.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 *
 * Account Balance Info
 */
@KeepNotProguard
public class AccountBalanceInfo {
    /**
     * A plain string; no status values are defined here.
     */
    private String accountStatus;

    /**
     * Boxed Long fields are null until set, so unboxing an unset getter result into a long throws
     * NullPointerException.
     */
    private Long availableBalance;

    /**
     * Kept apart from availableBalance; setting one leaves the other unchanged.
     */
    private Long hwCoinAccountBalance;

    /**
     * Not derived from the other two amounts; it holds only what its setter was given.
     */
    private Long totalAssets;

    private String currency;

    public String getAccountStatus() {
        return accountStatus;
    }

    public Long getAvailableBalance() {
        return availableBalance;
    }

    public String getCurrency() {
        return currency;
    }

    public Long getHwCoinAccountBalance() {
        return hwCoinAccountBalance;
    }

    public Long getTotalAssets() {
        return totalAssets;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setAvailableBalance(Long availableBalance) {
        this.availableBalance = availableBalance;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setHwCoinAccountBalance(Long hwCoinAccountBalance) {
        this.hwCoinAccountBalance = hwCoinAccountBalance;
    }

    public void setTotalAssets(Long totalAssets) {
        this.totalAssets = totalAssets;
    }
}
