/*
 * Describes one period's charge quota: an amount, a status code, a date-range title and the
 * ordered ChargeQuotaNode steps for that month. All scalars are Strings kept exactly as set.
 */
package com.huawei.wallet.business.huaweicard.function.financing.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class FinancialChargeQuota {

    /**
     * 金额
     */
    private String amount;

    /**
     * 每月充值额度节点
     */
    private List<ChargeQuotaNode> monthChargeQuotaNodes;

    /**
     * 1-未充值 2-已充值
     */
    private String status;

    /**
     * 日期题头 (xx-xx ～ xx-xx)
     */
    private String title;

    public String getAmount() {
        return amount;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object; it is null until set.
     */
    public List<ChargeQuotaNode> getMonthChargeQuotaNodes() {
        return monthChargeQuotaNodes;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The amount stays text; callers parse it and must handle null.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setMonthChargeQuotaNodes(List<ChargeQuotaNode> monthChargeQuotaNodes) {
        this.monthChargeQuotaNodes = monthChargeQuotaNodes;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
