/*
 * Bundles descriptive data about one card and its issuer as sixteen string fields covering color,
 * issuer contacts, descriptions, policy links, and expiry dates and last digits for both a pan and
 * a token. Every accessor is a plain getter or setter, so values keep exactly the text they were
 * set with and start null.
 */
package com.huawei.wallet.business.bancomat.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CardMetadata {
    /**
     * The foreground color is stored as text; no color format is parsed or checked here.
     */
    private String foregroundColor;
    /**
     * The issuer contact fields (email, name, phone number, website) are independent strings with
     * no format validation.
     */
    private String issuerEmail;
    private String issuerName;
    private String issuerPhoneNumber;
    private String issuerWebsite;
    /**
     * longDescription and shortDescription are separate fields; neither is derived from the other,
     * so setting one leaves the other unchanged.
     */
    private String longDescription;
    /**
     * Expiry dates are strings, so comparing them or testing them for expiry depends on the format
     * they arrive in.
     */
    private String panExpiryDate;
    /**
     * The pan and the token each have their own last digits and expiry date; this class keeps them
     * apart and never copies one into the other.
     */
    private String panLastDigits;
    /**
     * Policy and terms links are stored as given; nothing here opens or checks them.
     */
    private String privacyPolicyUrl;
    private String productId;
    private String productName;
    private String shortDescription;
    private String termsAndConditionsUrl;
    private String tokenExpiryDate;
    /**
     * tokenId is not linked to productId or any other field by this class.
     */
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

    public void setForegroundColor(String foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public void setIssuerEmail(String issuerEmail) {
        this.issuerEmail = issuerEmail;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public void setIssuerPhoneNumber(String issuerPhoneNumber) {
        this.issuerPhoneNumber = issuerPhoneNumber;
    }

    public void setIssuerWebsite(String issuerWebsite) {
        this.issuerWebsite = issuerWebsite;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public void setPanExpiryDate(String panExpiryDate) {
        this.panExpiryDate = panExpiryDate;
    }

    public void setPanLastDigits(String panLastDigits) {
        this.panLastDigits = panLastDigits;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setTermsAndConditionsUrl(String termsAndConditionsUrl) {
        this.termsAndConditionsUrl = termsAndConditionsUrl;
    }

    public void setTokenExpiryDate(String tokenExpiryDate) {
        this.tokenExpiryDate = tokenExpiryDate;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setTokenLastDigits(String tokenLastDigits) {
        this.tokenLastDigits = tokenLastDigits;
    }
}
