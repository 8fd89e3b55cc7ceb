/*
 * Extends TradeBaseRequest with the recharge order number to confirm and a PayAuth. Both are plain
 * fields with a getter and a setter.
 */
package com.huawei.petalpay.userapp.function.trade.model.request;

import com.huawei.petalpay.userapp.base.bean.PayAuth;
import com.huawei.petalpay.usercommon.base.http.request.TradeBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 充值确认下单请求
 *
 */
@KeepNotProguard
public class ConfirmRechargeOrderRequest extends TradeBaseRequest {
    private String rechargeOrderNo;

    private PayAuth payAuth;

    public PayAuth getPayAuth() {
        return payAuth;
    }

    public String getRechargeOrderNo() {
        return rechargeOrderNo;
    }

    public void setPayAuth(PayAuth payAuth) {
        this.payAuth = payAuth;
    }

    /**
     * Stored without a check, so a null or empty number is passed on in the request as is.
     */
    public void setRechargeOrderNo(String rechargeOrderNo) {
        this.rechargeOrderNo = rechargeOrderNo;
    }
}
