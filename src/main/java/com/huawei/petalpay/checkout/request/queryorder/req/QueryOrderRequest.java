package com.huawei.petalpay.checkout.request.queryorder.req;

/**
 * Query order request: the system order number, appended to the query path.
 */
public class QueryOrderRequest {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
