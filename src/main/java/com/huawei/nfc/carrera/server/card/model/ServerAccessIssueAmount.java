package com.huawei.nfc.carrera.server.card.model;

public class ServerAccessIssueAmount {
    private String issueFee;
    private String rechargeAmount;
    private String totalAmount;
    private String discountInfo;
    private String discountAmount;
    private String promotionId;
    private String activityInfo;

    public String getIssueFee() {
        return this.issueFee;
    }

    public String getRechargeAmount() {
        return this.rechargeAmount;
    }

    public String getTotalAmount() {
        return this.totalAmount;
    }

    public String getDiscountInfo() {
        return this.discountInfo;
    }

    public String getDiscountAmount() {
        return this.discountAmount;
    }

    public String getPromotionId() {
        return this.promotionId;
    }

    public String getActivityInfo() {
        return this.activityInfo;
    }
}
