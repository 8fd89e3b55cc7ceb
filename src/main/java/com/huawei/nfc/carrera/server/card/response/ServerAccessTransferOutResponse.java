/*
 * Holds the reply to a transfer-out request, carrying only the transfer-out order number over
 * ServerAccessBaseResponse fields.
 */
package com.huawei.nfc.carrera.server.card.response;

public class ServerAccessTransferOutResponse extends ServerAccessBaseResponse {
    private String transferOutOrderNo;

    public void setTransferOutOrderNo(String tansferOutOrderNo) {
        this.transferOutOrderNo = tansferOutOrderNo;
    }

    public String getTransferOutOrderNo() {
        return this.transferOutOrderNo;
    }
}
