/*
 * Holds an issuer id and a free-form extra-info string for an overdue-refund call, on top of the
 * CardServerBaseRequest fields.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class RefundOverdueRequest extends CardServerBaseRequest {
    public String extraInfo;

    public String issuerId;

    /**
     * Both fields take the arguments in this order; either may be null, as no check is made.
     */
    public RefundOverdueRequest(String issuerId, String extraInfo) {
        this.issuerId = issuerId;
        this.extraInfo = extraInfo;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }
}
