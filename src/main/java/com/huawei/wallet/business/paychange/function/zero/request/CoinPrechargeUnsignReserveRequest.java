/*
 * Request body for reserving an unsigned withdrawal of a precharge order. The withdraw presenter
 * fills only the order id and the inherited bank id. The ClientPassInfo slot is not set by that
 * presenter, and its getter returns null until something sets it.
 */
package com.huawei.wallet.business.paychange.function.zero.request;

import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.business.paychange.base.request.CoinCommonRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinPrechargeUnsignReserveRequest extends CoinCommonRequest {
    private ClientPassInfo clientPassInfo;
    private String orderId;

    public ClientPassInfo getClientPassInfo() {
        return this.clientPassInfo;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
