/*
 * Mutable holder for a short account's data: real-name status, phone number, wallet ID and wallet
 * type, parent wallet ID, and account status, all kept as Strings. Every accessor reads or writes
 * its field directly with no checks or defaults, so a field that was never set reads back as null.
 */
package com.huawei.dcep.base.model;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 短账户信息实体类.
 */
@KeepNotProguard
public class AccountInfo {
    /**
     * 实名状态
     */
    private String realNameStatus;

    /**
     * 手机号
     */
    private String phoneNum;

    /**
     * 钱包编号
     */
    private String walletId;

    /**
     * 绑定的钱包类型
     */
    private String walletType;

    /**
     * 关联父钱包ID
     */
    private String parentWalletId;

    /**
     * 短账户状态
     */
    private String status;

    /**
     * realNameStatus is a String here, while UserInfo keeps a field of the same name as a boolean;
     * the value is stored and returned exactly as given.
     */
    public String getRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(String realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getWalletId() {
        return walletId;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

    public String getWalletType() {
        return walletType;
    }

    public void setWalletType(String walletType) {
        this.walletType = walletType;
    }

    public String getParentWalletId() {
        return parentWalletId;
    }

    public void setParentWalletId(String parentWalletId) {
        this.parentWalletId = parentWalletId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


}
