package com.huawei.nfc.carrera.logic.cardinfo.model;

import android.graphics.Bitmap;

import com.huawei.nfc.carrera.logic.model.AppInfo;

import java.util.List;

public class BankIssuerInfo {
    private List<AppInfo> appInfos;
    private String bankAgreementUrl;
    private String contactNumber;
    private String crebitContactNumber;
    private String creditTcUrl;
    private String creditWebsite;
    private String debitContactNumber;
    private String debitTcUrl;
    private int inputFree;
    private int inputSubFree;
    private String issuerId;
    private String issuerName;
    private Bitmap logoIcon;
    private String mode;
    private String policyUrl;

    public List<AppInfo> getAppInfos() {
        return appInfos;
    }

    public void setAppInfos(List<AppInfo> appInfos) {
        this.appInfos = appInfos;
    }

    public String getBankAgreementUrl() {
        return bankAgreementUrl;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getCrebitContactNumber() {
        return crebitContactNumber;
    }

    public String getCreditTcUrl() {
        return creditTcUrl;
    }

    public String getCreditWebsite() {
        return creditWebsite;
    }

    public String getDebitContactNumber() {
        return debitContactNumber;
    }

    public String getDebitTcUrl() {
        return debitTcUrl;
    }

    public int getInputFree() {
        return inputFree;
    }

    public int getInputSubFree() {
        return inputSubFree;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public Bitmap getLogoIcon() {
        return logoIcon;
    }

    public String getMode() {
        return mode;
    }

    public String getPolicyUrl() {
        return policyUrl;
    }
}
