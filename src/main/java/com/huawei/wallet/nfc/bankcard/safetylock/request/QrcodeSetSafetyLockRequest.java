/*
 * Request body for changing the safety lock, serialized by Gson under the keys given in
 * @SerializedName. It carries the same cplc, deviceId and terminal fields as the setup query, plus
 * nonce, securityLockType and paymentCode. Device type again comes from the base class.
 */
package com.huawei.wallet.nfc.bankcard.safetylock.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QrcodeSetSafetyLockRequest extends CardServerBaseRequest {
    @SerializedName("cplc")
    private String cplc;
    @SerializedName("deviceId")
    private String deviceId;
    /**
     * Taken unchanged from the caller of setSafetyLock.
     */
    @SerializedName("nonce")
    private String nonce;
    /**
     * Holds the value exactly as set. The presenter stores only the output of
     * EncryptionUtil.encryptWithTradeKey here, never the plain payment code.
     */
    @SerializedName("paymentCode")
    private String paymentCode;
    @SerializedName("securityLockType")
    private String securityLockType;
    @SerializedName("terminal")
    private String terminal;

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getNonce() {
        return this.nonce;
    }

    public String getPaymentCode() {
        return this.paymentCode;
    }

    public String getSecurityLockType() {
        return this.securityLockType;
    }

    public String getTerminal() {
        return this.terminal;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public void setSecurityLockType(String securityLockType) {
        this.securityLockType = securityLockType;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
}
