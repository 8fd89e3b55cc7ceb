/*
 * Plain data holder for a hard wallet record: user ID, the NFC card's main AID, wallet and parent
 * wallet IDs, balance, and a local status record. All six fields are Strings that are set and read
 * as-is through accessors, with no validation, so any of them may be null. toString lists every
 * field in declaration order, which makes an instance readable in log output.
 */
package com.huawei.dcep.base.model;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 硬钱包信息实体类.
 */
@KeepNotProguard
public class DcepHardWalletInfo {

    /**
     * userId
     */
    private String userId;

    /**
     * NFC卡主AID
     */
    private String instAid;

    /**
     * 钱包编号
     */
    private String walletId;

    /**
     * 父钱包编号
     */
    private String parentWalletId;

    /**
     * 钱包余额
     */
    private String walletBal;

    /**
     * 本地状态记录
     */
    private String statusRecord;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getInstAid() {
        return instAid;
    }

    public void setInstAid(String instAid) {
        this.instAid = instAid;
    }

    public String getWalletId() {
        return walletId;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

    public String getParentWalletId() {
        return parentWalletId;
    }

    public void setParentWalletId(String parentWalletId) {
        this.parentWalletId = parentWalletId;
    }

    /**
     * The balance stays the String it was given; nothing here parses it as a number or checks its
     * format.
     */
    public String getWalletBal() {
        return walletBal;
    }

    public void setWalletBal(String walletBal) {
        this.walletBal = walletBal;
    }

    public String getStatusRecord() {
        return statusRecord;
    }

    public void setStatusRecord(String statusRecord) {
        this.statusRecord = statusRecord;
    }

    @Override
    public String toString() {
        // Fields are concatenated raw, so an unset field prints as the text null inside the
        // quotes, for example walletBal='null'.
        return "DcepHardWalletInfo{"
                + "userId='" + userId + '\''
                + ", instAid='" + instAid + '\''
                + ", walletId='" + walletId + '\''
                + ", parentWalletId='" + parentWalletId + '\''
                + ", walletBal='" + walletBal + '\''
                + ", statusRecord='" + statusRecord + '\''
                + '}';
    }
}
