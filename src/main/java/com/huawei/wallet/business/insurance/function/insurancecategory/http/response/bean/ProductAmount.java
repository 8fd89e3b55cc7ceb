/*
 * Holds a product's price display as four strings: a prefix, the price value, a suffix and extra
 * information. The price is kept as text rather than a number, so any arithmetic or comparison
 * would need it parsed first. ProductInfo holds one of these per product.
 */
package com.huawei.wallet.business.insurance.function.insurancecategory.http.response.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 产品金额
 *
 */
@KeepNotProguard
public class ProductAmount {
    /**
     * 金额前缀
     */
    private String prefix;

    /**
     * 金额数值
     */
    private String price;

    /**
     * 金额后缀
     */
    private String suffix;

    /**
     * 扩展信息
     */
    private String extraInfo;

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getPrice() {
        return price;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
