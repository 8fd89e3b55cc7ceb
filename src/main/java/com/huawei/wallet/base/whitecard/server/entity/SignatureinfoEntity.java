/*
 * Carries three string values (pass type identifier, signing user hash and serial number) as a
 * mutable bean. Each value stays null until its setter runs, and no setter checks or changes what
 * it stores.
 */
package com.huawei.wallet.base.whitecard.server.entity;

public class SignatureinfoEntity {
    private String passTypeIdentifier;
    private String signUserHash;
    private String serialNumber;

    public SignatureinfoEntity() {
    }

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSignUserHash() {
        return this.signUserHash;
    }

    public void setSignUserHash(String signUserHash) {
        this.signUserHash = signUserHash;
    }
}
