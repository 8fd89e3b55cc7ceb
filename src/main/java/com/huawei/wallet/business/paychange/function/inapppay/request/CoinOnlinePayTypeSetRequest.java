/*
 * Holds the inputs of the pay type set call, a bind id and a pay type, both plain strings.
 * CoinPayServiceImpl.setPayType sends it under coin.trade.paytype.set, and each field stays null
 * unless its setter is called.
 */
package com.huawei.wallet.business.paychange.function.inapppay.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinOnlinePayTypeSetRequest extends PayChangeRequest {
    private String bindId;

    private String payType;

    public String getBindId() {
        return this.bindId;
    }

    public String getPayType() {
        return this.payType;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
