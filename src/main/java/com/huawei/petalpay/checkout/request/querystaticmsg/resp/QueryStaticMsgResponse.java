/*
 * Adds one promotion configuration string to the fields inherited from BaseResponse, read and
 * written through a plain getter and setter.
 */
package com.huawei.petalpay.checkout.request.querystaticmsg.resp;

import com.huawei.petalpay.checkout.request.base.BaseResponse;

public class QueryStaticMsgResponse extends BaseResponse {

    private String promotionConfig;

    public String getPromotionConfig() {
        return promotionConfig;
    }

    public void setPromotionConfig(String promotionConfig) {
        this.promotionConfig = promotionConfig;
    }
}
