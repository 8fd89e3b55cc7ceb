package com.huawei.nfc.carrera.logic.cardoperate.bus.model;

public class PayInfo {
    private String orderNo;
    private String issuerId;

    /** The pay info of an apply order: the order it pays. */
    public static PayInfo fromApplyOrder(com.huawei.nfc.carrera.logic.spi.serveraccess.model.ApplyOrder applyOrder) {
        PayInfo payInfo = new PayInfo();
        payInfo.orderNo = applyOrder.getOrderId();
        return payInfo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    private boolean newPayVersion;

    public void setNewPayVersion(boolean newPayVersion) {
        this.newPayVersion = newPayVersion;
    }
}
