/*
 * Collects the strings for a dynamic pass data update: card and order numbers, a transaction id, a
 * manifest, a parameter string, a signature and two public keys. It is a plain bean in which
 * nothing is derived or checked, and all eight fields are null until set.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request;

public class DynamicUpdatePassDataRequest {
    private String cardNo;
    private String manifest;
    private String orderNo;
    private String param;
    /**
     * publicKey and whitePublicKey are separate fields, so setting one never changes the other,
     * and both may be set independently.
     */
    private String publicKey;
    private String signature;
    private String transId;
    private String whitePublicKey;

    public String getCardNo() {
        return this.cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getManifest() {
        return this.manifest;
    }

    public void setManifest(String manifest) {
        this.manifest = manifest;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getParam() {
        return this.param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getPublicKey() {
        return this.publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getSignature() {
        return this.signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getTransId() {
        return this.transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public String getWhitePublicKey() {
        return this.whitePublicKey;
    }

    public void setWhitePublicKey(String whitePublicKey) {
        this.whitePublicKey = whitePublicKey;
    }
}
