/*
 * Extends TradeBaseRequest with a PayAuth and the withdraw order number to confirm. Both are plain
 * fields with getters and setters and no checks.
 */
package com.huawei.petalpay.userapp.function.trade.model.request;

import com.huawei.petalpay.userapp.base.bean.PayAuth;
import com.huawei.petalpay.usercommon.base.http.request.TradeBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 提现确认下单请求对象
 *
 */
@KeepNotProguard
public class ConfirmWithdrawOrderRequest extends TradeBaseRequest {

    /**
     * 支付鉴权信息
     */
    private PayAuth payAuth;
    /**
     * 提现订单号（创建提现订单时返回的订单号）
     */
    private String withDrawOrderNo;

    public PayAuth getPayAuth() {
        return payAuth;
    }

    public String getWithDrawOrderNo() {
        return withDrawOrderNo;
    }

    /**
     * A null PayAuth is accepted and stored.
     */
    public void setPayAuth(PayAuth payAuth) {
        this.payAuth = payAuth;
    }

    /**
     * No format or emptiness check on the order number.
     */
    public void setWithDrawOrderNo(String withDrawOrderNo) {
        this.withDrawOrderNo = withDrawOrderNo;
    }
}
