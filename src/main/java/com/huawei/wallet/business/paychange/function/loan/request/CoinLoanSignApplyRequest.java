/*
 * Signing application request that holds a product id and a FaceAuthInfo on top of the
 * CoinCommonRequest fields.
 */
package com.huawei.wallet.business.paychange.function.loan.request;

import com.huawei.wallet.business.paychange.base.module.FaceAuthInfo;
import com.huawei.wallet.business.paychange.base.request.CoinCommonRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinLoanSignApplyRequest extends CoinCommonRequest {
    /**
     * Held by reference and null until setFaceAuthInfo runs. This class does not check that it is
     * present.
     */
    private FaceAuthInfo faceAuthInfo;
    private String productId;

    public String getProductId() {
        return this.productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public FaceAuthInfo getFaceAuthInfo() {
        return this.faceAuthInfo;
    }

    public void setFaceAuthInfo(FaceAuthInfo faceAuthInfo) {
        this.faceAuthInfo = faceAuthInfo;
    }
}
