package com.huawei.wallet.dcep.base.model;

public class DcepHardWalletInfo {

    public String walletId = "";

    public String walletName = "";

    public String getWalletId() {
        return walletId;
    }

    public String getWalletName() {
        return walletName;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

    public void setWalletName(String walletName) {
        this.walletName = walletName;
    }
}
