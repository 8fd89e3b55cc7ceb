/*
 * Plain data holder for a hard wallet's id, name, balance and nickname, all kept as strings. The
 * fields start as empty strings, so each getter returns "" rather than null until a setter stores
 * another value.
 */
package com.huawei.wallet.dcep.base.model;

public class DcepHardWalletInfo {

    public String walletId = "";

    public String walletName = "";

    /**
     * Balance and nickname as read from the hard wallet applet.
     */
    public String balance = "";

    public String nickname = "";

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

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
