package com.valdenix.hcesdk.api;

public class IssuerTransaction {
    private String geoLocation;
    private String transAmount;
    private String maskedRealPan;
    private String transDate;
    private String currencyCode;
    private String industryCode;
    private String industryCategory;
    private String merchName;
    private String transStatus;
    private String transType;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getGeoLocation() {
        return geoLocation;
    }

    public String getIndustryCategory() {
        return industryCategory;
    }

    public String getIndustryCode() {
        return industryCode;
    }

    public String getMaskedRealPan() {
        return maskedRealPan;
    }

    public String getMerchName() {
        return merchName;
    }

    public String getTransAmount() {
        return transAmount;
    }

    public String getTransDate() {
        return transDate;
    }

    public String getTransStatus() {
        return transStatus;
    }

    public String getTransType() {
        return transType;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setGeoLocation(String geoLocation) {
        this.geoLocation = geoLocation;
    }

    public void setIndustryCategory(String industryCategory) {
        this.industryCategory = industryCategory;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    public void setMaskedRealPan(String maskedRealPan) {
        this.maskedRealPan = maskedRealPan;
    }

    public void setMerchName(String merchName) {
        this.merchName = merchName;
    }

    public void setTransAmount(String transAmount) {
        this.transAmount = transAmount;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public void setTransStatus(String transStatus) {
        this.transStatus = transStatus;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }
}
