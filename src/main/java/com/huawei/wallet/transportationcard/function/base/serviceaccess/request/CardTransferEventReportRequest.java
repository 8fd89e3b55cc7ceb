/*
 * Wraps one ReportTransferEvent in a CardServerBaseRequest. The setter keeps the reference it is
 * given, so later changes to that event object show through this request.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.model.ReportTransferEvent;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class CardTransferEventReportRequest extends CardServerBaseRequest {
    public ReportTransferEvent transferEvent;

    public ReportTransferEvent getTransferEvent() {
        return this.transferEvent;
    }

    public void setTransferEvent(ReportTransferEvent transferEvent) {
        this.transferEvent = transferEvent;
    }
}
