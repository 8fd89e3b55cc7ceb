/*
 * Models an add-processing push message, whose type is named by the TYPE constant. The key
 * constants name the values it carries: card, device and secure-element identifiers, a token, QR
 * payloads in two formats, an amount, a currency and a merchant name. Each key string equals the
 * name of the field holding that value, so a mapper that works by field name lines up with the
 * constants. Every value is a string with a plain getter and setter and no checks.
 */
package com.huawei.wallet.business.financialcommon.api.push;

public class PushAddProcessingMessage {
    /**
     * Keep each constant and its field spelled identically, including case; renaming only one of
     * them breaks the match between key and field.
     */
    public static final String TRANSACTION_DETAIL_PUSH_MSG_KEY_BARCODECPQRCPAYLOAD = "barcodeCpqrcPayload";
    public static final String TRANSACTION_DETAIL_PUSH_MSG_KEY_CARDREFID = "cardRefId";
    public static final String TRANSACTION_DETAIL_PUSH_MSG_KEY_DEVICEID = "deviceId";
    public static final String TRANSACTION_DETAIL_PUSH_MSG_KEY_EMVCPQRCPAYLOAD = "emvCpqrcPayload";
    public static final String TRANSACTION_DETAIL_PUSH_MSG_KEY_MERCHANTNAME = "merchantName";
    public static final String TRANSACTION_DETAIL_PUSH_MSG_KEY_SEID = "seid";
    public static final String TRANSACTION_DETAIL_PUSH_MSG_KEY_TOKEN = "token";
    public static final String TRANSACTION_DETAIL_PUSH_MSG_KEY_TRXAMT = "trxAmt";
    public static final String TRANSACTION_DETAIL_PUSH_MSG_KEY_TRXCURRENCY = "trxCurrency";
    public static final String TRANSACTION_DETAIL_PUSH_MSG_TYPE = "notifyaddprocessing";
    /**
     * The two payload fields are independent, so either, both or neither may be set.
     */
    private String barcodeCpqrcPayload;
    private String cardRefId;
    private String deviceId;
    private String emvCpqrcPayload;
    private String merchantName;
    private String seid;
    private String token;
    /**
     * The amount is kept as unparsed text; any numeric handling and pairing with the currency
     * belongs to the caller.
     */
    private String trxAmt;
    private String trxCurrency;

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSeid() {
        return this.seid;
    }

    public void setSeid(String seid) {
        this.seid = seid;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEmvCpqrcPayload() {
        return this.emvCpqrcPayload;
    }

    public void setEmvCpqrcPayload(String emvCpqrcPayload) {
        this.emvCpqrcPayload = emvCpqrcPayload;
    }

    public String getBarcodeCpqrcPayload() {
        return this.barcodeCpqrcPayload;
    }

    public void setBarcodeCpqrcPayload(String barcodeCpqrcPayload) {
        this.barcodeCpqrcPayload = barcodeCpqrcPayload;
    }

    public String getTrxAmt() {
        return this.trxAmt;
    }

    public void setTrxAmt(String trxAmt) {
        this.trxAmt = trxAmt;
    }

    public String getTrxCurrency() {
        return this.trxCurrency;
    }

    public void setTrxCurrency(String trxCurrency) {
        this.trxCurrency = trxCurrency;
    }

    public String getMerchantName() {
        return this.merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getCardRefId() {
        return this.cardRefId;
    }

    public void setCardRefId(String cardRefId) {
        // Stored as given; no format or length is checked.
        this.cardRefId = cardRefId;
    }
}
