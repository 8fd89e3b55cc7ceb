package com.huawei.nfc.carrera.logic.spi.fm.request;

public class QueryBusinessOrdersRequest {
    private int businessOrderType;
    private int[] orderStatuses;
    private byte[] seid;
    private int start;

    public static QueryBusinessOrdersRequest build(int start, int[] orderStatuses, int businessOrderType, byte[] seid) {
        QueryBusinessOrdersRequest request = new QueryBusinessOrdersRequest();
        request.start = start;
        request.orderStatuses = orderStatuses;
        request.businessOrderType = businessOrderType;
        request.seid = seid;
        return request;
    }

    public int getBusinessOrderType() {
        return businessOrderType;
    }

    public int[] getOrderStatuses() {
        return orderStatuses;
    }

    public byte[] getSeid() {
        return seid;
    }

    public int getStart() {
        return start;
    }
}
