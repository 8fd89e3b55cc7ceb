/*
 * Pairs an order number with the amount to refund for it. An instance is built either from two
 * Strings or by copying a server-side AutoRefundOrder. DeleteAppletRequest keeps a list of these
 * objects.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.model;

import com.huawei.nfc.carrera.server.card.model.AutoRefundOrder;

import java.io.Serializable;

public class SAAutoRefundOrder implements Serializable {
    private static final long serialVersionUID = 2483828535505925798L;

    public String orderNo;
    public String refundAmount;

    public SAAutoRefundOrder(String orderNo, String refundAmount) {
        this.orderNo = orderNo;
        this.refundAmount = refundAmount;
    }

    /**
     * Copies the two values once, so later changes to the source object are not seen here. A null
     * argument throws NullPointerException on the first getter call.
     */
    public SAAutoRefundOrder(AutoRefundOrder autoRefundOrder) {
        this.orderNo = autoRefundOrder.getOrderNo();
        this.refundAmount = autoRefundOrder.getRefundAmount();
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getRefundAmount() {
        return this.refundAmount;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    @Override
    public String toString() {
        // Builds text such as RefundOrder{orderNo='A1', refundAmount='5'}. The label is
        // RefundOrder rather than the class name, and a null field prints as null inside the
        // quotes.
        StringBuilder sb = new StringBuilder();
        sb.append("RefundOrder{orderNo='");
        sb.append(this.orderNo);
        sb.append('\'');
        sb.append(", refundAmount='");
        sb.append(this.refundAmount);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
