/*
 * Wraps a single RefundOverdue object on top of CardServerBaseResponse, exposed through a plain
 * getter and setter.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.RefundOverdue;

public class RefundOverdueResponse extends CardServerBaseResponse {
    /**
     * Null until set; the getter hands back the stored object, not a copy.
     */
    public RefundOverdue refundOverdue;

    public RefundOverdue getRefundOverdue() {
        return this.refundOverdue;
    }

    public void setRefundOverdue(RefundOverdue refundOverdue) {
        this.refundOverdue = refundOverdue;
    }
}
