/*
 * Adds a cplc, an encrypted payment instrument and a client app id to CardServerBaseRequest; all
 * three are strings held as given.
 */
package com.huawei.wallet.nfc.bankcard.visa.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class VISAValidateJweRequest extends CardServerBaseRequest {
    /**
     * Candidate value for visaClientAppID; the field is not set to it automatically and stays null
     * until setVisaClientAppID runs.
     */
    public static final String HUAWEI_CLIENT_APP_ID = "HuaweiPay";
    private String cplc;
    private String encPaymentInstrument;
    private String visaClientAppID;

    public String getCplc() {
        return this.cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getVisaClientAppID() {
        return this.visaClientAppID;
    }

    public void setVisaClientAppID(String visaClientAppID) {
        this.visaClientAppID = visaClientAppID;
    }

    public String getEncPaymentInstrument() {
        return this.encPaymentInstrument;
    }

    public void setEncPaymentInstrument(String encPaymentInstrument) {
        this.encPaymentInstrument = encPaymentInstrument;
    }
}
