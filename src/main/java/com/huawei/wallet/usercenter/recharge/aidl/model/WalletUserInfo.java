/*
 * Mutable holder for an entered phone number and an isAccountPhone flag, which is kept as a String
 * rather than a boolean; both stay null until set.
 */
package com.huawei.wallet.usercenter.recharge.aidl.model;

public class WalletUserInfo {
    private String inputPhoneNo;

    private String isAccountPhone;

    public String getInputPhoneNo() {
        return this.inputPhoneNo;
    }

    public String getIsAccountPhone() {
        return this.isAccountPhone;
    }

    public void setInputPhoneNo(String inputPhoneNo) {
        this.inputPhoneNo = inputPhoneNo;
    }

    public void setIsAccountPhone(String isAccountPhone) {
        this.isAccountPhone = isAccountPhone;
    }
}
