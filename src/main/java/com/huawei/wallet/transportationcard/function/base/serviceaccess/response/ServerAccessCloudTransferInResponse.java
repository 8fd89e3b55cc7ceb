/*
 * Holds the reply to a cloud transfer-in request: card numbers, a next step, source, vendor,
 * partner and a count of valid days. Implementing FaceAndLogicNumApi lets code that only needs the
 * card number and logic card number read and write them through that interface.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.FaceAndLogicNumApi;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

public class ServerAccessCloudTransferInResponse extends ServerAccessBaseResponse implements FaceAndLogicNumApi {
    public String cardNo;
    public String logicCardNo;
    public String nextStep;
    public String source;
    public String vendorId;
    /**
     * An int with default 0, so a response whose count was never set reports 0 days.
     */
    public int validDays;

    public int getValidDays() {
        return this.validDays;
    }

    public String getVendorId() {
        return this.vendorId;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    /**
     * Satisfies FaceAndLogicNumApi, so callers holding the interface read the same cardNo field.
     */
    @Override
    public String getCardNo() {
        return this.cardNo;
    }

    @Override
    public String getLogicCardNo() {
        return this.logicCardNo;
    }

    public String getNextStep() {
        return this.nextStep;
    }

    public String getSource() {
        return this.source;
    }

    @Override
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * Interface setter: writes logicCardNo directly, with no checks.
     */
    @Override
    public void setLogicCardNo(String logicCardNo) {
        this.logicCardNo = logicCardNo;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String partnerId;

    public String getPartnerId() {
        return this.partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }
}
