/*
 * Holds an RF configuration entry for an issuer, device model and ROM version, with its URL and a
 * timestamp. toString prints every main field except the URL, which it masks. rf and deviceModel
 * are separate from rfUrl and model, can only be set, and are not printed.
 */
package com.huawei.nfc.carrera.server.card.response;

public class RFConfServerInfo {
    public String issuerId;
    public String model;
    public String romVersion;
    public String rfUrl;
    public long timestamp;

    public String getIssuerId() {
        return this.issuerId;
    }

    public String getModel() {
        return this.model;
    }

    public String getRfUrl() {
        return this.rfUrl;
    }

    /**
     * Returns the same rfUrl field as getRfUrl.
     */
    public String getRfConfUrl() {
        return rfUrl;
    }

    public String getRomVersion() {
        return this.romVersion;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setRfUrl(String rfUrl) {
        this.rfUrl = rfUrl;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String toString() {
        // rfUrl is printed as '***' so the URL does not reach logs or other text built from
        // toString.
        return "RFConfServerInfo{issuerId='" + this.issuerId + '\'' + ", model='" + this.model + '\'' + ", romVersion='" + this.romVersion + '\'' + ", rfURL='***'" + ", timestamp=" + this.timestamp + '}';
    }

    /**
     * Set-only here, and separate from rfUrl. It is not part of toString.
     */
    private String rf;

    public void setRf(String rf) {
        this.rf = rf;
    }
    /**
     * Separate from the public model field, so setting one leaves the other unchanged.
     */
    private String deviceModel;

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }
}
