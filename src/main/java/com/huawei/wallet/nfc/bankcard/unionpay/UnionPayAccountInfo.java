/*
 * Holds four strings (phone number, user flag, open flag and prompt message) with a plain getter
 * and setter for each; nothing validates or converts them, so any value, null included, is stored
 * exactly as given.
 */
package com.huawei.wallet.nfc.bankcard.unionpay;

public class UnionPayAccountInfo {
    private String phoneNo;

    private String usrFlag;

    private String openFlag;

    private String promptMsg;

    public String getOpenFlag() {
        return this.openFlag;
    }

    public void setOpenFlag(String mOpenFlag) {
        this.openFlag = mOpenFlag;
    }

    public String getUsrFlag() {
        return this.usrFlag;
    }

    public void setUsrFlag(String mUsrFlag) {
        this.usrFlag = mUsrFlag;
    }

    public String getPhoneNo() {
        return this.phoneNo;
    }

    public void setPhoneNo(String mPhoneNo) {
        this.phoneNo = mPhoneNo;
    }

    public String getPromptMsg() {
        return this.promptMsg;
    }

    public void setPromptMsg(String mPromptMsg) {
        this.promptMsg = mPromptMsg;
    }
}
