/*
 * Holds the reply to a transfer-in request: the transfer-in order number and a source transaction
 * id, stored by setters.
 */
package com.huawei.nfc.carrera.server.card.response;

public class ServerAccessTransferInResponse extends ServerAccessBaseResponse {
    private String transferInOrderNo;

    public void setTransferInOrderNo(String transferInOrderNo) {
        this.transferInOrderNo = transferInOrderNo;
    }

    private String srcTranId;

    public void setSrcTranId(String srcTranId) {
        this.srcTranId = srcTranId;
    }
}
