/*
 * Carries the scan-payment fields that the app and NFC pay requests share, on top of the
 * card-server base request. Each field is written to and read from JSON under the key in its
 * @SerializedName annotation. The getters and setters only store and return values, without
 * checks, so a field stays null until a caller sets it.
 */
package com.huawei.wallet.business.bankcardumps.qrcode.model.http.request.base;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.business.bankcardumps.qrcode.model.bean.AdditionalData;

public class BaseQrCodeScanRequest extends CardServerBaseRequest {

    /**
     * Extra data from the presenter, which sets it only when the value it was given is non-null.
     */
    @SerializedName("additionalData")
    private AdditionalData additionalData;

    /**
     * Amounts, here and in trxFeeAmt, are kept as strings exactly as taken from the presenter's
     * map, without parsing.
     */
    @SerializedName("amount")
    private String amount;

    @SerializedName("cardRefId")
    private String cardRefId;

    @SerializedName("clientPass")
    private String clientPass;

    @SerializedName("clientPassType")
    private String clientPassType;

    /**
     * The presenter sets this only for a non-empty signature, so otherwise it stays null.
     */
    @SerializedName("clientSign")
    private String clientSign;

    /**
     * For any one request the presenter fills only this field or urlMpqrcPayload, chosen by
     * whether mode equals "EMV".
     */
    @SerializedName("emvMpqrcPayload")
    private String emvMpqrcPayload;

    @SerializedName("mode")
    private String mode;

    @SerializedName("trxFeeAmt")
    private String trxFeeAmt;

    /**
     * The JSON key is "txnID" while the Java name is txnId; the annotation, not the field name,
     * fixes the key that is sent.
     */
    @SerializedName("txnID")
    private String txnId;

    @SerializedName("urlMpqrcPayload")
    private String urlMpqrcPayload;

    public AdditionalData getAdditionalData() {
        return this.additionalData;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getCardRefId() {
        return this.cardRefId;
    }

    public String getClientPass() {
        return this.clientPass;
    }

    public String getClientPassType() {
        return this.clientPassType;
    }

    public String getClientSign() {
        return this.clientSign;
    }

    public String getEmvMpqrcPayload() {
        return this.emvMpqrcPayload;
    }

    public String getMode() {
        return this.mode;
    }

    public String getTrxFeeAmt() {
        return this.trxFeeAmt;
    }

    public String getTxnId() {
        return this.txnId;
    }

    public String getUrlMpqrcPayload() {
        return this.urlMpqrcPayload;
    }

    public void setAdditionalData(AdditionalData additionalData) {
        this.additionalData = additionalData;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public void setClientPass(String clientPass) {
        this.clientPass = clientPass;
    }

    public void setClientPassType(String clientPassType) {
        this.clientPassType = clientPassType;
    }

    public void setClientSign(String clientSign) {
        this.clientSign = clientSign;
    }

    public void setEmvMpqrcPayload(String emvMpqrcPayload) {
        this.emvMpqrcPayload = emvMpqrcPayload;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setTrxFeeAmt(String trxFeeAmt) {
        this.trxFeeAmt = trxFeeAmt;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public void setUrlMpqrcPayload(String urlMpqrcPayload) {
        this.urlMpqrcPayload = urlMpqrcPayload;
    }
}
