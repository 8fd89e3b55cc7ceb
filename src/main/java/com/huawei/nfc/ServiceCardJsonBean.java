/*
 * Plain mutable holder for a card's data fields and four string identifiers, with one getter and
 * one setter per field and no validation. Setters store the given reference as is, so null is
 * accepted and a passed PassDataField stays shared with the caller.
 */
package com.huawei.nfc;

import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;

public class ServiceCardJsonBean {
    private PassDataField fields;
    private String formatVersion;
    private String passTypeIdentifier;
    private String serviceCardId;
    private String styleIdentifier;

    public PassDataField getFields() {
        return this.fields;
    }

    public String getFormatVersion() {
        return this.formatVersion;
    }

    public String getPassTypeIdentifier() {
        return this.passTypeIdentifier;
    }

    public String getServiceCardId() {
        return this.serviceCardId;
    }

    public String getStyleIdentifier() {
        return this.styleIdentifier;
    }

    public void setFields(PassDataField fields) {
        this.fields = fields;
    }

    public void setFormatVersion(String formatVersion) {
        this.formatVersion = formatVersion;
    }

    public void setPassTypeIdentifier(String passTypeIdentifier) {
        this.passTypeIdentifier = passTypeIdentifier;
    }

    public void setServiceCardId(String serviceCardId) {
        this.serviceCardId = serviceCardId;
    }

    public void setStyleIdentifier(String styleIdentifier) {
        this.styleIdentifier = styleIdentifier;
    }
}
