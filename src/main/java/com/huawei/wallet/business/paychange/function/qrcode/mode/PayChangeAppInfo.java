/*
 * Plain holder for one card entry, the element type of the list in
 * PayChangeQRCodeCardListResponse; each field is a string with a matching getter and setter, and
 * no method checks or converts a value.
 */
package com.huawei.wallet.business.paychange.function.qrcode.mode;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class PayChangeAppInfo {

    /**
     * This constant is an int while the status field below is a String, so comparing the two needs
     * one side converted first.
     */
    public static final int NON_PAY_CARD_STATUS_ACTIVE = 0;

    private String cardCategory;

    private String cardRefId;

    private String cardType;

    /**
     * Gson binds the all-lower-case JSON key createtime to this field, so changing the annotation
     * value stops that key from being read.
     */
    @SerializedName("createtime")
    private String createTime;

    /**
     * Gson reads and writes this field under the lower-case key issuerid instead of the field
     * name.
     */
    @SerializedName("issuerid")
    private String issuerId;

    private String lastDigits;

    /**
     * With no annotation, Gson's default key is the field name itself, so the lower-case spelling
     * lastmodified is what the JSON must use.
     */
    private String lastmodified;

    private String productId;

    private String reserved;

    /**
     * Stored as text; see NON_PAY_CARD_STATUS_ACTIVE for the int form.
     */
    private String status;

    private String virtualCardRefId;

    public PayChangeAppInfo() {
    }

    public String getCardCategory() {
        return cardCategory;
    }

    public String getCardRefId() {
        return cardRefId;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getLastDigits() {
        return lastDigits;
    }

    public String getLastmodified() {
        return lastmodified;
    }

    public String getProductId() {
        return productId;
    }

    public String getReserved() {
        return reserved;
    }

    public String getStatus() {
        return status;
    }

    public String getVirtualCardRefId() {
        return virtualCardRefId;
    }

    public void setCardCategory(String cardCategory) {
        this.cardCategory = cardCategory;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setLastDigits(String lastDigits) {
        this.lastDigits = lastDigits;
    }

    public void setLastmodified(String lastmodified) {
        this.lastmodified = lastmodified;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVirtualCardRefId(String virtualCardRefId) {
        this.virtualCardRefId = virtualCardRefId;
    }
}
