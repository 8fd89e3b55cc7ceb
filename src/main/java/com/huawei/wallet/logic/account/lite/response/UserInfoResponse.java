/*
 * Plain holder for the user profile that QueryUserInfoTask.resolveResponse copies field by field
 * from a reply whose returnCode is "0". Each property has a getter and a setter and nothing else.
 * When the reply is not a success, every profile field keeps its default: null for strings and 0
 * for ints.
 */
package com.huawei.wallet.logic.account.lite.response;

import com.huawei.wallet.logic.account.lite.KeepNotProguard;

@KeepNotProguard
public class UserInfoResponse extends BaseResponse {
    /**
     * accountBrand, ageGroupFlag, carrierID and displayNameFlag are read with
     * CommonJsonHelper.optInt, so they are ints here. The other profile fields are read as
     * strings.
     */
    private int accountBrand;
    private int ageGroupFlag;
    /**
     * Kept as the raw string from the reply; no date parsing happens anywhere in this class.
     */
    private String birthDate;
    private int carrierID;
    private String displayName;
    private int displayNameFlag;
    /**
     * Read from "email". It is kept apart from petalEmail, which has its own key.
     */
    private String email;
    /**
     * Stored as the string the reply delivers, not mapped to any fixed set of values.
     */
    private String gender;
    /**
     * Filled from the reply key "guardianAccount", next to guardianUserId.
     */
    private String guardianAccount;
    /**
     * Filled from the reply key "guardianUID", not from a key with this field's name, so a rename
     * here must be matched in QueryUserInfoTask.resolveResponse.
     */
    private String guardianUserId;
    /**
     * Holds the string from "headPictureURL" as received. Nothing checks that it is a well-formed
     * URL.
     */
    private String headPictureURL;
    private String loginID;
    private String mobileNumber;
    /**
     * Read from "nationalCode". srvNationalCode comes from its own key, and the two are kept side
     * by side without being compared.
     */
    private String nationalCode;
    private String openID;
    private String petalEmail;
    private int siteId;
    private String srvNationalCode;
    /**
     * Filled from the reply key "userID". The Java name differs from the JSON key, so a change on
     * either side must be mirrored in QueryUserInfoTask.resolveResponse.
     */
    private String userAccountID;

    public int getAccountBrand() {
        return this.accountBrand;
    }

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

    public String getGender() {
        return this.gender;
    }

    public String getGuardianAccount() {
        return this.guardianAccount;
    }

    public String getGuardianUserId() {
        return this.guardianUserId;
    }

    public String getHeadPictureURL() {
        return this.headPictureURL;
    }

    public String getLoginID() {
        return this.loginID;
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

    public String getPetalEmail() {
        return this.petalEmail;
    }

    public int getSiteId() {
        return this.siteId;
    }

    public String getSrvNationalCode() {
        return this.srvNationalCode;
    }

    public String getUserAccountID() {
        return this.userAccountID;
    }

    public void setAccountBrand(int accountBrand) {
        this.accountBrand = accountBrand;
    }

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

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGuardianAccount(String guardianAccount) {
        this.guardianAccount = guardianAccount;
    }

    public void setGuardianUserId(String guardianUserId) {
        this.guardianUserId = guardianUserId;
    }

    public void setHeadPictureURL(String headPictureURL) {
        this.headPictureURL = headPictureURL;
    }

    public void setLoginID(String loginID) {
        this.loginID = loginID;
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

    public void setPetalEmail(String petalEmail) {
        this.petalEmail = petalEmail;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public void setSrvNationalCode(String srvNationalCode) {
        this.srvNationalCode = srvNationalCode;
    }

    public void setUserAccountID(String userAccountID) {
        this.userAccountID = userAccountID;
    }

    /**
     * No-argument constructor. QueryUserInfoTask uses it to create an empty instance, then fills
     * it through the setters.
     */
    public UserInfoResponse() {
    }
}
