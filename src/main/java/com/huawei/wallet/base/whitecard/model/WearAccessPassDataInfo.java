/*
 * Holds six strings about an access pass: card type, logo URL, pass type id, picture resource, and
 * new and old picture URLs. Each is null until set and is stored exactly as given, with no checks
 * or derived values.
 */
package com.huawei.wallet.base.whitecard.model;

public class WearAccessPassDataInfo {
    private String cardType;
    private String logoUrl;
    private String passTypeId;
    private String picRes;
    private String picUrlNew;
    private String picUrlOld;

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getCardType() {
        return this.cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getPicRes() {
        return this.picRes;
    }

    public void setPicRes(String picRes) {
        this.picRes = picRes;
    }

    public String getPassTypeId() {
        return this.passTypeId;
    }

    public void setPassTypeId(String passTypeId) {
        this.passTypeId = passTypeId;
    }

    public String getPicUrlOld() {
        return this.picUrlOld;
    }

    public void setPicUrlOld(String picUrlOld) {
        this.picUrlOld = picUrlOld;
    }

    public String getPicUrlNew() {
        return this.picUrlNew;
    }

    public void setPicUrlNew(String picUrlNew) {
        this.picUrlNew = picUrlNew;
    }
}
