/*
 * Adds an activity code, a CPLC and a user id to CardServerBaseRequest as public fields with no
 * accessors, plus a method name constant.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class DistributeActivityCouponRequest extends CardServerBaseRequest {
    public static final String DISTRIBUTE_ACTIVITY_COUPON_METHOD = "distribute.activity.coupon";
    public String activityCode;

    public String cplc;
    public String userId;
}
