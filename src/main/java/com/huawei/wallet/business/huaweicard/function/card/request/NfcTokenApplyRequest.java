/*
 * Builds an NFC token request on top of the base request fields. The added cplc carries the
 * shortened CPLC that applyNfcToken computes; that value is empty when the string read from the
 * secure element has 36 characters or fewer.
 */
package com.huawei.wallet.business.huaweicard.function.card.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class NfcTokenApplyRequest extends HuaweiCardBaseRequest {
    /**
     * Stays null until setCplc is called; applyNfcToken always sets it before sending.
     */
    private String cplc;

    public NfcTokenApplyRequest(String bankId) {
        super(bankId);
    }

    public NfcTokenApplyRequest(String bankId, String bankNo) {
        super(bankId, bankNo);
    }

    public NfcTokenApplyRequest(String bankId, int channelSource, String channelSign, String verifyCode,
            String bankNo) {
        super(bankId, channelSource, channelSign, verifyCode, bankNo);
    }

    public String getCplc() {
        return cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }
}
