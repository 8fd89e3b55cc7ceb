package com.huawei.wallet.business.bankcardeuob.transfer.model.http.response;

import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Reply to "tpp.get.transfer.order", as parsed by EUOBTransferServer.getTppTransferOrder; status
 * "3" marks a finished order.
 */
@KeepNotProguard
public class TppGetTransferOrderResponse extends BaseResponse {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
