package com.huawei.wallet.bankcard.receivecode.code.model.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

/**
 * Query for the payments received on a collection code order.
 */
public class ReceiveCodeResultQueryRequest extends BaseLibCardServerBaseRequest {
    private String orderNo;

    private String orderTime;

    private String queryFlag;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setQueryFlag(String queryFlag) {
        this.queryFlag = queryFlag;
    }
}
