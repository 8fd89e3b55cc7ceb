/*
 * Collects the values gathered for binding a card in one mutable object: account number and its
 * hash, holder identity, mobile number with region, expiry and CVN, activity and award data, and
 * bank and token identifiers. It implements Serializable, so an instance can be passed whole
 * through Java serialization. Every field is a plain get/set pair with no validation, so null
 * means the value was never supplied. Only mobileRegion starts with a value; every other field
 * starts null.
 */
package com.huawei.petalpay.userapp.function.cardmanager.bean;

import com.huawei.petalpay.userapi.api.bean.UnionPayCardInfo;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.io.Serializable;
import java.util.List;

/**
 * 绑卡所需的信息
 */
@KeepNotProguard
public class BindCardElement implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 5980940250087644584L;
    private String temporaryToken;
    private String accountNoHash;
    private String mobileNo;
    private String accountType;
    private String accountNo;
    private String idNo;
    private String idType;
    private String accountName;
    private String expireDate;
    private String cvnNo;
    /**
     * Boxed Integer, so an unset activity type stays null, and unboxing it into an int would throw
     * NullPointerException.
     */
    private Integer activityType;
    private String thirdBankRequestNo;
    private String qrTokenId;
    private String bankCode;
    private String bankName;
    private String activityCode;
    /**
     * Held by reference: the list passed to setAwardIds is the very object getAwardIds returns.
     */
    private List<String> awardIds;
    private String supportRepeatedBindScene;
    /**
     * Set independently of accountNoHash, so nothing here keeps a hash and its type consistent
     * with each other.
     */
    private String accountNoHashType;
    private UnionPayCardInfo unionPayCardInfo;

    // 区号
    private String mobileRegion = "86";

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getAccountNoHash() {
        return accountNoHash;
    }

    public String getAccountNoHashType() {
        return accountNoHashType;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getActivityCode() {
        return activityCode;
    }

    /**
     * May return null; comparing it with == against another Integer compares references, so use
     * equals, or unbox only after a null check.
     */
    public Integer getActivityType() {
        return activityType;
    }

    public List<String> getAwardIds() {
        return awardIds;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCvnNo() {
        return cvnNo;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getIdType() {
        return idType;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    /**
     * Returns 86 unless setMobileRegion was called after construction.
     */
    public String getMobileRegion() {
        return mobileRegion;
    }

    public String getQrTokenId() {
        return qrTokenId;
    }

    public String getSupportRepeatedBindScene() {
        return supportRepeatedBindScene;
    }

    public String getTemporaryToken() {
        return temporaryToken;
    }

    public String getThirdBankRequestNo() {
        return thirdBankRequestNo;
    }

    public UnionPayCardInfo getUnionPayCardInfo() {
        return unionPayCardInfo;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setAccountNoHash(String accountNoHash) {
        this.accountNoHash = accountNoHash;
    }

    public void setAccountNoHashType(String accountNoHashType) {
        this.accountNoHashType = accountNoHashType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setActivityType(Integer activityType) {
        this.activityType = activityType;
    }

    public void setAwardIds(List<String> awardIds) {
        this.awardIds = awardIds;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCvnNo(String cvnNo) {
        this.cvnNo = cvnNo;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    /**
     * Overwrites the region outright; passing null clears the default 86 instead of falling back
     * to it.
     */
    public void setMobileRegion(String mobileRegion) {
        this.mobileRegion = mobileRegion;
    }

    public void setQrTokenId(String qrTokenId) {
        this.qrTokenId = qrTokenId;
    }

    public void setSupportRepeatedBindScene(String supportRepeatedBindScene) {
        this.supportRepeatedBindScene = supportRepeatedBindScene;
    }

    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }

    public void setThirdBankRequestNo(String thirdBankRequestNo) {
        this.thirdBankRequestNo = thirdBankRequestNo;
    }

    public void setUnionPayCardInfo(UnionPayCardInfo unionPayCardInfo) {
        this.unionPayCardInfo = unionPayCardInfo;
    }
}
