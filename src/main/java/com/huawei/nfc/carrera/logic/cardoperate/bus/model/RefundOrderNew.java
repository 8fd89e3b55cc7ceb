package com.huawei.nfc.carrera.logic.cardoperate.bus.model;

public class RefundOrderNew {
    private String cardName;
    private String entrustPrepayRecordLog;
    private String queryRefundOrders;
    private String recordLog;
    private String refundOrders;
    private boolean redPoint;
    private boolean showTips;

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getEntrustPrepayRecordLog() {
        return entrustPrepayRecordLog;
    }

    public String getQueryRefundOrders() {
        return queryRefundOrders;
    }

    public String getRecordLog() {
        return recordLog;
    }

    public String getRefundOrders() {
        return refundOrders;
    }

    public boolean isRedPoint() {
        return redPoint;
    }

    public void setRedPoint(boolean redPoint) {
        this.redPoint = redPoint;
    }

    public boolean isShowTips() {
        return showTips;
    }
}
