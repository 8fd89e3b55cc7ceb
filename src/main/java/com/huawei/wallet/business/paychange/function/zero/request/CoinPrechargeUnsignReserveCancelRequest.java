package com.huawei.wallet.business.paychange.function.zero.request;

import com.huawei.wallet.business.paychange.base.request.CoinCommonRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Coin precharge unsign reserve cancel request: the fields its callers set, sent as JSON.
 */
@KeepNotProguard
public class CoinPrechargeUnsignReserveCancelRequest extends CoinCommonRequest {
    private String operateType;
    private String orderId;

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
