/*
 * Card-server reply whose result description lives in this class's own resultDesc field. The
 * overriding getter and setter read and write that field and do not call the base versions.
 */
package com.huawei.nfc.carrera.server.card.response;

public class ReportMktExtraInfoResponse extends CardServerBaseResponse {
    public String resultDesc = null;

    @Override // com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse
    public String getResultDesc() {
        return this.resultDesc;
    }

    @Override // com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse
    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }
}
