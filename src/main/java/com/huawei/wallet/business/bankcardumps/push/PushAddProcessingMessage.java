/*
 * Gson model for an add-processing push payload, parsed from JSON by parseMessage. It carries the
 * card reference, device and secure element ids, token, merchant, the two QR payload strings and
 * the transaction amount and currency, all as plain strings. Fields are set only by Gson or the
 * setters; nothing here validates or converts them.
 */
package com.huawei.wallet.business.bankcardumps.push;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.commonbase.log.LogC;

public class PushAddProcessingMessage {
    public static final String TAG = "PushAddProcessingMessage";

    /**
     * Type value for this kind of push notification. It is not used by the parsing in this class.
     */
    public static final String NOTIFY_TYPE = "notifyaddprocessing";

    @SerializedName("barcodeCpqrcPayload")
    private String barcodeCpqrcPayload;

    @SerializedName("cardRefId")
    private String cardRefId;

    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("emvCpqrcPayload")
    private String emvCpqrcPayload;

    @SerializedName("merchantName")
    private String merchantName;

    @SerializedName("seid")
    private String seid;

    @SerializedName("token")
    private String token;

    /**
     * The amount is kept as the raw string from the payload, with no numeric parsing, so its
     * format is whatever the sender supplies.
     */
    @SerializedName("trxAmt")
    private String trxAmt;

    @SerializedName("trxCurrency")
    private String trxCurrency;

    /**
     * Returns null for null or empty content and for JSON that Gson rejects with
     * JsonSyntaxException. Keys missing from the JSON leave their fields null, and unknown keys
     * are ignored. Only JsonSyntaxException is caught here.
     */
    public static PushAddProcessingMessage parseMessage(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            return new Gson().fromJson(content, PushAddProcessingMessage.class);
        } catch (JsonSyntaxException e) {
            LogC.info(TAG, "parseAddProcessingMsg JsonSyntaxException");
            return null;
        }
    }

    public String getBarcodeCpqrcPayload() {
        return barcodeCpqrcPayload;
    }

    public String getCardRefId() {
        return cardRefId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getEmvCpqrcPayload() {
        return emvCpqrcPayload;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getSeid() {
        return seid;
    }

    public String getToken() {
        return token;
    }

    public String getTrxAmt() {
        return trxAmt;
    }

    public String getTrxCurrency() {
        return trxCurrency;
    }

    public void setBarcodeCpqrcPayload(String barcodeCpqrcPayload) {
        this.barcodeCpqrcPayload = barcodeCpqrcPayload;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEmvCpqrcPayload(String emvCpqrcPayload) {
        this.emvCpqrcPayload = emvCpqrcPayload;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setSeid(String seid) {
        this.seid = seid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTrxAmt(String trxAmt) {
        this.trxAmt = trxAmt;
    }

    public void setTrxCurrency(String trxCurrency) {
        this.trxCurrency = trxCurrency;
    }
}
