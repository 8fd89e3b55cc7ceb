package com.huawei.wallet.usercenter.recharge.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class CreateMetaOrderResponse extends CardServerBaseResponse {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }
}
