/*
 * Shared base for the server-access replies in this package. It holds the APDU list plus the
 * source transaction id and the transaction id on top of CardServerBaseResponse. The delete,
 * download-and-install, personalize, apply, unlock, virtual-card and cancel-restore replies extend
 * it, so all of them expose these three values.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class ServerAccessBaseResponse extends CardServerBaseResponse {
    /**
     * All three start null, and a reply with no APDUs keeps a null list rather than an empty one.
     */
    private List<ServerAccessAPDU> apduList = null;
    private String srcTranID = null;
    private String transactionId = null;

    public List<ServerAccessAPDU> getApduList() {
        return this.apduList;
    }

    public String getSrcTranID() {
        return this.srcTranID;
    }

    @Override // com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse
    public String getTransactionId() {
        return this.transactionId;
    }

    public void setApduList(List<ServerAccessAPDU> apduList) {
        this.apduList = apduList;
    }

    public void setSrcTranID(String srcTranID) {
        this.srcTranID = srcTranID;
    }

    @Override // com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
