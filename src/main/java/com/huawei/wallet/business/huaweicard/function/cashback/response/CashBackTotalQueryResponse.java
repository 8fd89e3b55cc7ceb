/*
 * Parsed cash-back totals: cash-back and withdrawn amounts, the overall total, remaining and total
 * withdrawal counts, and the withdrawal types. The amounts are Long objects that may be null,
 * while the counts are primitive ints that default to 0. The types array is cloned on each read
 * and write, so an array passed to the setter or returned by the getter is never the stored one.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * [返现总额查询返回类]
 * 华为卡产品 返现计划功能项 返现总额查询返回类
 */
@KeepNotProguard
public class CashBackTotalQueryResponse extends HuaweiCardBaseResponse {
    /**
     * 返现金额
     */
    private Long cashBackAmt;

    /**
     * 当前可提现次数
     */
    private int remainTimes;

    /**
     * 总的返现金额
     */
    private Long totalCashBack;

    /**
     * 总提现次数
     */
    private int totalTimes;

    /**
     * 已提现金额
     */
    private Long withdrawAmt;

    /**
     * 提现类型
     */
    private String[] withdrawTypes;

    public Long getCashBackAmt() {
        return cashBackAmt;
    }

    public int getRemainTimes() {
        return remainTimes;
    }

    public Long getTotalCashBack() {
        return totalCashBack;
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    public Long getWithdrawAmt() {
        return withdrawAmt;
    }

    public String[] getWithdrawTypes() {
        // A missing array comes back as a new empty array, so callers can loop without a null
        // check. For example, a null field gives length 0, while a stored two-element array gives
        // a fresh two-element copy.
        if (withdrawTypes != null) {
            return withdrawTypes.clone();
        }
        return new String[0];
    }

    public void setCashBackAmt(Long cashBackAmt) {
        this.cashBackAmt = cashBackAmt;
    }

    public void setRemainTimes(int remainTimes) {
        this.remainTimes = remainTimes;
    }

    public void setTotalCashBack(Long totalCashBack) {
        this.totalCashBack = totalCashBack;
    }

    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }

    public void setWithdrawAmt(Long withdrawAmt) {
        this.withdrawAmt = withdrawAmt;
    }

    public void setWithdrawTypes(String[] withdrawTypes) {
        if(withdrawTypes != null) {
            this.withdrawTypes = withdrawTypes.clone();
        } else {
            this.withdrawTypes = null;
        }
    }
}
