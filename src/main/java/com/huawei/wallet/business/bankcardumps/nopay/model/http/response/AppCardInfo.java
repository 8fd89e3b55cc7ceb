/*
 * Gson model of one card record; GetCardListResponse holds a list of these under its "cards" key.
 * Each field is bound to a JSON key by @SerializedName, so a Java field can be renamed, but the
 * key string must match the server's key exactly. Every field is a String, so digit values such as
 * lastDigits keep any leading zeros. A key missing from the payload leaves its field null. The
 * getters and setters only read and write the fields and run no checks.
 */
package com.huawei.wallet.business.bankcardumps.nopay.model.http.response;

import com.google.gson.annotations.SerializedName;

public class AppCardInfo {

    @SerializedName("cardRefId")
    private String cardRefId;

    @SerializedName("cardType")
    private String cardType;

    /**
     * The key "createtime" is all lowercase while the field is camelCase, and so are "issuerid"
     * and "lastmodified"; only the annotation links them, so the key strings must not be recased.
     */
    @SerializedName("createtime")
    private String createTime;

    @SerializedName("issuerid")
    private String issuerId;

    @SerializedName("lastDigits")
    private String lastDigits;

    @SerializedName("lastmodified")
    private String lastModified;

    @SerializedName("productId")
    private String productId;

    @SerializedName("reserved")
    private String reserved;

    @SerializedName("status")
    private String status;

    /**
     * The same "virtualCardNum" and "virtualCardRefId" keys appear in
     * AppCardRollResponse.VirtualCardMetadata, so both models read identical key names.
     */
    @SerializedName("virtualCardNum")
    private String virtualCardNum;

    @SerializedName("virtualCardRefId")
    private String virtualCardRefId;

    public String getCardRefId() {
        return this.cardRefId;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getLastDigits() {
        return this.lastDigits;
    }

    public String getLastModified() {
        return this.lastModified;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getReserved() {
        return this.reserved;
    }

    public String getStatus() {
        return this.status;
    }

    public String getVirtualCardNum() {
        return this.virtualCardNum;
    }

    public String getVirtualCardRefId() {
        return this.virtualCardRefId;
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

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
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

    public void setVirtualCardNum(String virtualCardNum) {
        this.virtualCardNum = virtualCardNum;
    }

    public void setVirtualCardRefId(String virtualCardRefId) {
        this.virtualCardRefId = virtualCardRefId;
    }
}
