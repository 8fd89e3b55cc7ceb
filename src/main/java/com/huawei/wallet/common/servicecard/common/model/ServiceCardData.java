/*
 * Describes one service card's data: its card id, pass type and style identifiers, its format
 * version, and a nested ServiceCardDataField that holds the field lists. All values are plain
 * properties with no validation.
 */
package com.huawei.wallet.common.servicecard.common.model;

public class ServiceCardData {
    /**
     * Null until setFields is called, so check it before reading the lists inside.
     */
    private ServiceCardDataField fields;

    /**
     * Kept as a string; no format is enforced.
     */
    private String formatVersion;

    private String passTypeIdentifier;

    private String serviceCardId;

    private String styleIdentifier;

    public ServiceCardDataField getFields() {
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

    public void setFields(ServiceCardDataField fields) {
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
