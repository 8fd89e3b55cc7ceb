/*
 * Holds the inputs of the coin payment confirm call: a ClientPassInfo, a device id and an order
 * id. Callers fill it through the setters and pass it to CoinPayServiceImpl.confirmPay, which
 * sends it under the coin.trade.app.pay.confirm code.
 */
package com.huawei.wallet.business.paychange.function.inapppay.request;

import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinOnlinePayConfirmRequest extends PayChangeRequest {
    /**
     * Stays null until setClientPassInfo is called; nothing in this class checks it.
     */
    private ClientPassInfo clientPassInfo;

    private String deviceId;

    private String orderId;

    public ClientPassInfo getClientPassInfo() {
        return this.clientPassInfo;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
