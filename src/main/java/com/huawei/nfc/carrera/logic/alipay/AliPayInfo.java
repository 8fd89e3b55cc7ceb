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

    private String payInfo;

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
