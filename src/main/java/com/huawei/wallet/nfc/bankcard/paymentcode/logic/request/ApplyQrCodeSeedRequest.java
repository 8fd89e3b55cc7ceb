/*
 * Request body for asking the card server for a QR code seed. Callers fill it through setters, and
 * Gson writes each annotated field under the JSON key named on its annotation, not under the Java
 * field name. The class holds no logic of its own: each getter and setter reads or writes its
 * field directly, with no validation or defaults.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.model.RiskInfo;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.business.financialcommon.api.bean.RootInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Gson also serializes fields inherited from CardServerBaseRequest, so the JSON sent holds those
 * alongside the fields declared here.
 */
@KeepNotProguard
public class ApplyQrCodeSeedRequest extends CardServerBaseRequest {
    /**
     * The time values are held as Strings, so Gson writes them as JSON strings exactly as set;
     * their format is up to the caller.
     */
    @SerializedName("advanceTime")
    private String advanceTime;
    @SerializedName("aid")
    private String aid;
    @SerializedName("cardBrand")
    private String cardBrand;
    /**
     * The Java name differs from the wire key. Renaming the field is harmless, but changing the
     * annotation value changes the JSON the server receives.
     */
    @SerializedName("virtualCardRefId")
    private String cardRefId;
    @SerializedName("cplc")
    private String cplc;
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("hwMpanId")
    private String hwMpanId;
    /**
     * Sent as a string rather than a number; no parsing or range check happens here.
     */
    @SerializedName("maxAmount")
    private String maxAmount;
    @SerializedName("reqTime")
    private String reqTime;
    /**
     * The nested RiskInfo and RootInfo objects are serialized as JSON objects. Unset fields stay
     * null, and Gson omits null fields by default unless the Gson instance enables serializeNulls.
     */
    @SerializedName("riskInfo")
    private RiskInfo riskInfo;
    @SerializedName("rootInfo")
    private RootInfo rootInfo;
    /**
     * The annotated key differs from the field name, so a search by the field name will not find
     * the key in the request JSON.
     */
    @SerializedName("huaWeiRsaIndex")
    private String rsaIndex;
    @SerializedName("seedAlgType")
    private String seedAlgType;
    /**
     * Sent under the key "iv". ApplyQrCodeSeedResponse maps its seedIv field to the same key, so
     * the two stay in step only while both annotations match.
     */
    @SerializedName("iv")
    private String seedIv;
    @SerializedName("seedUniqueIndex")
    private String seedUniqueIndex;
    @SerializedName("uniqueIndex")
    private String uniqueIndex;
    @SerializedName("validTime")
    private String validTime;
    @SerializedName("verifyPin")
    private String verifyPin;

    public String getAdvanceTime() {
        return this.advanceTime;
    }

    public String getAid() {
        return this.aid;
    }

    public String getCardBrand() {
        return this.cardBrand;
    }

    public String getCardRefId() {
        return this.cardRefId;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getHwMpanId() {
        return this.hwMpanId;
    }

    public String getMaxAmount() {
        return this.maxAmount;
    }

    public String getReqTime() {
        return this.reqTime;
    }

    public RiskInfo getRiskInfo() {
        return this.riskInfo;
    }

    public RootInfo getRootInfo() {
        return this.rootInfo;
    }

    public String getRsaIndex() {
        return this.rsaIndex;
    }

    public String getSeedAlgType() {
        return this.seedAlgType;
    }

    public String getSeedIv() {
        return this.seedIv;
    }

    public String getSeedUniqueIndex() {
        return this.seedUniqueIndex;
    }

    public String getUniqueIndex() {
        return this.uniqueIndex;
    }

    public String getValidTime() {
        return this.validTime;
    }

    public String getVerifyPin() {
        return this.verifyPin;
    }

    public void setAdvanceTime(String advanceTime) {
        this.advanceTime = advanceTime;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHwMpanId(String hwMpanId) {
        this.hwMpanId = hwMpanId;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setReqTime(String reqTime) {
        this.reqTime = reqTime;
    }

    public void setRiskInfo(RiskInfo riskInfo) {
        this.riskInfo = riskInfo;
    }

    public void setRootInfo(RootInfo rootInfo) {
        this.rootInfo = rootInfo;
    }

    public void setRsaIndex(String rsaIndex) {
        this.rsaIndex = rsaIndex;
    }

    public void setSeedAlgType(String seedAlgType) {
        this.seedAlgType = seedAlgType;
    }

    public void setSeedIv(String seedIv) {
        this.seedIv = seedIv;
    }

    public void setSeedUniqueIndex(String seedUniqueIndex) {
        this.seedUniqueIndex = seedUniqueIndex;
    }

    public void setUniqueIndex(String uniqueIndex) {
        this.uniqueIndex = uniqueIndex;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public void setVerifyPin(String verifyPin) {
        this.verifyPin = verifyPin;
    }
}
