/*
 * Holds a user's account profile as delivered with a server reply, together with a return code and
 * description. Every member is a plain field, and the accessors read or write it directly with no
 * checks or conversion.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class UserInfoResponse {
    /**
     * The int fields read 0 and the String fields read null until set, so through an int getter an
     * absent value looks the same as 0.
     */
    private int accountBrand;
    private int ageGroupFlag;
    private String birthDate;
    private int carrierID;
    private String displayName;
    private int displayNameFlag;
    private String email;
    private String gender;
    private String headPictureURL;
    private String loginID;
    private String mobileNumber;
    private String nationalCode;
    private String openID;
    private String petalEmail;
    /**
     * The return code is kept as text rather than an int, so callers compare it with string
     * equality, not ==.
     */
    private String returnCode;
    private String returnDesc;
    private String srvNationalCode;
    private String userID;

    public int getAgeGroupFlag() {
        return this.ageGroupFlag;
    }

    public String getBirthDate() {
        return this.birthDate;
    }

    public int getCarrierID() {
        return this.carrierID;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public int getDisplayNameFlag() {
        return this.displayNameFlag;
    }

    public String getEmail() {
        return this.email;
    }

    public String getHeadPictureURL() {
        return this.headPictureURL;
    }

    public String getMobileNumber() {
        return this.mobileNumber;
    }

    public String getNationalCode() {
        return this.nationalCode;
    }

    public String getOpenID() {
        return this.openID;
    }

    public String getReturnCode() {
        return this.returnCode;
    }

    public String getReturnDesc() {
        return this.returnDesc;
    }

    public String getSrvNationalCode() {
        return this.srvNationalCode;
    }

    /**
     * Setters store whatever they are given, null included, without trimming or validating it, and
     * each one overwrites the previous value.
     */
    public void setAgeGroupFlag(int ageGroupFlag) {
        this.ageGroupFlag = ageGroupFlag;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setCarrierID(int carrierID) {
        this.carrierID = carrierID;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDisplayNameFlag(int displayNameFlag) {
        this.displayNameFlag = displayNameFlag;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHeadPictureURL(String headPictureURL) {
        this.headPictureURL = headPictureURL;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setNationalCode(String nationalCode) {
        this.nationalCode = nationalCode;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    public void setSrvNationalCode(String srvNationalCode) {
        this.srvNationalCode = srvNationalCode;
    }
}
