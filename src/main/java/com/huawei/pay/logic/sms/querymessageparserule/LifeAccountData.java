/*
 * Holds one life-payment account: its number, payment address, province, city and region, the fee
 * item and agency it pays, a grouping value and the SMS signature tied to it. All nine fields are
 * Strings exposed through plain getters and setters, with no validation, defaults or derived
 * values. Any consistency between fields, such as a city belonging to its province, must therefore
 * be kept by the code that fills the object.
 */
package com.huawei.pay.logic.sms.querymessageparserule;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 生活缴费账户信息表。
 */
@KeepNotProguard
public class LifeAccountData {
    /**
     * 账户号码
     */
    private String accountNumber;

    /**
     * 缴费地址
     */
    private String address;

    /**
     * 账户所在省
     */
    private String province;

    /**
     * 账户所在市
     */
    private String city;

    /**
     * 账户所在城市的区域
     */
    private String region;

    /**
     * 账户对应的缴费的项目
     */
    private String feeItem;

    /**
     * 账户对应的缴费机构
     */
    private String feeAgency;

    /**
     * 账户对应的缴费分组信息
     */
    private String group;

    /**
     * 账户对应的短信签名
     */
    private String smsSignature;

    /**
     * Getters return the stored reference unchanged, or null when the matching setter was never
     * called.
     */
    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getFeeAgency() {
        return feeAgency;
    }

    public String getFeeItem() {
        return feeItem;
    }

    public String getGroup() {
        return group;
    }

    public String getProvince() {
        return province;
    }

    public String getRegion() {
        return region;
    }

    public String getSmsSignature() {
        return smsSignature;
    }

    /**
     * Setters overwrite the field with the argument as given, null included.
     */
    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setFeeAgency(String feeAgency) {
        this.feeAgency = feeAgency;
    }

    public void setFeeItem(String feeItem) {
        this.feeItem = feeItem;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSmsSignature(String smsSignature) {
        this.smsSignature = smsSignature;
    }
}
