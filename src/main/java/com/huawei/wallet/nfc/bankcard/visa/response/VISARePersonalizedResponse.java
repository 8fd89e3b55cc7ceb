/*
 * Carries the result of a re-personalization: the token identifier, payment instrument and token
 * information. It also keeps its own return code and result description, overriding the
 * ServerAccessBaseResponse accessors.
 */
package com.huawei.wallet.nfc.bankcard.visa.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.wallet.nfc.bankcard.visa.model.PaymentInstrument;
import com.huawei.wallet.nfc.bankcard.visa.model.VISATokenInfo;

public class VISARePersonalizedResponse extends ServerAccessBaseResponse {
    private String vProvisionTokenID;

    private PaymentInstrument paymentInstrument;

    private VISATokenInfo tokenInfo;

    /**
     * The return code and description are redeclared here and served by the overrides below. Any
     * same-named storage in the base class is not changed by these setters, so all reads should go
     * through the getters.
     */
    private int returnCode;

    private String resultDesc;

    public String getvProvisionTokenID() {
        return this.vProvisionTokenID;
    }

    public void setvProvisionTokenID(String vProvisionTokenID) {
        this.vProvisionTokenID = vProvisionTokenID;
    }

    public PaymentInstrument getPaymentInstrument() {
        return this.paymentInstrument;
    }

    public void setPaymentInstrument(PaymentInstrument paymentInstrument) {
        this.paymentInstrument = paymentInstrument;
    }

    public VISATokenInfo getTokenInfo() {
        return this.tokenInfo;
    }

    public void setTokenInfo(VISATokenInfo tokenInfo) {
        this.tokenInfo = tokenInfo;
    }

    @Override
    public int getReturnCode() {
        return this.returnCode;
    }

    @Override
    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    @Override
    public String getResultDesc() {
        return this.resultDesc;
    }

    @Override
    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }
}
