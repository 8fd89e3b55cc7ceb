/*
 * Reply saying whether feedback is supported and with which payment methods, added to the shared
 * base response fields.
 */
package com.huawei.wallet.bankcard.server.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetFeedbackSupportResponse extends CardServerBaseResponse {
    private String paymentMethods;
    /**
     * Defaults to false when never set, so a missing value reads the same as "not supported".
     */
    private boolean isSupport;

    public String getPaymentMethods() {
        return this.paymentMethods;
    }

    public boolean isSupport() {
        return this.isSupport;
    }

    public void setPaymentMethods(String paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public void setSupport(boolean support) {
        this.isSupport = support;
    }
}
