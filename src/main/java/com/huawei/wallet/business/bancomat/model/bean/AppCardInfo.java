package com.huawei.wallet.business.bancomat.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Card record where every field is a string, including times and status. No parsing or range check
 * happens here, so callers convert values themselves. Any unset field reads as null.
 */
@KeepNotProguard
public class AppCardInfo {
    private String bindType;
    private String cardArts;
    private String cardRefId;
    private String createTime;
    private String issuerId;
    /**
     * lastDigits is stored exactly as given, with no length or digit check.
     */
    private String lastDigits;
    private String lastModified;
    private String productId;
    private String reserved;
    private String status;
    /**
     * virtualCardNum and virtualCardRefId are separate values. Setting one never updates the
     * other, nor cardRefId.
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

    public void setBindType(String str) {
        this.bindType = str;
    }

    public void setCardArts(String str) {
        this.cardArts = str;
    }

    public void setCardRefId(String str) {
        this.cardRefId = str;
    }

    public void setCreateTime(String str) {
        this.createTime = str;
    }

    public void setIssuerId(String str) {
        this.issuerId = str;
    }

    public void setLastDigits(String str) {
        this.lastDigits = str;
    }

    public void setLastModified(String str) {
        this.lastModified = str;
    }

    public void setProductId(String str) {
        this.productId = str;
    }

    public void setReserved(String str) {
        this.reserved = str;
    }

    public void setStatus(String str) {
        this.status = str;
    }

    public void setVirtualCardNum(String str) {
        this.virtualCardNum = str;
    }

    public void setVirtualCardRefId(String str) {
        this.virtualCardRefId = str;
    }
}
