/*
 * Product signing model nested in DepositSignRequest, holding merchant and product ids, a sign
 * value with its type, and promotion data. It only stores what the setters put in and does no
 * validation.
 */
package com.huawei.wallet.business.paychange.function.deposits.request.model;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 产品签约model
 */
@KeepNotProguard
public class ProductSign {
    /**
     * Fixed sign-type value offered to callers; nothing in this class compares signType against
     * it.
     */
    public static final String SING_TYPE_PROMOTION = "PROMOTION";
    private String merchantId;
    private String productId;
    /**
     * Boxed Integer, so an unset promotion amount reads as null rather than 0, and unboxing it
     * without a check would throw.
     */
    private Integer promotionAmount;
    private String promotionType;
    private String sign;
    private String signType;

    public String getMerchantId() {
        return this.merchantId;
    }

    public String getProductId() {
        return this.productId;
    }

    public Integer getPromotionAmount() {
        return this.promotionAmount;
    }

    public String getPromotionType() {
        return this.promotionType;
    }

    public String getSign() {
        return this.sign;
    }

    public String getSignType() {
        return this.signType;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPromotionAmount(Integer promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }
}
