/*
 * Wraps one PromotionCardInfo in a BaseResponse with a plain getter and setter.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.response;

import com.huawei.petalpay.userapp.function.cardmanager.bean.PromotionCardInfo;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class PromotionBindCardResponse extends BaseResponse {
    private PromotionCardInfo promotionCardInfo;

    /**
     * Null until set; no default object is created.
     */
    public PromotionCardInfo getPromotionCardInfo() {
        return promotionCardInfo;
    }

    public void setPromotionCardInfo(PromotionCardInfo promotionCardInfo) {
        this.promotionCardInfo = promotionCardInfo;
    }
}
