/*
 * Carries the reply to the coin payment confirm call, which CoinPayServiceImpl.confirmPay reads
 * into this type. The reply holds an OrderInfo, a String isNeedAuth flag and a list of auth types.
 */
package com.huawei.wallet.business.paychange.function.inapppay.response;

import com.huawei.wallet.business.paychange.base.module.OrderInfo;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class CoinOnlinePayConfirmResponse extends PayChangeResponse {
    /**
     * The getter returns this same list object, so changes a caller makes to it show up in the
     * response.
     */
    private List<String> authType;

    private String isNeedAuth;

    private OrderInfo orderInfo;

    public List<String> getAuthType() {
        return this.authType;
    }

    public String getIsNeedAuth() {
        return this.isNeedAuth;
    }

    public OrderInfo getOrderInfo() {
        return this.orderInfo;
    }

    public void setAuthType(List<String> authType) {
        this.authType = authType;
    }

    public void setIsNeedAuth(String isNeedAuth) {
        this.isNeedAuth = isNeedAuth;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }
}
