package com.huawei.petalpay.userapp.function.billdetails.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

/**
 * 月账单实体
 */
@KeepNotProguard
public class PetalPayMonthlyTradeInfo {
    /**
     * 账单列表
     */
    private List<PetalPayTradeInfo> billInfos = null;

    /**
     * 日期
     */
    private String date;

    /**
     * 月流入金额
     */
    private String totalInAmount;

    /**
     * 月流出金额
     */
    private String totalOutAmount;

    /**
     * 币种
     */
    private String currencyCode;

    /**
     * 获取账单列表
     *
     * @return 账单列表
     */
    public List<PetalPayTradeInfo> getBillInfos() {
        // Returns the stored list itself, not a copy. It is null until setBillInfos is called, so
        // callers must handle null as well as an empty list.
        return billInfos;
    }

    /**
     * 获取货币代码
     *
     * @return 货币代码
     */
    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * 获取日期
     *
     * @return 日期
     */
    public String getDate() {
        return date;
    }

    /**
     * 获取总流入金额
     *
     * @return 总流入金额
     */
    public String getTotalInAmount() {
        // Amounts are kept as the raw strings set on this object. No parsing or currency scaling
        // happens in this class.
        return totalInAmount;
    }

    /**
     * 获取总支出金额
     *
     * @return 总支出金额
     */
    public String getTotalOutAmount() {
        return totalOutAmount;
    }

    /**
     * 设置账单列表
     *
     * @param billInfos 账单列表
     */
    public void setBillInfos(List<PetalPayTradeInfo> billInfos) {
        // Keeps the caller's reference, so later changes to that list show through here.
        this.billInfos = billInfos;
    }

    /**
     * 设置货币代码
     *
     * @param currencyCode 货币代码
     */
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * 设置日期
     *
     * @param date 日期
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * 设置总流入金额
     *
     * @param totalInAmount 总流入金额
     */
    public void setTotalInAmount(String totalInAmount) {
        this.totalInAmount = totalInAmount;
    }

    /**
     * 设置总支出金额
     *
     * @param totalOutAmount 总支出金额
     */
    public void setTotalOutAmount(String totalOutAmount) {
        this.totalOutAmount = totalOutAmount;
    }
}
