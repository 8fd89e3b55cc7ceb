/*
 * Request body that confirms a precharge payment. It pairs the order id with a FaceAuthInfo object
 * carrying the face-verification data, on top of the CoinCommonRequest fields. Both setters keep
 * the given reference as is, so a null or shared object is sent exactly as passed.
 */
package com.huawei.wallet.business.paychange.function.zero.request;

import com.huawei.wallet.business.paychange.base.module.FaceAuthInfo;
import com.huawei.wallet.business.paychange.base.request.CoinCommonRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinPrechargePayConfirmRequest extends CoinCommonRequest {
    private FaceAuthInfo faceAuthInfo;
    private String orderId;

    public FaceAuthInfo getFaceAuthInfo() {
        return this.faceAuthInfo;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setFaceAuthInfo(FaceAuthInfo faceAuthInfo) {
        this.faceAuthInfo = faceAuthInfo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
