/*
 * Describes one promotion link as three strings: a source, the promotion URL and a promotion code.
 * Nothing is checked or derived here; each getter returns exactly what its setter last stored, or
 * null if it was never set.
 */
package com.huawei.wallet.business.insurance.function.insurancecategory.http.response.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 促销链接
 *
 */
@KeepNotProguard
public class ProductPromotionUrls {
    /**
     * 来源
     */
    private String source;

    /**
     * 推广链接
     */
    private String promotionUrl;

    /**
     * 推广码
     */
    private String spPromotionCode;

    public String getPromotionUrl() {
        return promotionUrl;
    }

    public String getSource() {
        return source;
    }

    public String getSpPromotionCode() {
        return spPromotionCode;
    }

    public void setPromotionUrl(String promotionUrl) {
        this.promotionUrl = promotionUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSpPromotionCode(String spPromotionCode) {
        this.spPromotionCode = spPromotionCode;
    }
}
