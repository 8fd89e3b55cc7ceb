/*
 * Wraps a list of BannerCouponInfo entries on top of the base result fields.
 */
package com.huawei.petalpay.checkout.request.bannercoupon.resp;

import com.huawei.petalpay.checkout.request.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class BannerCouponInfoResponse extends BaseResponse {
    /**
     * Starts empty, so getContentList returns a non-null list until setContentList stores whatever
     * it receives, including null.
     */
    private List<BannerCouponInfo> contentList = new ArrayList();

    public BannerCouponInfoResponse() {
    }

    public List<BannerCouponInfo> getContentList() {
        return this.contentList;
    }

    public void setContentList(List<BannerCouponInfo> contentList) {
        this.contentList = contentList;
    }
}
