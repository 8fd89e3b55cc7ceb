/*
 * Request fields for applying for a certificate: public key, key hash, nonce, request id, device
 * id and type, pass type and an existing certificate string. These are public fields with getters
 * and setters. Four more private fields take values only through their setters. No method checks
 * or combines values; each setter stores its argument as given, null included.
 */
package com.huawei.wallet.passcommon.business.interaction.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class ApplyCertificateRequest extends BaseLibCardServerBaseRequest
{
    /**
     * These four private fields have setters but no getters here, unlike the public fields below.
     */
    private String vehicleIdType;
    private String sessionId;
    private String serviceType;
    private String credential;
    /**
     * Held as a plain string, not as the Certificate type that OpenCardIdentity uses.
     */
    public String certificate;
    public String deviceId;
    public String deviceIdType;
    public String keyHash;
    public String nonce;
    public String passType;
    public String publicKey;
    public String requestId;
    
    /**
     * Every field starts null. Nothing in this class requires any field to be set before the
     * request is used.
     */
    public ApplyCertificateRequest() {
    }
    
    public String getNonce() {
        return this.nonce;
    }
    
    public String getCertificate() {
        return this.certificate;
    }
    
    public String getKeyHash() {
        return this.keyHash;
    }
    
    public String getPublicKey() {
        return this.publicKey;
    }
    
    public String getRequestId() {
        return this.requestId;
    }
    
    public void setNonce(final String nonce) {
        this.nonce = nonce;
    }
    
    public void setCertificate(final String certificate) {
        this.certificate = certificate;
    }
    
    public String getDeviceId() {
        return this.deviceId;
    }
    
    public String getDeviceIdType() {
        return this.deviceIdType;
    }
    
    public String getPassType() {
        return this.passType;
    }
    
    public void setKeyHash(final String keyHash) {
        this.keyHash = keyHash;
    }
    
    public void setPublicKey(final String publicKey) {
        this.publicKey = publicKey;
    }
    
    public void setRequestId(final String requestId) {
        this.requestId = requestId;
    }
    
    public void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }
    
    public void setDeviceIdType(final String deviceIdType) {
        this.deviceIdType = deviceIdType;
    }
    
    public void setPassType(final String passType) {
        this.passType = passType;
    }

    public void setVehicleIdType(String vehicleIdType) {
        this.vehicleIdType = vehicleIdType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }
}
