/*
 * Plain data holder for one offer: its pass identity, display texts with their localized variants,
 * image and logo addresses, background colour and validity times, all kept as strings. Each getter
 * returns exactly what its setter stored, with no parsing, validation or fallback, and every field
 * is null until set. OfferListListener reads passTypeId and passId to open the pass detail screen.
 */
package com.huawei.wallet.pass.oversea.offer.model;

public class OfferBean {
    /**
     * Kept as text; no colour parsing happens here, so the format is whatever the filler supplied.
     */
    private String backgroundColor;
    private String declaration;
    /**
     * Localized values sit beside their plain counterparts; no getter falls back from one to the
     * other, so callers choose which to show.
     */
    private String declarationLocalizedValue;
    /**
     * Validity times are raw strings; their format is set by whoever fills the bean.
     */
    private String effectTime;
    private String expireTime;
    private String imageUrl;
    private String logoUrl;
    private String merchantName;
    private String merchantNameLocalizedValue;
    private String name;
    private String nameLocalizedValue;
    /**
     * passId together with passTypeId identifies the pass; OfferListListener puts them into the
     * detail intent as the PassId and PassType extras.
     */
    private String passId;
    private String passTypeId;

    public String getPassTypeId() {
        return this.passTypeId;
    }

    public void setPassTypeId(String passTypeId2) {
        this.passTypeId = passTypeId2;
    }

    public String getPassId() {
        return this.passId;
    }

    public void setPassId(String passId2) {
        this.passId = passId2;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl2) {
        this.imageUrl = imageUrl2;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public void setLogoUrl(String logoUrl2) {
        this.logoUrl = logoUrl2;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name2) {
        this.name = name2;
    }

    public String getDeclaration() {
        return this.declaration;
    }

    public void setDeclaration(String declaration2) {
        this.declaration = declaration2;
    }

    public String getMerchantName() {
        return this.merchantName;
    }

    public void setMerchantName(String merchantName2) {
        this.merchantName = merchantName2;
    }

    public String getEffectTime() {
        return this.effectTime;
    }

    public void setEffectTime(String effectTime2) {
        this.effectTime = effectTime2;
    }

    public String getExpireTime() {
        return this.expireTime;
    }

    public void setExpireTime(String expireTime2) {
        this.expireTime = expireTime2;
    }

    public String getBackgroundColor() {
        return this.backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor2) {
        this.backgroundColor = backgroundColor2;
    }

    public String getNameLocalizedValue() {
        return this.nameLocalizedValue;
    }

    public void setNameLocalizedValue(String nameLocalized) {
        this.nameLocalizedValue = nameLocalized;
    }

    public String getDeclarationLocalizedValue() {
        return this.declarationLocalizedValue;
    }

    public void setDeclarationLocalizedValue(String declarationLocalized) {
        this.declarationLocalizedValue = declarationLocalized;
    }

    public String getMerchantNameLocalizedValue() {
        return this.merchantNameLocalizedValue;
    }

    public void setMerchantNameLocalizedValue(String merchantNameLocalized) {
        this.merchantNameLocalizedValue = merchantNameLocalized;
    }
}
