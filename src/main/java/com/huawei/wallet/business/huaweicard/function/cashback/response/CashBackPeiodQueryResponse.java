/*
 * Read-only view of a parsed cash-back period result: settlement dates, amounts up to the next
 * settlement, period cash-back and withdrawal figures, and the remaining withdrawal count. Gson
 * binds each field to the JSON key in its annotation. Only the period withdrawal value has a
 * setter, so it is the one field callers can change after parsing.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * [返现周期查询返回类]
 * 华为卡产品 返现计划功能项 返现周期查询返回类
 */
@KeepNotProguard
public class CashBackPeiodQueryResponse extends HuaweiCardBaseResponse {
    /**
     * 上个结算日
     */
    @SerializedName(value = "clearDate")
    private String clearDate;

    /**
     * 当前至下一个结算日的返现金额
     */
    @SerializedName(value = "currToClearAmt")
    private Long currToClearAmt;

    /**
     * 自然月
     */
    @SerializedName(value = "naturalMonth")
    private String naturalMonth;

    /**
     * 下一个结算日的返现总额
     */
    @SerializedName(value = "nextToClearAmt")
    private Long nextToClearAmt;

    /**
     * 下个结算日
     */
    @SerializedName(value = "nextToClearDate")
    private String nextToClearDate;

    /**
     * 周期返现金额
     */
    @SerializedName(value = "periodCashBack")
    private int periodCashBack;

    /**
     * 周期提现金额
     */
    @SerializedName(value = "periodWithdrawal")
    private int periodWithdrawal;

    /**
     * 剩余可提现次数
     */
    @SerializedName(value = "remainTimes")
    private int remainTimes;

    public String getClearDate() {
        return clearDate;
    }

    /**
     * The amounts are Long objects, so a key missing from the response makes this getter return
     * null. The int fields below read 0 in the same case, so a real zero cannot be told apart from
     * a missing value.
     */
    public Long getCurrToClearAmt() {
        return currToClearAmt;
    }

    public String getNaturalMonth() {
        return naturalMonth;
    }

    public Long getNextToClearAmt() {
        return nextToClearAmt;
    }

    public String getNextToClearDate() {
        return nextToClearDate;
    }

    public int getPeriodCashBack() {
        return periodCashBack;
    }

    public int getPeriodWithdrawal() {
        return periodWithdrawal;
    }

    public int getRemainTimes() {
        return remainTimes;
    }

    public void setPeriodWithdrawal(int periodWithdrawal) {
        this.periodWithdrawal = periodWithdrawal;
    }
}
