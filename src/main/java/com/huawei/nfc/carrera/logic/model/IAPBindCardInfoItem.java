/*
 * Serializable record of a bound bank card: bank name, card number, card type, phone number, cvv2
 * and date. buildFromJson fills these from a JSON string and returns the same object for chaining.
 * toString renders the fields back as JSON through Gson.
 */
package com.huawei.nfc.carrera.logic.model;

import com.google.gson.Gson;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPBindCardInfoItem implements Serializable {
    private static final String TAG = "IAPBindCardInfoItem";
    private static final long serialVersionUID = 2399604630827151945L;
    private String bankName;
    private String cardNum;
    private String cardType;
    private String cvv2;
    private String date;
    private String phoneNumber;

    public String getBankName() {
        return this.bankName;
    }

    public void setBankName(String bankName2) {
        this.bankName = bankName2;
    }

    public String getCardNum() {
        return this.cardNum;
    }

    public void setCardNum(String cardNum2) {
        this.cardNum = cardNum2;
    }

    public String getCardType() {
        return this.cardType;
    }

    public void setCardType(String cardType2) {
        this.cardType = cardType2;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber2) {
        this.phoneNumber = phoneNumber2;
    }

    public String getCvv2() {
        return this.cvv2;
    }

    public void setCvv2(String cvv22) {
        this.cvv2 = cvv22;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date2) {
        this.date = date2;
    }

    /**
     * The string is parsed before any field is written, so malformed text leaves the object
     * unchanged; the JSONException is logged and rethrown to the caller. On success all six fields
     * are overwritten from their keys through JSONHelper.optString.
     */
    public IAPBindCardInfoItem buildFromJson(String json) throws JSONException {
        try {
            JSONObject object = new JSONObject(json);
            this.cardNum = JSONHelper.optString(object, "cardNum");
            this.cardType = JSONHelper.optString(object, "cardType");
            this.bankName = JSONHelper.optString(object, "bankName");
            this.phoneNumber = JSONHelper.optString(object, "phoneNumber");
            this.cvv2 = JSONHelper.optString(object, "cvv2");
            this.date = JSONHelper.optString(object, "date");
            return this;
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "IAPBindCardInfoItem  JSONException : ", false);
            throw e;
        }
    }

    @Override
    public String toString() {
        // Gson serializes instance fields by reflection; with default settings the static TAG and
        // serialVersionUID are skipped and null fields are omitted from the output.
        return new Gson().toJson(this);
    }
}
