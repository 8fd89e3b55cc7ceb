/*
 * Holds the order id, order time and item id for a repayment order query, on top of the fields
 * inherited from PaymentRequest; the caller sets these plain strings before handing the request to
 * the query service.
 */
package com.huawei.wallet.bankcard.creditrepay.function.orderquery.request;

import com.huawei.wallet.bankcard.creditrepay.base.server.PaymentRequest;

public class PaymentOrderQueryRequest extends PaymentRequest {
    private String orderId;

    private String orderTime;

    private String itemId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
