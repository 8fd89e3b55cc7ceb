/*
 * Wraps a single RefundDetails object on top of CardServerBaseResponse, exposed through a plain
 * getter and setter.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.RefundDetails;

public class RefundDetailResponse extends CardServerBaseResponse {
    /**
     * Null until set; the getter returns the stored object itself.
     */
    public RefundDetails refundDetails;

    public RefundDetails getRefundDetails() {
        return this.refundDetails;
    }

    public void setRefundDetails(RefundDetails refundDetails) {
        this.refundDetails = refundDetails;
    }
}
