/*
 * Carries a signature result, made up of nonce, signature, timestamp, url and spIndex, on top of
 * the base response. setSign, setTime and getSign forward to the signature and timestamp
 * accessors, so either name reads or writes the same field.
 */
package com.huawei.server.uniwallet.response;

public class GetSignatureResponse extends CardServerBaseResponse {
    public String nonce;

    public String signature;

    public String timestamp;

    public String url;

    /**
     * spIndex has a setter but no getter here, so it is read only through the public field.
     */
    public String spIndex;

    public String getNonce() {
        return this.nonce;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public String getSignature() {
        return this.signature;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSign(String sign) {
        setSignature(sign);
    }

    public void setTime(String time) {
        setTimestamp(time);
    }

    public void setSpIndex(String spIndex) {
        this.spIndex = spIndex;
    }

    public String getSign() {
        return getSignature();
    }
}
