/*
 * Read-only holder of a recharged number with its user name, carrier and province. No method here
 * assigns the fields, and lastRechargeTime has no getter.
 */
package com.huawei.wallet.usercenter.recharge.model;

public class RechargeNumberBean {
    private String carrier;
    private String lastRechargeTime;
    private String phoneNumber;
    private String phoneUserName;
    private String province;

    public String getCarrier() {
        return this.carrier;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getPhoneUserName() {
        return this.phoneUserName;
    }

    public String getProvince() {
        return this.province;
    }
}
