/*
 * Asks for the details of one bill, keyed either by its original order number or by a refund order
 * number; BillDetailQueryPresenter fills exactly one of the two and leaves the other null.
 */
package com.huawei.petalpay.userapp.function.billdetails.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryBillDetailReq extends UserBaseRequest {
    /**
     * 原订单号
     */
    private String orderNo;

    /**
     * 退款订单单号
     */
    private String refundOrderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public String getRefundOrderNo() {
        return refundOrderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setRefundOrderNo(String refundOrderNo) {
        this.refundOrderNo = refundOrderNo;
    }
}
