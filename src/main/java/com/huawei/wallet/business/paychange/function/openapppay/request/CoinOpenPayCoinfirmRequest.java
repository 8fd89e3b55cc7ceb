/*
 * Carries the confirm call's pay type, bindId and client pass info, next to the transaction id
 * stored through the inherited setter, to the coin.open.pay.confirm service.
 */
package com.huawei.wallet.business.paychange.function.openapppay.request;

import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinOpenPayCoinfirmRequest extends PayChangeRequest {
    private String bindId;
    /**
     * Built by the presenter from one key and value pair through
     * ClientPassInfo.generateClientPassInfo.
     */
    private ClientPassInfo clientPassInfo;
    private String payType;

    public ClientPassInfo getClientPassInfo() {
        return this.clientPassInfo;
    }

    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }

    public String getBindId() {
        return this.bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public String getPayType() {
        return this.payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
