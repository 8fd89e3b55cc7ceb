/*
 * Request body that adds a single merchant number, mercNo, to the fields it inherits from BaseReq.
 */
package com.huawei.petalpay.checkout.request.hbmpayresult.req;

import com.huawei.petalpay.checkout.request.base.BaseReq;

public class QueryFollowRequest extends BaseReq {

    // 商户号
    private  String mercNo ;

    public String getMercNo() {
        return mercNo;
    }

    public void setMercNo(String mercNo) {
        this.mercNo = mercNo;
    }
}
