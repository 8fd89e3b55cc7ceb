/*
 * Extends BaseResponse with an order's status and its result code, both kept as strings with plain
 * getters and setters. The class itself maps neither string to any fixed set of values.
 */
package com.huawei.petalpay.userapp.function.trade.model.response;

import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryOrderStatusResponse extends BaseResponse {
    /**
     * 订单结果码
     */
    private String orderResultCode;
    /**
     * 订单状态
     */
    private String orderStatus;

    public String getOrderResultCode() {
        return orderResultCode;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderResultCode(String orderResultCode) {
        this.orderResultCode = orderResultCode;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
}
