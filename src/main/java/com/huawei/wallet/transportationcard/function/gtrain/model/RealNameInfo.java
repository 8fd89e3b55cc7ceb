/*
 * Mutable holder for a person's real-name details; RealNameInfoManager keeps one instance and
 * serializes part of it for encryption. Some accessors are aliases that read or write the same
 * field.
 */
package com.huawei.wallet.transportationcard.function.gtrain.model;

public class RealNameInfo {
    public String name;

    public String ctfCode;

    public String phoneNo;

    /**
     * Separate from ctfCode; the JSON built by RealNameInfoManager.encryptRealNameInfo carries
     * ctfCode but not this field or ctfExtra.
     */
    public String ctfNumber;

    public String ctfType;

    public String ctfExtra;

    public String getCtfCode() {
        return ctfCode;
    }

    public String getCtfType() {
        return ctfType;
    }

    public String getCtfExtra() {
        return ctfExtra;
    }

    public String getCtfNumber() {
        return ctfNumber;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setCtfCode(String ctfCode) {
        this.ctfCode = ctfCode;
    }

    public void setCtfType(String ctfType) {
        this.ctfType = ctfType;
    }

    public void setCtfExtra(String ctfExtra) {
        this.ctfExtra = ctfExtra;
    }

    public void setCtfNumber(String ctfNumber) {
        this.ctfNumber = ctfNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    /**
     * Alias of getPhoneNo; both accessor pairs share phoneNo.
     */
    public String getPhoneNum() {
        return phoneNo;
    }

    public void setPhoneNum(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    /** The certificate number: for an ID card, the code read from the form. */
    public String getIdNumber() {
        return ctfCode;
    }

    /**
     * Writes ctfExtra, replacing any value set through setCtfExtra.
     */
    public void setEncryptedInfo(String encryptedInfo) {
        this.ctfExtra = encryptedInfo;
    }
}
