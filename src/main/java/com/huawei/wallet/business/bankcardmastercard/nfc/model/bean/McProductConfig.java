package com.huawei.wallet.business.bankcardmastercard.nfc.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class McProductConfig {
    private String issuerName;
    private String shortDescription;
    private String longDescription;
    private String foregroundColor;
    private String customerServicePhoneNumber;
    private String customerServiceUrl;
    private String privacyPolicyUrl;
    private String termsAndConditionsUrl;
    private McIssuerMobileApp issuerMobileApp;

    public String getIssuerName() {
        return issuerName;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getForegroundColor() {
        return foregroundColor;
    }

    public String getCustomerServicePhoneNumber() {
        return customerServicePhoneNumber;
    }

    public String getCustomerServiceUrl() {
        return customerServiceUrl;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public String getTermsAndConditionsUrl() {
        return termsAndConditionsUrl;
    }

    public McIssuerMobileApp getIssuerMobileApp() {
        return issuerMobileApp;
    }
}
