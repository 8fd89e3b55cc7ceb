package com.huawei.nfc.carrera.logic.cardoperate.bus.model;

public class QueryRefundOrders {
    private String order;
    private String refundOrder;
    private boolean thirdApp;

    public String getOrder() {
        return order;
    }

    public String getRefundOrder() {
        return refundOrder;
    }

    public boolean isThirdApp() {
        return thirdApp;
    }
}
