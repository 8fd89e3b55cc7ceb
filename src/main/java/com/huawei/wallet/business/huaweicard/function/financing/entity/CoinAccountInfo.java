/*
 * Carries the identifiers, status values and creation time of one account as plain String
 * properties. Nothing is validated or converted, so any field stays null until its setter runs.
 */
package com.huawei.wallet.business.huaweicard.function.financing.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinAccountInfo {

    /**
     * 账户编号
     */
    private String accountNo;

    /**
     * 账户类型
     */
    private String accountType;

    /**
     * 银行ID
     */
    private String bankId;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 证件过期状态
     */
    private String idExpireStatus;

    /**
     * Stored and returned exactly as set; this class never relates it to accountNo.
     */
    private String inAccountNo;

    /**
     * 状态
     */
    private String status;

    /**
     * 用户ID
     */
    private String userId;

    public String getAccountNo() {
        return accountNo;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getBankId() {
        return bankId;
    }

    /**
     * A String, so its format is whatever the setter received; nothing here parses it.
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * The expiry status is an opaque string code; this class does not interpret it.
     */
    public String getIdExpireStatus() {
        return idExpireStatus;
    }

    public String getInAccountNo() {
        return inAccountNo;
    }

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setIdExpireStatus(String idExpireStatus) {
        this.idExpireStatus = idExpireStatus;
    }

    public void setInAccountNo(String inAccountNo) {
        this.inAccountNo = inAccountNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
