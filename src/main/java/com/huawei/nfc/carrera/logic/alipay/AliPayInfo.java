package com.huawei.nfc.carrera.logic.alipay;

public class AliPayInfo {
    private String orderInfo;
    private String orderNo;

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
