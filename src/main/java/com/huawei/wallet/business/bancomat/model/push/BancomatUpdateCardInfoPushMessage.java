/*
 * Gson-mapped body of a "thalesCardInfoPush" message; BancomatPushMessageManager reads its
 * digitalCardId, status, source and panLastDigits to decide whether to delete, defer deleting or
 * update a stored card.
 */
package com.huawei.wallet.business.bancomat.model.push;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.logic.account.lite.KeepNotProguard;

@KeepNotProguard
public class BancomatUpdateCardInfoPushMessage {
    /**
     * Matched against source to leave a nullified card for the SDK delete result instead of
     * deleting it at once.
     */
    public static final String SOURCE_CLOUD_PORTAL = "CloudPortal";
    /**
     * Same text the manager compares against when dispatching, though the manager uses the literal
     * and not this constant.
     */
    public static final String TYPE = "thalesCardInfoPush";
    private String cardBrand;
    /**
     * The JSON key stays "createTime" whatever the field is called, so renaming the field is
     * harmless but changing this annotation stops the value from being read.
     */
    @SerializedName("createTime")
    private String createdTime;
    private String deviceId;
    private String digitalCardId;
    private String issuerId;
    /**
     * Used both as the card art value and, reduced to its last four digits, as the card
     * description.
     */
    private String panLastDigits;
    private String productId;
    private String source;
    /**
     * Expected as the decimal text of a CardStatus ordinal, so reordering that enum changes which
     * value counts as nullified.
     */
    private String status;
    private String updateTime;
    private String walletId;

    public String getCardBrand() {
        return this.cardBrand;
    }

    public String getCreatedTime() {
        return this.createdTime;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDigitalCardId() {
        return this.digitalCardId;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getPanLastDigits() {
        return this.panLastDigits;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getSource() {
        return this.source;
    }

    public String getStatus() {
        return this.status;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public String getWalletId() {
        return this.walletId;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDigitalCardId(String digitalCardId) {
        this.digitalCardId = digitalCardId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setPanLastDigits(String panLastDigits) {
        this.panLastDigits = panLastDigits;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }
}
