/*
 * Holds recommended issuer entries behind generic getData and setData names; the list starts
 * empty, and setData stores the caller's reference, so later edits by that caller are visible
 * through getData.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.server.card.response.RecommandIssuerInfo;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

import java.util.ArrayList;
import java.util.List;

public class QueryRecommandIssuerResponse extends ServerAccessBaseResponse {
    public List<RecommandIssuerInfo> recommandIssuers = new ArrayList<RecommandIssuerInfo>();

    public List<RecommandIssuerInfo> getData() {
        return recommandIssuers;
    }

    public void setData(List<RecommandIssuerInfo> recommandIssuers) {
        this.recommandIssuers = recommandIssuers;
    }

}
