/*
 * Carries the reply to a bind-card call: a bind serial number, a PromotionBasicInfo object and a
 * transaction-password flag. Each has plain accessors on top of BaseResponse.
 */
package com.huawei.petalpay.userapp.function.unionpay.http.response;

import com.huawei.petalpay.userapi.api.bindcard.PromotionBasicInfo;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class UnionBindCardResponse extends BaseResponse {
    private String bindCardSn;
    private PromotionBasicInfo promotionBasicInfo;
    /**
     * A primitive boolean, so a missing value reads false and cannot be told apart from an
     * explicit false.
     */
    private boolean transPwdFlag;

    public String getBindCardSn() {
        return bindCardSn;
    }

    public void setBindCardSn(String bindCardSn) {
        this.bindCardSn = bindCardSn;
    }

    public PromotionBasicInfo getPromotionBasicInfo() {
        return promotionBasicInfo;
    }

    public void setPromotionBasicInfo(PromotionBasicInfo promotionBasicInfo) {
        this.promotionBasicInfo = promotionBasicInfo;
    }

    public boolean getTransPwdFlag() {
        return transPwdFlag;
    }

    public void setTransPwdFlag(boolean transPwdFlag) {
        this.transPwdFlag = transPwdFlag;
    }
}
