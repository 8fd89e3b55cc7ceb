package com.huawei.wallet.business.bancomat.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Card and issuer metadata kept as strings. Expiry dates, colour and URLs are stored in whatever
 * format the source gives; nothing here parses or checks them. Unset fields read as null.
 */
@KeepNotProguard
public class CardMetadata {
    /**
     * foregroundColor is only a string, and converting it to a colour is left to the caller.
     */
    private String foregroundColor;
    private String issuerEmail;
    private String issuerName;
    private String issuerPhoneNumber;
    private String issuerWebsite;
    private String longDescription;
    /**
     * PAN and token values are kept apart: panExpiryDate and panLastDigits are separate from
     * tokenExpiryDate and tokenLastDigits. Setting one pair never changes the other.
     */
    private String panExpiryDate;
    private String panLastDigits;
    private String privacyPolicyUrl;
    private String productId;
    private String productName;
    private String shortDescription;
    private String termsAndConditionsUrl;
    private String tokenExpiryDate;
    private String tokenId;
    private String tokenLastDigits;

    public String getForegroundColor() {
        return this.foregroundColor;
    }

    public String getIssuerEmail() {
        return this.issuerEmail;
    }

    public String getIssuerName() {
        return this.issuerName;
    }

    public String getIssuerPhoneNumber() {
        return this.issuerPhoneNumber;
    }

    public String getIssuerWebsite() {
        return this.issuerWebsite;
    }

    public String getLongDescription() {
        return this.longDescription;
    }

    public String getPanExpiryDate() {
        return this.panExpiryDate;
    }

    public String getPanLastDigits() {
        return this.panLastDigits;
    }

    public String getPrivacyPolicyUrl() {
        return this.privacyPolicyUrl;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getShortDescription() {
        return this.shortDescription;
    }

    public String getTermsAndConditionsUrl() {
        return this.termsAndConditionsUrl;
    }

    public String getTokenExpiryDate() {
        return this.tokenExpiryDate;
    }

    public String getTokenId() {
        return this.tokenId;
    }

    public String getTokenLastDigits() {
        return this.tokenLastDigits;
    }

    public void setForegroundColor(String str) {
        this.foregroundColor = str;
    }

    public void setIssuerEmail(String str) {
        this.issuerEmail = str;
    }

    public void setIssuerName(String str) {
        this.issuerName = str;
    }

    public void setIssuerPhoneNumber(String str) {
        this.issuerPhoneNumber = str;
    }

    public void setIssuerWebsite(String str) {
        this.issuerWebsite = str;
    }

    public void setLongDescription(String str) {
        this.longDescription = str;
    }

    public void setPanExpiryDate(String str) {
        this.panExpiryDate = str;
    }

    public void setPanLastDigits(String str) {
        this.panLastDigits = str;
    }

    public void setPrivacyPolicyUrl(String str) {
        this.privacyPolicyUrl = str;
    }

    public void setProductId(String str) {
        this.productId = str;
    }

    public void setProductName(String str) {
        this.productName = str;
    }

    public void setShortDescription(String str) {
        this.shortDescription = str;
    }

    public void setTermsAndConditionsUrl(String str) {
        this.termsAndConditionsUrl = str;
    }

    public void setTokenExpiryDate(String str) {
        this.tokenExpiryDate = str;
    }

    public void setTokenId(String str) {
        this.tokenId = str;
    }

    public void setTokenLastDigits(String str) {
        this.tokenLastDigits = str;
    }
}
