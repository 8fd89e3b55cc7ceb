/*
 * Holds a single string, successAddress, returned as part of a product's reservation information;
 * it is null until set.
 */
package com.huawei.wallet.business.insurance.function.insurancecategory.http.response.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 产品预约信息
 *
 */
@KeepNotProguard
public class ProductReservedInfo {
    /**
     * 预约成功提示文案
     */
    private String successAddress;

    public String getSuccessAddress() {
        return successAddress;
    }

    public void setSuccessAddress(String successAddress) {
        this.successAddress = successAddress;
    }
}
