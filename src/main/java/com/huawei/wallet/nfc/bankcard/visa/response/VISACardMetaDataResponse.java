/*
 * Groups three results of one card-server reply: the payment instrument, the card metadata and a
 * list of provisioned tokens. Each setter stores the given object and each getter hands back the
 * same reference.
 */
package com.huawei.wallet.nfc.bankcard.visa.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.nfc.bankcard.visa.model.PaymentInstrument;
import com.huawei.wallet.nfc.bankcard.visa.model.ProvisionedTokenInfo;
import com.huawei.wallet.nfc.bankcard.visa.model.VISACardMetaData;

import java.util.List;

public class VISACardMetaDataResponse extends CardServerBaseResponse {
    private PaymentInstrument paymentInstrument;

    private VISACardMetaData visaCardMetaData;

    /**
     * Stays null until setTokenList is called. getTokenList returns this same list object rather
     * than a copy, so changes a caller makes to it are visible to every other holder of this
     * response.
     */
    private List<ProvisionedTokenInfo> tokenList;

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

    public List<ProvisionedTokenInfo> getTokenList() {
        return this.tokenList;
    }

    public void setTokenList(List<ProvisionedTokenInfo> tokenList) {
        this.tokenList = tokenList;
    }
}
