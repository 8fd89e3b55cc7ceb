/*
 * Holds the issuer control list for an entrance-control rule query, which
 * DcepBaseServer.queryEntranceControl returns from DcepEntranceControlTask. The field is public,
 * so the getter and direct access see the same list.
 */
package com.huawei.wallet.dcep.base.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.dcep.base.model.IssuerControlInfo;

import java.util.List;

public class DcepEntranceControlResponse extends CardServerBaseResponse {
    public List<IssuerControlInfo> issuerControlInfos;

    public List<IssuerControlInfo> getIssuerControlInfos() {
        return this.issuerControlInfos;
    }

    public void setIssuerControlInfos(List<IssuerControlInfo> issuerControlInfos2) {
        this.issuerControlInfos = issuerControlInfos2;
    }
}
