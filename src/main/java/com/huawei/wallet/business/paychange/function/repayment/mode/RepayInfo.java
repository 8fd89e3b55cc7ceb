/*
 * Plain bean for one repayment transaction: its status, user, loan account, inner order and outer
 * transaction ids, bank, amount and service charge, credit and debit card details, times, repay
 * type and error text. Every field is a String with a plain getter and setter, so amounts, times
 * and status codes stay as text and are never parsed here. RepaymentRecords extends this class and
 * writes all of these fields to a Parcel through the accessors. A field added here is therefore
 * left out of the parcel until both writeToParcel and the Parcel constructor there are updated.
 */
package com.huawei.wallet.business.paychange.function.repayment.mode;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 交易对象
 *
 */
@KeepNotProguard
public class RepayInfo {
    /**
     * 状态:0-待定1-成功；2-失败
     */
    private String orderStatus;

    /**
     * 用户userId
     */
    private String userId;

    /**
     *借款账号id
     */
    private String accountNo;

    /**
     * 内层订单id
     */
    private String itemId;

    /**
     * 银行卡id
     */
    private String bankId;

    /**
     * 入账时间
     */
    private String finishTime;

    /**
     * 金额
     */
    private String amount;

    /**
     * 外层流水id
     */
    private String transactionNo;

    /**
     * 卡号
     */
    private String creditCardNo;

    /**
     * 信用卡发卡行图标
     */
    private String creditCardIcon;

    /**
     * 信用卡发卡行
     */
    private String creditIssuerName;

    /**
     * 还款请求创建时间
     */
    private String createTime;

    /**
     * 借贷类型
     */
    private String repayType;

    /**
     * 错误信息
     */
    private String errorInfo;

    /**
     *手续费
     */
    private String serviceCharge;

    /**
     * 主动还款时使用的绑定的借记卡卡号
     */
    private String debitCardNo;

    /**
     * 主动还款时使用的绑定的借记卡发卡行
     */
    private String debitIssuerName;
    public String getAccountNo() {
        return accountNo;
    }

    /**
     * Returns the amount exactly as received, as text. Callers that do arithmetic must parse it
     * themselves and must handle null, which is the value until setAmount runs.
     */
    public String getAmount() {
        return amount;
    }

    public String getBankId() {
        return bankId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreditCardIcon() {
        return creditCardIcon;
    }

    public String getCreditCardNo() {
        return creditCardNo;
    }

    public String getCreditIssuerName() {
        return creditIssuerName;
    }

    public String getDebitCardNo() {
        return debitCardNo;
    }

    public String getDebitIssuerName() {
        return debitIssuerName;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getItemId() {
        return itemId;
    }

    /**
     * Returns the status code as a String, so callers must compare it against text such as "1",
     * never against an int.
     */
    public String getOrderStatus() {
        return orderStatus;
    }

    public String getRepayType() {
        return repayType;
    }

    /**
     * The service charge is kept as text, apart from the amount, and nothing in this class adds
     * the two together.
     */
    public String getServiceCharge() {
        return serviceCharge;
    }

    public String getTransactionNo() {
        return transactionNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreditCardIcon(String creditCardIcon) {
        this.creditCardIcon = creditCardIcon;
    }

    public void setCreditCardNo(String creditCardNo) {
        this.creditCardNo = creditCardNo;
    }

    public void setCreditIssuerName(String creditIssuerName) {
        this.creditIssuerName = creditIssuerName;
    }

    public void setDebitCardNo(String debitCardNo) {
        this.debitCardNo = debitCardNo;
    }

    public void setDebitIssuerName(String debitIssuerName) {
        this.debitIssuerName = debitIssuerName;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * Setters store the value as given, with no check on format, emptiness or null, so a malformed
     * value reaches every reader unchanged.
     */
    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setRepayType(String repayType) {
        this.repayType = repayType;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
