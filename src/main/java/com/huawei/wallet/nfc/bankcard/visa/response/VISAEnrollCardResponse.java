/*
 * Carries the result of a card enrolment: the payment instrument, card metadata, an enrolment
 * identifier and the card's application identifiers in two forms. It is Serializable, so it can be
 * passed as one object, for example between Android components.
 */
package com.huawei.wallet.nfc.bankcard.visa.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.nfc.bankcard.visa.model.PaymentInstrument;
import com.huawei.wallet.nfc.bankcard.visa.model.VISAAIDInfo;
import com.huawei.wallet.nfc.bankcard.visa.model.VISACardMetaData;

import java.io.Serializable;
import java.util.List;

public class VISAEnrollCardResponse extends CardServerBaseResponse implements Serializable {
    /**
     * A fixed version number for Java serialization. If the fields change in a way that breaks
     * compatibility, changing this makes reading old serialized data fail clearly instead of
     * giving wrong values.
     */
    private static final long serialVersionUID = 1L;

    private PaymentInstrument paymentInstrument;

    private VISACardMetaData visaCardMetaData;

    /**
     * The getter and setter are named getvPanEnrollmentID and setvPanEnrollmentID, keeping the
     * field's lowercase leading v, and callers must use those exact names.
     */
    private String vPanEnrollmentID;

    /**
     * Application identifiers are held twice, as this single string and as the typed list below.
     * Each is set on its own and nothing keeps the two in step.
     */
    private String aidList;

    private List<VISAAIDInfo> visaaidInfoList;

    public String getvPanEnrollmentID() {
        return this.vPanEnrollmentID;
    }

    public void setvPanEnrollmentID(String vPanEnrollmentID) {
        this.vPanEnrollmentID = vPanEnrollmentID;
    }

    public PaymentInstrument getPaymentInstrument() {
        return this.paymentInstrument;
    }

    public void setPaymentInstrument(PaymentInstrument paymentInstrument) {
        this.paymentInstrument = paymentInstrument;
    }

    public VISACardMetaData getVisaCardMetaData() {
        return this.visaCardMetaData;
    }

    public void setVisaCardMetaData(VISACardMetaData visaCardMetaData) {
        this.visaCardMetaData = visaCardMetaData;
    }

    public List<VISAAIDInfo> getVisaaidInfoList() {
        return this.visaaidInfoList;
    }

    public void setVisaaidInfoList(List<VISAAIDInfo> visaaidInfoList) {
        this.visaaidInfoList = visaaidInfoList;
    }

    public String getAidList() {
        return this.aidList;
    }

    public void setAidList(String aidList) {
        this.aidList = aidList;
    }
}
