/*
 * Carries the result of personalizing a token: the provisioned token identifier, payment
 * instrument, token information and any step-up requests. It keeps its own return code instead of
 * the one in ServerAccessBaseResponse.
 */
package com.huawei.wallet.nfc.bankcard.visa.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.wallet.nfc.bankcard.visa.model.PaymentInstrument;
import com.huawei.wallet.nfc.bankcard.visa.model.VISAStepUpRequest;
import com.huawei.wallet.nfc.bankcard.visa.model.VISATokenInfo;

import java.util.List;

public class VISAPersonalizedResponse extends ServerAccessBaseResponse {
    /**
     * The accessor names follow this field's casing, getVprovisionedTokenID, which differs from
     * the getvProvisionTokenID form used in the re-personalization response.
     */
    private String vprovisionedTokenID;

    private PaymentInstrument paymentInstrument;

    private VISATokenInfo tokenInfo;

    private List<VISAStepUpRequest> stepUpRequestList;

    /**
     * This class declares its own returnCode, and the overridden getter and setter read and write
     * only this field. Any field of the same name in the base class is left untouched, so
     * base-class code that reads its own field directly would see a different value.
     */
    private int returnCode;

    @Override
    public int getReturnCode() {
        return this.returnCode;
    }

    @Override
    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getVprovisionedTokenID() {
        return this.vprovisionedTokenID;
    }

    public void setVprovisionedTokenID(String vprovisionedTokenID) {
        this.vprovisionedTokenID = vprovisionedTokenID;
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

    public List<VISAStepUpRequest> getStepUpRequestList() {
        return this.stepUpRequestList;
    }

    public void setStepUpRequestList(List<VISAStepUpRequest> stepUpRequestList) {
        this.stepUpRequestList = stepUpRequestList;
    }
}
