package com.huawei.nfc.carrera.server.card.model;

public class ServerAccessRechargeAmount {
    private String amount;
    private String payAmount;
    private String discountInfo;
    private String activityInfo;

    public String getAmount() {
        return this.amount;
    }

    public String getPayAmount() {
        return this.payAmount;
    }

    public String getDiscountInfo() {
        return this.discountInfo;
    }

    public String getActivityInfo() {
        return this.activityInfo;
    }
}
