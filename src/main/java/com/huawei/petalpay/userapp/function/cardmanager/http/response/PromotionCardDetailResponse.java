/*
 * Wraps a list of PromotionCardDetail entries in a BaseResponse.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.response;

import com.huawei.petalpay.userapp.function.cardmanager.bean.PromotionCardDetail;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

@KeepNotProguard
public class PromotionCardDetailResponse extends BaseResponse {
    private List<PromotionCardDetail> cardDetailList;

    /**
     * Starts with an empty list, so the getter returns an empty list rather than null when nothing
     * was set.
     */
    public PromotionCardDetailResponse() {
        cardDetailList = new ArrayList<>();
    }

    public List<PromotionCardDetail> getPromotionCardDetails() {
        return cardDetailList;
    }

    /**
     * Replaces the list by reference with no copy; passing null makes the getter return null.
     */
    public void setPromotionCardDetails(List<PromotionCardDetail> promotionCardDetails) {
        this.cardDetailList = promotionCardDetails;
    }
}
