package com.huawei.wallet.transportationcard.function.base.serviceaccess.model;

/**
 * What a card refund is asked for: issuer, order, refund type and how it runs.
 */
public class RefundData {
    private final String issuerId;
    private final String orderNo;
    private final int refundType;
    private final boolean silent;
    private final boolean useSpecialPartner;

    public RefundData(String issuerId, String orderNo, int refundType, boolean silent, boolean useSpecialPartner) {
        this.issuerId = issuerId;
        this.orderNo = orderNo;
        this.refundType = refundType;
        this.silent = silent;
        this.useSpecialPartner = useSpecialPartner;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getRefundType() {
        return refundType;
    }

    public boolean isSilent() {
        return silent;
    }

    public boolean isUseSpecialPartner() {
        return useSpecialPartner;
    }
}
