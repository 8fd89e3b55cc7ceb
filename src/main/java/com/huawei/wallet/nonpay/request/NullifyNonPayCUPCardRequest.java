/*
 * Builds a nullify request for a non-pay card from card, issuer, device, terminal, channel and QR
 * token identifiers, plus a reason, nullify type, version, source, user password and a client pass
 * pair. The pass pair is filled by either setBypassClientPass or setFingerClientPass; each
 * overwrites both fields, so whichever runs last decides them. initSrcTransactionId fills the
 * transaction id inherited from CardServerBaseRequest. Every other accessor reads or writes its
 * public field directly.
 */
package com.huawei.wallet.nonpay.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.pay.util.FingerUtil;
import com.huawei.server.uniwallet.util.Generator;

public class NullifyNonPayCUPCardRequest extends CardServerBaseRequest {
    public String cardRefId;
    public String reason;
    public String version;
    public String source;
    public String issuerId;
    public String deviceId;
    public String terminalId;
    public String clientPassType;
    public String clientPass;

    public String getCardRefId() {
        return this.cardRefId;
    }

    public String getReason() {
        return this.reason;
    }

    public String getTerminalId() {
        return this.terminalId;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    // Marks the request as not requiring client authentication.
    public void setBypassClientPass() {
        // Both fields get the same literal, replacing any values setFingerClientPass stored
        // earlier.
        this.clientPass = "bypass";
        this.clientPassType = "bypass";
    }

    /**
     * Derives both fields from the same typeCode, the type through FingerUtil.getTypeByCode and
     * the pass through FingerUtil.buildSignDataByCode with signData, so the two stay tied to one
     * code. Any earlier bypass values are overwritten.
     */
    public void setFingerClientPass(String signData, int typeCode) {
        this.clientPassType = FingerUtil.getTypeByCode(typeCode);
        this.clientPass = FingerUtil.buildSignDataByCode(signData, typeCode);
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public String getClientPass() {
        return this.clientPass;
    }

    public String getClientPassType() {
        return this.clientPassType;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getSource() {
        return this.source;
    }

    public String getVersion() {
        return this.version;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String channelId;
    public String userPassword;

    public String getChannelId() {
        return this.channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getUserPassword() {
        return this.userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    /**
     * qrTokenId and nullifyType are stored as given, and nothing here checks them against the
     * other fields.
     */
    public String qrTokenId;
    public String nullifyType;

    public String getQrTokenId() {
        return this.qrTokenId;
    }

    public void setQrTokenId(String qrTokenId) {
        this.qrTokenId = qrTokenId;
    }

    public String getNullifyType() {
        return this.nullifyType;
    }

    public void setNullifyType(String nullifyType) {
        this.nullifyType = nullifyType;
    }

    // A fresh transaction id for the request header, as the pay-phone delete request makes one.
    public void initSrcTransactionId() {
        // Passes the value from Generator.generateTimestampId to the inherited
        // setSrcTransactionID, so each call replaces the id with a newly generated one.
        setSrcTransactionID(Generator.generateTimestampId());
    }
}
