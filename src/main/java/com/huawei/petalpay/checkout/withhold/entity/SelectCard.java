/*
 * Holds one bank card's number, encrypted number, type, tag, bank code, bank name and phone
 * number, with plain accessors. toJson serializes the whole object through Gson.
 */
package com.huawei.petalpay.checkout.withhold.entity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class SelectCard {
    // 卡号
    private String cardNum;

    // 加密卡号
    private String encryptCardNum;

    // 卡片类型
    private String cardType;

    private String cardTag;

    // 银行Code
    private String bankCode;

    // 银行名
    private String bankName;

    // 手机号码
    private String phone;

    public String getBankCode() {
        return this.bankCode;
    }

    public String getBankName() {
        return this.bankName;
    }

    public String getCardNum() {
        return this.cardNum;
    }

    public String getCardTag() {
        return this.cardTag;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getEncryptCardNum() {
        return this.encryptCardNum;
    }

    public String getPhone() {
        return this.phone;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setCardTag(String cardTag) {
        this.cardTag = cardTag;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setEncryptCardNum(String encryptCardNum) {
        this.encryptCardNum = encryptCardNum;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Builds a new Gson on each call; with default settings, null fields are left out of the JSON
     * rather than written as null.
     */
    public String toJson() {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this);
    }
}
