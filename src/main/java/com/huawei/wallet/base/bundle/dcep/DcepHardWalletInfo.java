/*
 * Holds one hard wallet record as seven string fields, each with a getter and setter and no
 * validation. It is the value type that DcepHardWalletInfoInterface saves. The class carries
 * @KeepNotProguard from the app's proguard package.
 */
package com.huawei.wallet.base.bundle.dcep;

import com.huawei.wallet.proguard.KeepNotProguard;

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

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

    public String getWalletName() {
        return this.walletName;
    }

    public void setWalletName(String walletName) {
        this.walletName = walletName;
    }

    public String getInstAid() {
        return this.instAid;
    }

    public void setInstAid(String instAid) {
        this.instAid = instAid;
    }

    public String getStatusRecord() {
        return this.statusRecord;
    }

    public void setParentWalletId(String parentWalletId) {
        this.parentWalletId = parentWalletId;
    }

    public void setWalletBal(String walletBal) {
        this.walletBal = walletBal;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setStatusRecord(String statusRecord) {
        this.statusRecord = statusRecord;
    }

    /**
     * walletName is left out, so two records that differ only in name print the same. A null field
     * prints as the text null inside its quotes, for example userId='null'.
     */
    public String toString() {
        return "DcepHardWalletInfo{userId='" + this.userId + "', instAid='" + this.instAid + "', walletId='" + this.walletId + "', parentWalletId='" + this.parentWalletId + "', walletBal='" + this.walletBal + "', statusRecord='" + this.statusRecord + "'}";
    }
}
