/*
 * Stores nine independent String values about an app, its issuer and its parent signing data, each
 * with a plain getter and setter, and renders them all in toString. Nothing validates, copies or
 * links the values, so each field starts as null and keeps exactly what the last setter call
 * assigned.
 */
package com.huawei.nfc.carrera.logic.cardoperate.model;

/**
 * Has only the implicit no-argument constructor, so instances start empty and are filled through
 * setters in any order; no setter depends on another field being set first.
 */
public class InAppInfo {
    private String selectedAppSeType;
    private String initiatorWalletID;
    private String inAPPIssuerID;
    private String appName;
    private String appPackName;
    private String appClassName;
    private String parentSignature;
    private String parentAppsignCertID;
    private String recordID;

    public String getSelectedAppSeType() {
        return this.selectedAppSeType;
    }

    public void setSelectedAppSeType(String selectedAppSeType) {
        this.selectedAppSeType = selectedAppSeType;
    }

    public String getInitiatorWalletID() {
        return this.initiatorWalletID;
    }

    public void setInitiatorWalletID(String initiatorWalletID) {
        this.initiatorWalletID = initiatorWalletID;
    }

    public String getInAPPIssuerID() {
        return this.inAPPIssuerID;
    }

    public void setInAPPIssuerID(String inAPPIssuerID) {
        this.inAPPIssuerID = inAPPIssuerID;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackName() {
        return this.appPackName;
    }

    public void setAppPackName(String appPackName) {
        this.appPackName = appPackName;
    }

    public String getAppClassName() {
        return this.appClassName;
    }

    public void setAppClassName(String appClassName) {
        this.appClassName = appClassName;
    }

    public String getParentSignature() {
        return this.parentSignature;
    }

    public void setParentSignature(String parentSignature) {
        this.parentSignature = parentSignature;
    }

    public String getParentAppsignCertID() {
        return this.parentAppsignCertID;
    }

    public void setParentAppsignCertID(String parentAppsignCertID) {
        this.parentAppsignCertID = parentAppsignCertID;
    }

    public String getRecordID() {
        return this.recordID;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    @Override
    public String toString() {
        // The output labels inAPPIssuerID as issuerID, while every other label matches its field
        // name, so search logs for issuerID. Java string concatenation writes a null field as the
        // text null inside the quotes, so an unset field prints as 'null' and looks the same as
        // the literal string "null".
        return "InAppInfo{selectedAppSeType='" + this.selectedAppSeType + '\'' + ", initiatorWalletID='" + this.initiatorWalletID + '\'' + ", issuerID='" + this.inAPPIssuerID + '\'' + ", appName='" + this.appName + '\'' + ", appPackName='" + this.appPackName + '\'' + ", appClassName='" + this.appClassName + '\'' + ", parentSignature='" + this.parentSignature + '\'' + ", parentAppsignCertID='" + this.parentAppsignCertID + '\'' + ", recordID='" + this.recordID + '\'' + '}';
    }
}
