package com.huawei.hms.framework.wlac.wrap;

/**
 * The app's identity for a network acceleration request: its key attestation (first certificate,
 * Base64), the whole device certificate chain, and the local IPv4 address it sends from.
 */
public class AppInfo {
    private String keyAtestation;

    private String deviceCertificate;

    private String sourceIp;

    public String getKeyAtestation() {
        return keyAtestation;
    }

    public void setKeyAtestation(String keyAtestation) {
        this.keyAtestation = keyAtestation;
    }

    public String getDeviceCertificate() {
        return deviceCertificate;
    }

    public void setDeviceCertificate(String deviceCertificate) {
        this.deviceCertificate = deviceCertificate;
    }

    public String getSourceIp() {
        return sourceIp;
    }

    public void setSourceIp(String sourceIp) {
        this.sourceIp = sourceIp;
    }
}
