/*
 * Holds one financial record: an order id, a period, interest start and end dates, the deducted
 * amount and the total income. The two amounts are boxed Integer values, unlike the String amounts
 * in FinancialDetail. They are null when absent, and unboxing a null into an int throws
 * NullPointerException.
 */
package com.huawei.wallet.business.huaweicard.function.financing.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class FinancialRecord {

    /**
     * 实扣金额
     */
    private Integer deductAmt;

    /**
     * 计息结束时间
     */
    private String endDate;

    /**
     * 总收益
     */
    private Integer income;

    /**
     * 流水号
     */
    private String orderId;

    /**
     * The period is a String here, as in FinancialDetail, and is not checked against startDate or
     * endDate.
     */
    private String period;

    /**
     * 利率开始计息时间
     */
    private String startDate;

    /**
     * May return null; check it before using it as an int.
     */
    public Integer getDeductAmt() {
        return deductAmt;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * May return null, for the same reason as getDeductAmt.
     */
    public Integer getIncome() {
        return income;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPeriod() {
        return period;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setDeductAmt(Integer deductAmt) {
        this.deductAmt = deductAmt;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setIncome(Integer income) {
        this.income = income;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
