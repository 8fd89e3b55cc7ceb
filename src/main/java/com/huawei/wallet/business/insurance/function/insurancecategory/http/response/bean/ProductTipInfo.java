package com.huawei.wallet.business.insurance.function.insurancecategory.http.response.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Tip shown above a product category, parsed from the category JSON: text and link.
 */
@KeepNotProguard
public class ProductTipInfo {
    private String desc;
    private String url;

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
