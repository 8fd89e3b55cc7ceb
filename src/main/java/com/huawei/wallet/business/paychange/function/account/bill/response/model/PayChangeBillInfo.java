/*
 * A flat bill record whose fields cover both a month group and a single trade. Date,
 * monthCurrencyCode and the two totals repeat fields of PayChangeMonthlyTradeInfo, while amount,
 * finishTime, itemId, orderStatus, orderType, productName, redPackage, remark and transParty
 * repeat fields of PayChangeTradeInfo. The boolean monthlyItem is the only non-string field. Every
 * value is stored and returned as given, with no parsing or checks.
 */
package com.huawei.wallet.business.paychange.function.account.bill.response.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class PayChangeBillInfo {
    /**
     * Amounts are strings, so number format, sign and rounding are left to whoever fills and reads
     * them; nothing here parses or adds them.
     */
    private String amount;
    private String companyName;
    private String createTime;
    private String date;
    private String finishTime;
    private String fundFlow;
    private String itemId;
    private String monthCurrencyCode;
    /**
     * Explicitly false at start, while every String field starts null; setMonthlyItem is the only
     * way shown here to change it.
     */
    private boolean monthlyItem = false;
    private String orderDesc;
    private String orderStatus;
    private String orderType;
    private String productName;
    private String redPackage;
    private String remark;
    /**
     * These month-level totals are kept apart from amount, and no code here ties them to any set
     * of trades.
     */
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

    /**
     * The boolean getter uses the is prefix instead of get, which JavaBeans-style mappers expect
     * for a boolean property named monthlyItem.
     */
    public boolean isMonthlyItem() {
        return this.monthlyItem;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setFundFlow(String fundFlow) {
        this.fundFlow = fundFlow;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setMonthCurrencyCode(String monthCurrencyCode) {
        this.monthCurrencyCode = monthCurrencyCode;
    }

    public void setMonthlyItem(boolean monthlyItem) {
        this.monthlyItem = monthlyItem;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRedPackage(String redPackage) {
        this.redPackage = redPackage;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTotalInAmount(String totalInAmount) {
        this.totalInAmount = totalInAmount;
    }

    public void setTotalOutAmount(String totalOutAmount) {
        this.totalOutAmount = totalOutAmount;
    }

    public void setTransParty(String transParty) {
        this.transParty = transParty;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }
}
