/*
 * Request object for the pre-binding step of a credit card QR token. It carries the token
 * identifiers, campaign, identity, bank, risk liveness data and binding mode that a caller sets
 * before sending. The class implements Cloneable so a filled request can be copied and then
 * adjusted, for example to retry with different fields, without changing the original. Apart from
 * clone, every method only stores or returns a field, and fields left unset keep Java defaults:
 * null, 0 or false.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.request;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.http.request.BindBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;
import com.huawei.petalpay.usercommon.function.facelive.model.RiskAliveInfo;

import java.util.List;

/**
 * Credit card QR token pre-bind request
 */
@KeepNotProguard
public class QrTokenPreBindRequest extends BindBaseRequest implements Cloneable {
    /**
     * Log tag, used only when cloning fails.
     */
    private static final String TAG = "QrTokenPreBindRequest";

    private String accessToken;

    private String tempQrTokenId;

    private String qrTokenHash;

    private String activityType;

    private String activityCode;

    private List<String> awardIds;

    private String guardianToken;

    private String channel;

    private boolean notUnionBind;

    private String accountName;

    private String idNo;

    private String idType;

    private String mobileNo;

    private String temporaryToken;

    private String bankCode;

    private String cardType;

    private int tokenIdType;

    private String qrTokenBindType;

    private RiskAliveInfo riskAliveInfo;

    public QrTokenPreBindRequest() {
    }

    /**
     * Object.clone makes a shallow field-by-field copy, including fields inherited from
     * BindBaseRequest. The copy and the original therefore share the same awardIds list and
     * RiskAliveInfo object, while string and primitive fields become independent. If cloning
     * throws, the failure is logged and a new empty request is returned, so the result is never
     * null but then holds none of the original values.
     */
    @NonNull
    @Override
    public QrTokenPreBindRequest clone() {
        try {
            return (QrTokenPreBindRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            LogPetalPay.info(TAG, "clone fail");
            return new QrTokenPreBindRequest();
        }
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTempQrTokenId() {
        return tempQrTokenId;
    }

    public void setTempQrTokenId(String tempQrTokenId) {
        this.tempQrTokenId = tempQrTokenId;
    }

    public String getQrTokenHash() {
        return qrTokenHash;
    }

    public void setQrTokenHash(String qrTokenHash) {
        this.qrTokenHash = qrTokenHash;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    /**
     * Returns the stored list; after clone, both copies return the same list instance.
     */
    public List<String> getAwardIds() {
        return awardIds;
    }

    public void setAwardIds(List<String> awardIds) {
        this.awardIds = awardIds;
    }

    public String getGuardianToken() {
        return guardianToken;
    }

    public void setGuardianToken(String guardianToken) {
        this.guardianToken = guardianToken;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Primitive boolean, false unless set. It is the inverse wording of unionBind in
     * PreBindCardRequest.
     */
    public boolean isNotUnionBind() {
        return notUnionBind;
    }

    public void setNotUnionBind(boolean notUnionBind) {
        this.notUnionBind = notUnionBind;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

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

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getTemporaryToken() {
        return temporaryToken;
    }

    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * Primitive int, so it reads 0 when never set and cannot express "absent".
     */
    public int getTokenIdType() {
        return tokenIdType;
    }

    public void setTokenIdType(int tokenIdType) {
        this.tokenIdType = tokenIdType;
    }

    public String getQrTokenBindType() {
        return qrTokenBindType;
    }

    public void setQrTokenBindType(String qrTokenBindType) {
        this.qrTokenBindType = qrTokenBindType;
    }

    /**
     * After clone, the copy and the original share this same object, so changing its contents
     * affects both.
     */
    public RiskAliveInfo getRiskAliveInfo() {
        return riskAliveInfo;
    }

    public void setRiskAliveInfo(RiskAliveInfo riskAliveInfo) {
        this.riskAliveInfo = riskAliveInfo;
    }
}
