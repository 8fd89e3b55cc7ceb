package com.huawei.wallet.business.financialcommon.api.model;

import java.io.Serializable;

/**
 * Plain Serializable holder; every field is a String and the setters store values without checks.
 */
public class InAppInfo implements Serializable {
    /**
     * Changing this UID breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = 7985469633821723360L;
    public String appClassName;
    public String appName;
    public String appPackName;
    public String initiatorWalletId;
    public String issuerId;
    public String parentAppSignCertId;
    public String parentSignature;
    public String recordId;
    public String selectedAppSeType;

    public String getAppClassName() {
        return this.appClassName;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getAppPackName() {
        return this.appPackName;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getInitiatorWalletId() {
        return this.initiatorWalletId;
    }

    public String getParentAppSignCertId() {
        return this.parentAppSignCertId;
    }

    public String getParentSignature() {
        return this.parentSignature;
    }

    public String getRecordId() {
        return this.recordId;
    }

    public String getSelectedAppSeType() {
        return this.selectedAppSeType;
    }

    public void setAppClassName(String str) {
        this.appClassName = str;
    }

    public void setAppName(String str) {
        this.appName = str;
    }

    public void setAppPackName(String str) {
        this.appPackName = str;
    }

    public void setIssuerId(String str) {
        this.issuerId = str;
    }

    public void setInitiatorWalletId(String str) {
        this.initiatorWalletId = str;
    }

    public void setParentAppSignCertId(String str) {
        this.parentAppSignCertId = str;
    }

    public void setParentSignature(String str) {
        this.parentSignature = str;
    }

    public void setRecordId(String str) {
        this.recordId = str;
    }

    public void setSelectedAppSeType(String str) {
        this.selectedAppSeType = str;
    }

    @Override
    public String toString() {
        // Labels differ in case from the fields (initiatorWalletID, issuerID, parentAppsignCertID,
        // recordID), so anything reading this text must match the labels. Every field is printed
        // in full, including parentSignature.
        return "InAppInfo{selectedAppSeType='" + this.selectedAppSeType + "', initiatorWalletID='" + this.initiatorWalletId + "', issuerID='" + this.issuerId + "', appName='" + this.appName + "', appPackName='" + this.appPackName + "', appClassName='" + this.appClassName + "', parentSignature='" + this.parentSignature + "', parentAppsignCertID='" + this.parentAppSignCertId + "', recordID='" + this.recordId + "'}";
    }
}
