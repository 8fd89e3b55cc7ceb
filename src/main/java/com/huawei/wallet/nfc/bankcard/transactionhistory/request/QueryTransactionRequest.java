/*
 * Carries the inputs for the "query.trans.history" call. QueryTransactionListTask writes cplc into
 * the request body as "cplc" and time as "timeStamp".
 */
package com.huawei.wallet.nfc.bankcard.transactionhistory.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class QueryTransactionRequest extends CardServerBaseRequest {
    private String cplc;

    private String time;

    private String clientVersion;

    /**
     * QueryTransactionListTask does not read this field; the token ID it sends comes from its own
     * constructor argument.
     */
    private String vprovisionedTokenID;

    public String getCplc() {
        return cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getVprovisionedTokenID() {
        return vprovisionedTokenID;
    }

    public void setVprovisionedTokenID(String vprovisionedTokenID) {
        this.vprovisionedTokenID = vprovisionedTokenID;
    }
}
