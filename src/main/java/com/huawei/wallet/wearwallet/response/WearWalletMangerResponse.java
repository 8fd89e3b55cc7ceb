/*
 * Holds the reply of the wear wallet usability query, adding message, status and srcTranID to
 * CardServerBaseResponse. WearKitManager reads only the inherited returnCode. srcTranID starts as
 * null and status as 0 until set.
 */
package com.huawei.wallet.wearwallet.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

public class WearWalletMangerResponse extends CardServerBaseResponse {
    public String message;

    public int status;

    public String srcTranID = null;

    public String getMessage() {
        return this.message;
    }

    public int getStatus() {
        return this.status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSrcTranID() {
        return this.srcTranID;
    }

    public void setSrcTranID(String srcTranID) {
        this.srcTranID = srcTranID;
    }
}
