/*
 * Result of a location report: the inherited return code plus a description taken either from the
 * reply or from the error text.
 */
package com.huawei.wallet.accesscard.server.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

public class ReportLocationResponse extends ServerAccessBaseResponse {
    private String returnDesc;

    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    public String getReturnDesc() {
        return this.returnDesc;
    }
}
