package com.huawei.nfc.carrera.logic.spi.fm.request;

public class QueryBusinessOrdersRequest {
    private int businessOrderType;
    private String orderStatuses;
    private String seid;
    private int start;

    public int getBusinessOrderType() {
        return businessOrderType;
    }

    public String getOrderStatuses() {
        return orderStatuses;
    }

    public String getSeid() {
        return seid;
    }

    public int getStart() {
        return start;
    }
}
