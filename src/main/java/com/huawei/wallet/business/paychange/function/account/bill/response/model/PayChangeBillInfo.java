package com.huawei.wallet.business.paychange.function.account.bill.response.model;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Flat bill entry that carries per-trade fields alongside month-level ones (monthCurrencyCode,
 * totalInAmount, totalOutAmount). All String fields start null and setters store values unchanged.
 */
@KeepNotProguard
public class PayChangeBillInfo {
    /**
     * Amounts are strings, so this class does no arithmetic, rounding or currency check. Parse
     * them wherever sums or comparisons are needed.
     */
    private String amount;
    private String companyName;
    private String createTime;
    private String date;
    private String finishTime;
    private String fundFlow;
    private String itemId;
    /**
     * monthCurrencyCode is the only currency field in this class; amount has no currency of its
     * own here.
     */
    private String monthCurrencyCode;
    /**
     * Defaults to false, so an entry counts as non-monthly unless setMonthlyItem(true) is called.
     */
    private boolean monthlyItem = false;
    /**
     * orderDesc, orderStatus and orderType are free strings; no set of allowed values is enforced
     * here.
     */
    private String orderDesc;
    private String orderStatus;
    private String orderType;
    private String productName;
    private String redPackage;
    private String remark;
    private String totalInAmount;
    private String totalOutAmount;
    private String transParty;
    private String transactionNo;

    public String getAmount() {
        return this.amount;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getDate() {
        return this.date;
    }

    public String getFinishTime() {
        return this.finishTime;
    }

    public String getFundFlow() {
        return this.fundFlow;
    }

    public String getItemId() {
        return this.itemId;
    }

    public String getMonthCurrencyCode() {
        return this.monthCurrencyCode;
    }

    public String getOrderDesc() {
        return this.orderDesc;
    }

    public String getOrderStatus() {
        return this.orderStatus;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getRedPackage() {
        return this.redPackage;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getTotalInAmount() {
        return this.totalInAmount;
    }

    public String getTotalOutAmount() {
        return this.totalOutAmount;
    }

    public String getTransParty() {
        return this.transParty;
    }

    public String getTransactionNo() {
        return this.transactionNo;
    }

    public boolean isMonthlyItem() {
        return this.monthlyItem;
    }

    public void setAmount(String str) {
        this.amount = str;
    }

    public void setCompanyName(String str) {
        this.companyName = str;
    }

    public void setCreateTime(String str) {
        this.createTime = str;
    }

    public void setDate(String str) {
        this.date = str;
    }

    public void setFinishTime(String str) {
        this.finishTime = str;
    }

    public void setFundFlow(String str) {
        this.fundFlow = str;
    }

    public void setItemId(String str) {
        this.itemId = str;
    }

    public void setMonthCurrencyCode(String str) {
        this.monthCurrencyCode = str;
    }

    public void setMonthlyItem(boolean z) {
        this.monthlyItem = z;
    }

    public void setOrderDesc(String str) {
        this.orderDesc = str;
    }

    public void setOrderStatus(String str) {
        this.orderStatus = str;
    }

    public void setOrderType(String str) {
        this.orderType = str;
    }

    public void setProductName(String str) {
        this.productName = str;
    }

    public void setRedPackage(String str) {
        this.redPackage = str;
    }

    public void setRemark(String str) {
        this.remark = str;
    }

    public void setTotalInAmount(String str) {
        this.totalInAmount = str;
    }

    public void setTotalOutAmount(String str) {
        this.totalOutAmount = str;
    }

    public void setTransParty(String str) {
        this.transParty = str;
    }

    public void setTransactionNo(String str) {
        this.transactionNo = str;
    }
}
