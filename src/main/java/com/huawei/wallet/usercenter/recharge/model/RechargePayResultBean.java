package com.huawei.wallet.usercenter.recharge.model;

public class RechargePayResultBean {
    private String tradeInfo;

    public String getTradeInfo() {
        return tradeInfo;
    }
}
