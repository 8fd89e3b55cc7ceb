/*
 * Carries one card record as twelve string fields with plain getters and setters, so every value,
 * including times, status and card numbers, stays as the raw text that was stored. No field is
 * parsed, checked or derived from another, and each starts null until its setter runs.
 */
package com.huawei.wallet.business.bancomat.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class AppCardInfo {
    private String bindType;
    /**
     * Card art is kept as one raw string here; nothing in this class turns it into the CardArts
     * type or reads its contents.
     */
    private String cardArts;
    private String cardRefId;
    /**
     * createTime and lastModified are strings, so ordering or comparing them depends on the text
     * format the setters received, not on any date logic here.
     */
    private String createTime;
    private String issuerId;
    private String lastDigits;
    private String lastModified;
    private String productId;
    private String reserved;
    private String status;
    /**
     * virtualCardNum and virtualCardRefId sit beside cardRefId and lastDigits as separate fields;
     * no setter keeps them consistent with each other.
     */
    private String virtualCardNum;
    private String virtualCardRefId;

    public String getBindType() {
        return this.bindType;
    }

    public String getCardArts() {
        return this.cardArts;
    }

    public String getCardRefId() {
        return this.cardRefId;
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

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public void setCardArts(String cardArts) {
        this.cardArts = cardArts;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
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
