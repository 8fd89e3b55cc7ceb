/*
 * Serializable holder of in-app request data: the selected SE type, initiating wallet id, issuer
 * id, the calling app's name, package and class, its parent signature and signing certificate id,
 * and a record id. All nine fields are public Strings with matching getters and setters and no
 * checks. They are null until set and can be written directly as well as through the setters.
 */
package com.huawei.wallet.business.financialcommon.api.model;

import java.io.Serializable;

public class InAppInfo implements Serializable {
    /**
     * A fixed serial version keeps serialized copies readable; changing it breaks reading
     * instances stored or passed earlier.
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

    public void setAppClassName(String appClassName) {
        this.appClassName = appClassName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPackName(String appPackName) {
        this.appPackName = appPackName;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setInitiatorWalletId(String initiatorWalletId) {
        this.initiatorWalletId = initiatorWalletId;
    }

    public void setParentAppSignCertId(String parentAppSignCertId) {
        this.parentAppSignCertId = parentAppSignCertId;
    }

    public void setParentSignature(String parentSignature) {
        this.parentSignature = parentSignature;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setSelectedAppSeType(String selectedAppSeType) {
        this.selectedAppSeType = selectedAppSeType;
    }

    @Override
    public String toString() {
        // Prints every field, including both signature values. Several labels are spelled
        // differently from the field names (initiatorWalletID, issuerID, parentAppsignCertID,
        // recordID), so log searches must use these labels.
        return "InAppInfo{selectedAppSeType='" + this.selectedAppSeType + "', initiatorWalletID='" + this.initiatorWalletId + "', issuerID='" + this.issuerId + "', appName='" + this.appName + "', appPackName='" + this.appPackName + "', appClassName='" + this.appClassName + "', parentSignature='" + this.parentSignature + "', parentAppsignCertID='" + this.parentAppSignCertId + "', recordID='" + this.recordId + "'}";
    }
}
