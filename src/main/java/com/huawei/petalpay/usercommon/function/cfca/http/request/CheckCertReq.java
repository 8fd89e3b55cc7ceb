package com.huawei.petalpay.usercommon.function.cfca.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * check cert request
 *
 */
@KeepNotProguard
public class CheckCertReq extends UserBaseRequest {
    /**
     * Passed unchanged from checkNeedCFCACert. Together with the amount, the server uses it to
     * decide the auth type.
     */
    private String transType;

    /**
     * The caller's amount, copied as is with no unit conversion here.
     */
    private long orderAmount;

    /**
     * get order amount
     *
     * @return order amount as long
     */
    public long getOrderAmount() {
        return orderAmount;
    }

    /**
     * get trans type
     *
     * @return trans type as String
     */
    public String getTransType() {
        return transType;
    }

    /**
     * set the order amount
     *
     * @param orderAmount as long
     */
    public void setOrderAmount(long orderAmount) {
        this.orderAmount = orderAmount;
    }

    /**
     * set the trans type
     *
     * @param transType as String
     */
    public void setTransType(String transType) {
        this.transType = transType;
    }
}
