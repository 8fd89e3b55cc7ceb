package com.huawei.wallet.transportationcard.function.base.serviceaccess.model;

/**
 * Payment part of an applied card order, read by Gson from the server's "paymentOrder".
 */
public class PaymentOrder {
    private String orderNo;
    private String requestId;
    private String payChannel;
    private String payInfoString;

    public String getOrderNo() {
        return orderNo;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getPayInfoString() {
        return payInfoString;
    }
}
