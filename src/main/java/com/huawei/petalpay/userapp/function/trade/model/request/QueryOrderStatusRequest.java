/*
 * Extends BaseRequest with one field, the system transaction order number whose status is queried.
 * The field is exposed through a getter and a setter with no checks.
 */
package com.huawei.petalpay.userapp.function.trade.model.request;

import com.huawei.petalpay.usercommon.base.http.request.BaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryOrderStatusRequest extends BaseRequest {
    /**
     * 系统交易订单号
     */
    private String sysTransOrderNo;

    public String getSysTransOrderNo() {
        return sysTransOrderNo;
    }

    public void setSysTransOrderNo(String sysTransOrderNo) {
        this.sysTransOrderNo = sysTransOrderNo;
    }
}
