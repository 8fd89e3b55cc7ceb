/*
 * Request body for an operation on an existing precharge order. It adds the order id and an
 * operation type code, both plain strings, to the CoinCommonRequest fields. The setters store any
 * value, including null, without checking it.
 */
package com.huawei.wallet.business.paychange.function.zero.request;

import com.huawei.wallet.business.paychange.base.request.CoinCommonRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinPrechargeOrderOperateRequest extends CoinCommonRequest {
    private String operateType;
    private String orderId;

    public String getOperateType() {
        return this.operateType;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
