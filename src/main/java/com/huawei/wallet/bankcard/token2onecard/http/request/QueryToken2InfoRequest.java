/*
 * Collects the parameters of a token info query: device and card identifiers, OTP fields, protocol
 * versions, a risk object and several mode flags, on top of BaseLibCardServerBaseRequest. Every
 * accessor stores or returns its field unchanged, with no validation, so the request carries
 * exactly what the caller set plus the field defaults.
 */
package com.huawei.wallet.bankcard.token2onecard.http.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.bankcard.token2onecard.util.Token2RiskInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryToken2InfoRequest extends BaseLibCardServerBaseRequest {
    private String applyChannel;
    private String bankProtocolVersion;
    /**
     * An int here, while QuickBindBatchBindCardsRequest keeps bindMode as a String; nothing
     * converts between the two.
     */
    private int bindMode;
    private String cardNo;
    /**
     * An int, the same form QuickBindIssuerInfo.getCardTypeInt returns (2 for attribute "2",
     * otherwise 3), not the "DE"/"CR" label of getCardType.
     */
    private int cardType;
    private String coopInsUid;
    private String cplc;
    private String deviceId;
    /**
     * Stored as given; no encryption or encoding happens in this class.
     */
    private String encryptedData;
    /**
     * The only field with a non-default initial value: true unless setImFlag(false) is called. The
     * other booleans and ints start at false and 0.
     */
    private boolean imFlag = true;
    private String issuerId;
    private String migrateId;
    /**
     * A String rather than a boolean, so callers compare text; nothing here ties it to otpValue or
     * checks that an OTP value is present.
     */
    private String needOtp;
    private String otpValue;
    private boolean queryCombination;
    /**
     * Held as a Token2RiskInfo object, unlike NfcTokenEnrollRequest, which turns its risk data
     * into JSON itself.
     */
    private Token2RiskInfo riskInfo;
    private String source;
    private String upProtocolVersion;

    public String getApplyChannel() {
        return this.applyChannel;
    }

    public String getBankProtocolVersion() {
        return this.bankProtocolVersion;
    }

    public int getBindMode() {
        return this.bindMode;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public int getCardType() {
        return this.cardType;
    }

    public String getCoopInsUid() {
        return this.coopInsUid;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getEncryptedData() {
        return this.encryptedData;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getMigrateId() {
        return this.migrateId;
    }

    public String getNeedOtp() {
        return this.needOtp;
    }

    public String getOtpValue() {
        return this.otpValue;
    }

    public Token2RiskInfo getRiskInfo() {
        return this.riskInfo;
    }

    public String getSource() {
        return this.source;
    }

    public String getUpProtocolVersion() {
        return this.upProtocolVersion;
    }

    public boolean isImFlag() {
        return this.imFlag;
    }

    public boolean isQueryCombination() {
        return this.queryCombination;
    }

    public void setApplyChannel(String applyChannel) {
        this.applyChannel = applyChannel;
    }

    public void setBankProtocolVersion(String bankProtocolVersion) {
        this.bankProtocolVersion = bankProtocolVersion;
    }

    public void setBindMode(int bindMode) {
        this.bindMode = bindMode;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setCoopInsUid(String coopInsUid) {
        this.coopInsUid = coopInsUid;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEncryptedData(String encryptedData) {
        this.encryptedData = encryptedData;
    }

    public void setImFlag(boolean imFlag) {
        this.imFlag = imFlag;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setMigrateId(String migrateId) {
        this.migrateId = migrateId;
    }

    public void setNeedOtp(String needOtp) {
        this.needOtp = needOtp;
    }

    public void setOtpValue(String otpValue) {
        this.otpValue = otpValue;
    }

    public void setQueryCombination(boolean queryCombination) {
        this.queryCombination = queryCombination;
    }

    public void setRiskInfo(Token2RiskInfo riskInfo) {
        this.riskInfo = riskInfo;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUpProtocolVersion(String upProtocolVersion) {
        this.upProtocolVersion = upProtocolVersion;
    }
}
