/*
 * One cash-back entry that pairs a bank id with its accumulated cash-back amount, both as strings.
 * HuaweiCardInfo holds a list of these.
 */
package com.huawei.wallet.usercenter.main.mine.assets.http.respone;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 返现信息实体类
 *
 */
@KeepNotProguard
public class CashRewardInfo {
    /**
     * bankid
     */
    private String bankId;

    /**
     * 累计返现
     */
    private String totalCashBack;

    public String getBankId() {
        return bankId;
    }

    /**
     * The amount stays a string, so it must be parsed before any sum or comparison.
     */
    public String getTotalCashBack() {
        return totalCashBack;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setTotalCashBack(String totalCashBack) {
        this.totalCashBack = totalCashBack;
    }
}
