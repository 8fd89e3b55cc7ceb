// Stand-in for the mobile-services SDK's network acceleration (WLAC) device details.
package com.huawei.hms.framework.wlac.client;

public class WlacCommonInfo {
    private String sourceIp;
    private String deviceCertificate;
    private String keyAttestation;

    public String getSourceIp() {
        return sourceIp;
    }

    public void setSourceIp(String sourceIp) {
        this.sourceIp = sourceIp;
    }

    public String getDeviceCertificate() {
        return deviceCertificate;
    }

    public void setDeviceCertificate(String deviceCertificate) {
        this.deviceCertificate = deviceCertificate;
    }

    public String getKetAttestation() {
        return keyAttestation;
    }

    public void setKeyAtestation(String keyAttestation) {
        this.keyAttestation = keyAttestation;
    }

    private java.util.Map<String, String> headers = new java.util.HashMap<>();

    public java.util.Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(java.util.Map<String, String> headers) {
        this.headers = headers;
    }
}
