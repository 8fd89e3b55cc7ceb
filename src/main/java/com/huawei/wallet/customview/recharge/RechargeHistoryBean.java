/*
 * Holds one recharge-history entry: the phone carrier, the phone number and the carrier user name.
 * Each is a plain String set and read through matching accessors with no validation, so unset
 * values stay null.
 */
package com.huawei.wallet.customview.recharge;

/**
 * 钱包充值首页-充值历史
 */
public class RechargeHistoryBean {
    /**
     * 手机运营商
     */
    private String phoneCarrier;

    /**
     * 手机号码
     */
    private String phoneNum;

    /**
     * 手机运营商用户名
     */
    private String phoneUserName;

    public String getPhoneCarrier() {
        return phoneCarrier;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getPhoneUserName() {
        return phoneUserName;
    }

    public void setPhoneCarrier(String phoneCarrier) {
        this.phoneCarrier = phoneCarrier;
    }

    /**
     * Stores the number exactly as given, with no formatting or checks.
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPhoneUserName(String phoneUserName) {
        this.phoneUserName = phoneUserName;
    }
}
