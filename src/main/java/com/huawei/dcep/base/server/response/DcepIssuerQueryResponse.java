/*
 * Issuer query result that carries the list of issuer entries along with the inherited card server
 * result fields.
 */
package com.huawei.dcep.base.server.response;

import com.huawei.dcep.base.model.IssuerInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class DcepIssuerQueryResponse extends CardServerBaseResponse {
    /**
     * The field is named issuerList while its accessors use IssuerInfoList; both accessors read
     * and write this one field.
     */
    private List<IssuerInfo> issuerList;

    public List<IssuerInfo> getIssuerInfoList() {
        return issuerList;
    }

    public void setIssuerInfoList(List<IssuerInfo> issuerInfoList) {
        this.issuerList = issuerInfoList;
    }
}
