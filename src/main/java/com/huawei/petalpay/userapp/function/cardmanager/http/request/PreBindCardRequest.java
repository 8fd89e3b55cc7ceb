/*
 * Request object for the first, pre-binding step of adding a bank card. On top of BindBaseRequest
 * it carries the card, holder identity, bank, campaign and token data that a caller sets field by
 * field. The class does no validation or derivation. Every getter returns what its setter stored,
 * channel starts as "WALLET_APP", unionBind starts as false, and every other field stays null
 * until set.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.request;

import com.huawei.petalpay.usercommon.base.http.request.BindBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.List;

/**
 * Preemptive binding card request
 */
@KeepNotProguard
public class PreBindCardRequest extends BindBaseRequest {
    /**
     * Account name
     */
    private String accountName;

    /**
     * Account number
     */
    private String accountNo;

    /**
     * Account Number Hash
     */
    private String accountNoHash;

    /**
     * Account number hash type
     */
    private String accountNoHashType;

    /**
     * Campaign Code.
     */
    private String activityCode;

    /**
     * Campaign Type.
     */
    private Integer activityType;

    /**
     * Benefit IDs.
     */
    private List<String> awardIds;

    /**
     * Bank code
     */
    private String bankCode;

    /**
     * Name of the bank
     */
    private String bankName;

    /**
     * Card type
     */
    private String cardType;

    /**
     * Channel
     */
    private String channel = "WALLET_APP";

    /**
     * Credit Card CVV Code
     */
    private String cvnNo;

    /**
     * Expiration date
     */
    private String expireDate;

    /**
     * Guardian Token
     */
    private String guardianToken;

    /**
     * ID no
     */
    private String idNo;

    /**
     * ID type
     */
    private String idType;

    /**
     * Mobile no
     */
    private String mobileNo;

    /**
     * Register mode
     */
    private String registerMode;

    /**
     * Temporary token
     */
    private String temporaryToken;

    /**
     * Support repeat bind
     */
    private String supportRepeatedBindScene;

    /**
     * Whether this is a union bind
     */
    private boolean unionBind;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /**
     * Returns the raw account number as set. Nothing here keeps it consistent with accountNoHash
     * or accountNoHashType.
     */
    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    /**
     * Returns the hash as supplied by the caller; this class never computes it from accountNo.
     */
    public String getAccountNoHash() {
        return accountNoHash;
    }

    public void setAccountNoHash(String accountNoHash) {
        this.accountNoHash = accountNoHash;
    }

    public String getAccountNoHashType() {
        return accountNoHashType;
    }

    public void setAccountNoHashType(String accountNoHashType) {
        this.accountNoHashType = accountNoHashType;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    /**
     * Boxed Integer, so an unset campaign type stays null rather than 0. QrTokenPreBindRequest
     * keeps the same idea as a String.
     */
    public Integer getActivityType() {
        return activityType;
    }

    public void setActivityType(Integer activityType) {
        this.activityType = activityType;
    }

    /**
     * Returns the caller's list object itself, so changes made to it after setAwardIds show up
     * here.
     */
    public List<String> getAwardIds() {
        return awardIds;
    }

    public void setAwardIds(List<String> awardIds) {
        this.awardIds = awardIds;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * Returns "WALLET_APP" unless setChannel replaced it; a setChannel(null) call leaves it null.
     */
    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * The CVV is held as a plain string with no length or digit check in this class.
     */
    public String getCvnNo() {
        return cvnNo;
    }

    public void setCvnNo(String cvnNo) {
        this.cvnNo = cvnNo;
    }

    /**
     * Expiry date kept as given; its format is not checked here.
     */
    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getGuardianToken() {
        return guardianToken;
    }

    public void setGuardianToken(String guardianToken) {
        this.guardianToken = guardianToken;
    }

    /**
     * ID number and ID type are independent strings; the class does not check that they match.
     */
    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    /**
     * Mobile number stored as given, with no normalisation.
     */
    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getRegisterMode() {
        return registerMode;
    }

    public void setRegisterMode(String registerMode) {
        this.registerMode = registerMode;
    }

    public String getTemporaryToken() {
        return temporaryToken;
    }

    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }

    /**
     * A String flag, unlike the boolean unionBind, so its exact text is up to the caller.
     */
    public String getSupportRepeatedBindScene() {
        return supportRepeatedBindScene;
    }

    public void setSupportRepeatedBindScene(String supportRepeatedBindScene) {
        this.supportRepeatedBindScene = supportRepeatedBindScene;
    }

    /**
     * Primitive boolean, false by default. QrTokenPreBindRequest expresses the opposite sense
     * through its notUnionBind field.
     */
    public boolean isUnionBind() {
        return unionBind;
    }

    public void setUnionBind(boolean unionBind) {
        this.unionBind = unionBind;
    }
}
