/*
 * Product entry in a category list: the shared insurance product entity plus an amount and a
 * reserved string.
 */
package com.huawei.wallet.business.insurance.function.insurancecategory.http.response.bean;

import com.huawei.wallet.business.insurance.entity.InsuranceProductEntity;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.Objects;

/**
 * 产品信息
 *
 */
@KeepNotProguard
public class ProductInfo extends InsuranceProductEntity {
    /**
     * 保险产品金额描述
     */
    private ProductAmount amount;

    /**
     * 产品预约标识
     */
    private String reserved;

    public ProductAmount getAmount() {
        return amount;
    }

    public String getReserved() {
        return reserved;
    }

    public void setAmount(ProductAmount amount) {
        this.amount = amount;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    @Override
    public boolean equals(Object object) {
        // Equality comes from the parent alone, so amount and reserved are ignored when comparing.
        return super.equals(object);
    }

    @Override
    public int hashCode() {
        // The boxed int hashes to itself, so this matches super.hashCode() and agrees with equals.
        return Objects.hashCode(super.hashCode());
    }
}
