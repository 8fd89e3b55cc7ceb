/*
 * Serializable, Gson-mapped record of a bound card on a device. It holds terminal and device ids,
 * card and token references, card type and name, migration details, user and issuer ids, last
 * digits and display settings. Gson maps each JSON key to the field of the same name, except
 * `hwMPanId`, which is read and written under "hwMpanId". The accessors only store and return
 * values, so every field is null until it is set or filled from JSON.
 */
package com.huawei.wallet.business.financialcommon.api.model.combination;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class BindExtraCardInfo implements Serializable {

    /**
     * Fixed stream id for Java serialization; changing it makes previously serialized instances
     * unreadable.
     */
    private static final long serialVersionUID = 4231911901409600954L;

    /**
     * `SUPPORT_QUICK_BIND_TYPE_1` and `TYPE_PAY` share the value "1", and `TYPE_NOPAY` and
     * `SUPPORT_QUICK_BIND_TYPE_2` share "2". A string test therefore cannot tell which of the
     * paired constants a value came from; only the field being compared gives it meaning.
     */
    public static final String SUPPORT_QUICK_BIND_TYPE_1 = "1";

    // 刷卡支付
    public static final String TYPE_PAY = "1";
    // 公交支付
    public static final String TYPE_NOPAY = "2";
    public static final String SUPPORT_QUICK_BIND_TYPE_2 = "2";
    /**
     * Every field except `cardSettings` is a String kept exactly as received, so ids, times and
     * types are neither parsed nor validated here.
     */
    private String terminal;
    private String supportQuickBind;
    private String deviceId;
    private String cardRefId;
    private String productId;
    private String cardNumber;
    private String qrTokenId;
    private String aid;
    private String spanRefId;
    private String bindType;
    private String cardType;
    private String cardName;
    private String cardInfoType;
    /**
     * The JSON key is fixed by this annotation, so renaming the field leaves the wire name
     * "hwMpanId" unchanged, while editing the annotation changes what Gson matches.
     */
    @SerializedName("hwMpanId")
    private String hwMPanId;
    private String cplc;
    private String terminalName;
    private String terminalType;
    private String migrateCardId;
    private String newDeviceId;
    /**
     * Kept as raw text; any conversion to a time value has to be done by the caller.
     */
    private String lastModifiedTime;
    private String picUrl;
    private String migrateType;
    private String userId;
    private String issuerId;
    private String lastDigits;
    private String payIssuerId;
    /**
     * The only non-String field. For Java serialization of this object to succeed, the referenced
     * `CardSettings` must itself be serializable or null.
     */
    private CardSettings cardSettings;

    public String getAid() {
        return aid;
    }

    public String getBindType() {
        return bindType;
    }

    public String getCardInfoType() {
        return cardInfoType;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardRefId() {
        return cardRefId;
    }

    public String getCardType() {
        return cardType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getProductId() {
        return productId;
    }

    public String getQrTokenId() {
        return qrTokenId;
    }

    public String getSpanRefId() {
        return spanRefId;
    }

    public String getSupportQuickBind() {
        return supportQuickBind;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public void setCardInfoType(String cardInfoType) {
        this.cardInfoType = cardInfoType;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQrTokenId(String qrTokenId) {
        this.qrTokenId = qrTokenId;
    }

    public void setSpanRefId(String spanRefId) {
        this.spanRefId = spanRefId;
    }

    public void setSupportQuickBind(String supportQuickBind) {
        this.supportQuickBind = supportQuickBind;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    /**
     * Accessors for the field carried under the JSON key "hwMpanId".
     */
    public String getHwMPanId() {
        return hwMPanId;
    }

    public void setHwMPanId(String hwMPanId) {
        this.hwMPanId = hwMPanId;
    }

    public String getCplc() {
        return cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public String getNewDeviceId() {
        return newDeviceId;
    }

    public void setNewDeviceId(String newDeviceId) {
        this.newDeviceId = newDeviceId;
    }

    /**
     * `migrateCardId`, `newDeviceId` and `migrateType` are separate fields with no link enforced
     * between them here.
     */
    public String getMigrateCardId() {
        return migrateCardId;
    }

    public void setMigrateCardId(String migrateCardId) {
        this.migrateCardId = migrateCardId;
    }

    public String getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getMigrateType() {
        return migrateType;
    }

    public void setMigrateType(String migrateType) {
        this.migrateType = migrateType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * `issuerId` and `payIssuerId` are stored independently; setting one never changes the other.
     */
    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public void setLastDigits(String lastDigits) {
        this.lastDigits = lastDigits;
    }

    public String getLastDigits() {
        return lastDigits;
    }

    /**
     * Stores the value as given, with no fallback to `issuerId`.
     */
    public void setPayIssuerId(String payIssuerId) {
        this.payIssuerId = payIssuerId;
    }

    public String getPayIssuerId() {
        return payIssuerId;
    }

    /**
     * Keeps the given reference rather than a copy, so later changes made to that `CardSettings`
     * object are visible through `getCardSettings`.
     */
    public void setCardSettings(CardSettings cardSettings) {
        this.cardSettings = cardSettings;
    }

    public CardSettings getCardSettings() {
        return cardSettings;
    }
}
