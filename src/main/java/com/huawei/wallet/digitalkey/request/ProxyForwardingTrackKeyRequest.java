/*
 * Bundles a TrackKeyReq with a pass type and a certificate chain into a request built on the
 * library's base card-server request. The public fields can be read and written directly or
 * through the getters and setters. There are two constructors: one fills all three values, and the
 * other leaves certChain null until setCertChain is called.
 */
package com.huawei.wallet.digitalkey.request;

import androidx.annotation.NonNull;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class ProxyForwardingTrackKeyRequest extends BaseLibCardServerBaseRequest {
    public String certChain;

    public String passType;

    public TrackKeyReq trackKeyReq;

    public ProxyForwardingTrackKeyRequest(@NonNull TrackKeyReq trackKeyReq, String passType, String certChain) {
        this.trackKeyReq = trackKeyReq;
        this.passType = passType;
        this.certChain = certChain;
    }

    /**
     * Leaves certChain null; a caller that needs a chain must call setCertChain before the request
     * is used.
     */
    public ProxyForwardingTrackKeyRequest(@NonNull TrackKeyReq trackKeyReq, String passType) {
        this.trackKeyReq = trackKeyReq;
        this.passType = passType;
    }

    public String getCertChain() {
        return this.certChain;
    }

    public TrackKeyReq getTrackKeyReq() {
        return this.trackKeyReq;
    }

    public void setCertChain(String certChain) {
        this.certChain = certChain;
    }

    public void setTrackKeyReq(TrackKeyReq trackKeyReq) {
        this.trackKeyReq = trackKeyReq;
    }

    public String getPassType() {
        return this.passType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }
}
