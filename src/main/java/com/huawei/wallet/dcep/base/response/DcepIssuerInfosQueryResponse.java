/*
 * Holds the DcepIssuerInfo list for an issuer information query, returned by
 * DcepBaseServer.queryIssuerInfos from DcepIssuerInfosQueryTask. The list stays null until
 * something sets it.
 */
package com.huawei.wallet.dcep.base.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.dcep.base.model.DcepIssuerInfo;

import java.util.List;

public class DcepIssuerInfosQueryResponse extends CardServerBaseResponse {
    public List<DcepIssuerInfo> issuerInfos;

    public List<DcepIssuerInfo> getIssuerInfos() {
        return this.issuerInfos;
    }

    public void setIssuerInfos(List<DcepIssuerInfo> issuerInfos2) {
        this.issuerInfos = issuerInfos2;
    }
}
