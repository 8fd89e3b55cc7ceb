/*
 * Turns one JSON object describing a card account into a serializable bean whose fields are all
 * plain strings. buildFromJson reads a fixed set of keys through JSONHelper.getStringValue and
 * passes each value to the matching setter. Any JSONException during parsing makes it return null
 * rather than a half-filled object. The getters and setters only store and return the strings, so
 * no date, status or flag is checked or converted here.
 */
package com.huawei.wallet.nfc.bankcard.visa.model;

import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentInstrument implements Serializable {
    /**
     * Fixed at 1 so previously serialized instances still deserialize; changing it makes them
     * unreadable.
     */
    private static final long serialVersionUID = 1;
    private String accountStatus;
    private String cvv2PrintedInd;
    private String expDatePrintedInd;
    private String expirationDate;
    private String indicators;
    private String isTokenizable;
    /**
     * Filled from the JSON key "last4", not "lastFour", so renaming the field does not change the
     * wire key.
     */
    private String lastFour;
    private String paymentAccountReference;

    /**
     * Creates the bean first, then copies eight keys from the parsed object into it; the input
     * must be a JSON object, because a JSON array or malformed text throws JSONException.
     */
    public static PaymentInstrument buildFromJson(String json) {
        PaymentInstrument paymentInstrument = new PaymentInstrument();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Each key is read separately, so keys absent from the object are handled by
            // JSONHelper and do not stop the remaining keys from being read.
            paymentInstrument.setLastFour(JSONHelper.getStringValue(jsonObject, "last4"));
            paymentInstrument.setExpirationDate(JSONHelper.getStringValue(jsonObject, "expirationDate"));
            paymentInstrument.setAccountStatus(JSONHelper.getStringValue(jsonObject, "accountStatus"));
            paymentInstrument.setIsTokenizable(JSONHelper.getStringValue(jsonObject, "isTokenizable"));
            paymentInstrument.setIndicators(JSONHelper.getStringValue(jsonObject, "indicators"));
            paymentInstrument.setExpDatePrintedInd(JSONHelper.getStringValue(jsonObject, "expDatePrintedInd"));
            paymentInstrument.setCvv2PrintedInd(JSONHelper.getStringValue(jsonObject, "cvv2PrintedInd"));
            paymentInstrument.setPaymentAccountReference(JSONHelper.getStringValue(jsonObject, "paymentAccountReference"));
            return paymentInstrument;
        } catch (JSONException e) {
            // The partly filled instance is dropped, so callers must check for null instead of
            // finding empty fields.
            LogC.e("PaymentInstrument", "PaymentInstrument buildFromJson, JSONException", false);
            return null;
        }
    }

    public String getLastFour() {
        return this.lastFour;
    }

    public void setLastFour(String lastFour) {
        this.lastFour = lastFour;
    }

    public String getExpirationDate() {
        return this.expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getAccountStatus() {
        return this.accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getIsTokenizable() {
        return this.isTokenizable;
    }

    public void setIsTokenizable(String isTokenizable) {
        this.isTokenizable = isTokenizable;
    }

    public String getIndicators() {
        return this.indicators;
    }

    public void setIndicators(String indicators) {
        this.indicators = indicators;
    }

    public String getExpDatePrintedInd() {
        return this.expDatePrintedInd;
    }

    public void setExpDatePrintedInd(String expDatePrintedInd) {
        this.expDatePrintedInd = expDatePrintedInd;
    }

    public String getCvv2PrintedInd() {
        return this.cvv2PrintedInd;
    }

    public void setCvv2PrintedInd(String cvv2PrintedInd) {
        this.cvv2PrintedInd = cvv2PrintedInd;
    }

    public String getPaymentAccountReference() {
        return this.paymentAccountReference;
    }

    public void setPaymentAccountReference(String paymentAccountReference) {
        this.paymentAccountReference = paymentAccountReference;
    }
}
