/*
 * Carries a UDID with its combination info and combination token for a sync request. The three
 * strings are public, start null and are read and written through plain accessors with no checks.
 */
package com.huawei.wallet.nonpay.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class SyncUDIDCombinationRequest extends CardServerBaseRequest {
    public String udid;
    public String combinationInfo;

    public String getCombinationInfo() {
        return this.combinationInfo;
    }

    public void setCombinationInfo(String combinationInfo) {
        this.combinationInfo = combinationInfo;
    }

    public String getUdid() {
        return this.udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String combinationToken;

    public String getCombinationToken() {
        return this.combinationToken;
    }

    public void setCombinationToken(String combinationToken) {
        this.combinationToken = combinationToken;
    }
}
