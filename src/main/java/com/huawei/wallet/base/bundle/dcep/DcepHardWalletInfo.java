package com.huawei.wallet.base.bundle.dcep;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Plain holder of wallet fields. Every field is a String and stays null until set. walletBal is
 * kept as text, so nothing here parses it as a number.
 */
@KeepNotProguard
public class DcepHardWalletInfo {
    private String instAid;
    private String parentWalletId;
    private String statusRecord;
    private String userId;
    private String walletBal;
    private String walletId;
    private String walletName;

    public String getUserId() {
        return this.userId;
    }

    public String getWalletBal() {
        return this.walletBal;
    }

    public String getParentWalletId() {
        return this.parentWalletId;
    }

    public String getWalletId() {
        return this.walletId;
    }

    public void setWalletId(String str) {
        this.walletId = str;
    }

    public String getWalletName() {
        return this.walletName;
    }

    public void setWalletName(String str) {
        this.walletName = str;
    }

    public String getInstAid() {
        return this.instAid;
    }

    public void setInstAid(String str) {
        this.instAid = str;
    }

    public String getStatusRecord() {
        return this.statusRecord;
    }

    public void setParentWalletId(String str) {
        this.parentWalletId = str;
    }

    public void setWalletBal(String str) {
        this.walletBal = str;
    }

    public void setUserId(String str) {
        this.userId = str;
    }

    public void setStatusRecord(String str) {
        this.statusRecord = str;
    }

    /**
     * Prints every field except walletName, including userId and walletBal. Null fields print as
     * the text null.
     */
    public String toString() {
        return "DcepHardWalletInfo{userId='" + this.userId + "', instAid='" + this.instAid + "', walletId='" + this.walletId + "', parentWalletId='" + this.parentWalletId + "', walletBal='" + this.walletBal + "', statusRecord='" + this.statusRecord + "'}";
    }
}
