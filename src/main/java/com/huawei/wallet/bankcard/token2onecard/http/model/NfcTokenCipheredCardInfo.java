package com.huawei.wallet.bankcard.token2onecard.http.model;

import com.huawei.nfc.carrera.server.card.model.CipheredCardInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加密卡信息（cardInfo/pin/cvn2）
 */
public class NfcTokenCipheredCardInfo extends CipheredCardInfo {
    public String cardInfo;

    public String pin;

    public String cvn2;

    /** Set instead of the encrypted fields when the card is opened by transaction (open type 2). */
    public String transactionId;

    /** Its own fields carry the values; the base type lets NfcTokenEnrollRequest stand as an ApplyBankCardRequest. */
    public NfcTokenCipheredCardInfo() {
        super(null, null);
    }

    /**
     * 获取cardInfo
     *
     * @return card Info
     */
    public String getCardInfo() {
        return this.cardInfo;
    }

    /**
     * 获取cvn2
     *
     * @return cvn2
     */
    public String getCvn2() {
        return this.cvn2;
    }

    /**
     * 获取pin
     *
     * @return pin
     */
    public String getPin() {
        return this.pin;
    }

    /**
     * 设置cardInfo
     *
     * @param cardInfo to set
     */
    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    /**
     * 设置cvn2
     *
     * @param cvn2 to set
     */
    public void setCvn2(String cvn2) {
        this.cvn2 = cvn2;
    }

    /**
     * 设置pin
     *
     * @param pin to set
     */
    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * 生成json格式
     *
     * @return JSONObject
     * @throws JSONException
     */
    public JSONObject toJson() throws JSONException {
        // org.json drops a key that is put with null, so an unset field is left out of the output
        // rather than sent as null.
        JSONObject localJSONObject = new JSONObject();
        // Key names must match the names the receiver reads. Values go in unchanged, in whatever
        // form the caller stored them.
        localJSONObject.put("cardInfo", cardInfo);
        localJSONObject.put("pin", pin);
        localJSONObject.put("cvn2", cvn2);
        localJSONObject.put("transactionId", transactionId);
        return localJSONObject;
    }

    @Override
    public JSONObject toJSONObject() throws JSONException {
        return toJson();
    }
}
