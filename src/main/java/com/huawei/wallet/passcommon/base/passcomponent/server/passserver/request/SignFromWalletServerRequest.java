/*
 * Request model for signing through the wallet server. Each constructor fills a different set of
 * fields: one takes pass serials, a transaction id, the signed content and the signature, and the
 * other takes a transaction id, sign type, certificate and key id. The remaining fields are set
 * through setters.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

import java.util.List;

public class SignFromWalletServerRequest extends BaseLibCardServerBaseRequest {
    /**
     * keyType is private and has only a setter, so it cannot be read back from outside the class.
     */
    private String keyType;
    public String appendInfo;
    public String passSecondary;
    public String passSn;
    public String sign;
    public String signCertificate;
    public String signContent;
    public String signKeyId;
    public String signType;
    public String transId;

    /**
     * Only the first two list entries are used. ["A","B","C"] sets passSn "A" and passSecondary
     * "B" and ignores "C"; ["A"] sets passSecondary to "". A null or empty list leaves both fields
     * null.
     */
    public SignFromWalletServerRequest(List<String> passSnList, String transId, String signContent, String sign) {
        if (passSnList != null && passSnList.size() > 0) {
            this.passSn = passSnList.get(0);
            this.passSecondary = passSnList.size() >= 2 ? passSnList.get(1) : "";
        }
        this.transId = transId;
        this.sign = sign;
        this.signContent = signContent;
    }

    /**
     * This form leaves passSn, passSecondary, sign and signContent null.
     */
    public SignFromWalletServerRequest(String transId, String signType, String signCertificate, String signKeyId) {
        this.transId = transId;
        this.signType = signType;
        this.signCertificate = signCertificate;
        this.signKeyId = signKeyId;
    }

    public String getSignKeyId() {
        return this.signKeyId;
    }

    public String getSignCertificate() {
        return this.signCertificate;
    }

    public String getPassSn() {
        return this.passSn;
    }

    public String getPassSecondary() {
        return this.passSecondary;
    }

    public void setSignKeyId(String signKeyId) {
        this.signKeyId = signKeyId;
    }

    public void setPassSn(String passSn) {
        this.passSn = passSn;
    }

    public String getAppendInfo() {
        return this.appendInfo;
    }

    public String getSign() {
        return this.sign;
    }

    public String getSignContent() {
        return this.signContent;
    }

    public String getSignType() {
        return this.signType;
    }

    public String getTransId() {
        return this.transId;
    }

    /**
     * appendInfo is set by neither constructor; this setter is the only way to fill it.
     */
    public void setAppendInfo(String appendInfo) {
        this.appendInfo = appendInfo;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignContent(String signContent) {
        this.signContent = signContent;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }
}
