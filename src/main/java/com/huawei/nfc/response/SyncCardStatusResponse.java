/*
 * Holds the report result of a card-status sync reply; the value is -1 until setReportResult
 * stores another one.
 */
package com.huawei.nfc.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SyncCardStatusResponse extends CardServerBaseResponse {
    private int reportResult = -1;

    public int getReportResult() {
        return this.reportResult;
    }

    public void setReportResult(int reportResult) {
        this.reportResult = reportResult;
    }
}
