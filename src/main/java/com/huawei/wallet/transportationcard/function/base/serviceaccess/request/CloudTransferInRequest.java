/*
 * Adds a transfer-in id and a transfer order number to BaseRequest, both public strings with plain
 * accessors. Both stay null until set.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.logic.spi.serveraccess.request.BaseRequest;

public class CloudTransferInRequest extends BaseRequest {
    public String transferInId;
    public String transferOrderNo;

    public String getTransferInId() {
        return this.transferInId;
    }

    public String getTransferOrderNo() {
        return this.transferOrderNo;
    }

    public void setTransferInId(String transferInId) {
        this.transferInId = transferInId;
    }

    public void setTransferOrderNo(String transferOrderNo) {
        this.transferOrderNo = transferOrderNo;
    }
}
