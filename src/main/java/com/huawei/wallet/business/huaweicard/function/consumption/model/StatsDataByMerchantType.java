/*
 * A plain bean for one merchant-type row of the consumption statistics: the type code, display
 * label, total, count, icon address and icon color. Every field is a plain string with no parsing
 * or validation, so the amount and the count arrive unconverted. Any numeric handling, and any
 * handling of null or malformed values, falls to the code that reads them.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class StatsDataByMerchantType {

    /**
     * 消费类型
     */
    private String merchantType;

    /**
     * 消费类型名称
     */
    private String merchantTypeLabel;

    /**
     * 该类型消费总额
     */
    private String totalAmount;

    /**
     * 该类型消费总次数
     */
    private String consumptionTimes;

    /**
     * 消费类型图标地址
     */
    private String iconUrl;

    /**
     * 消费类型图标背景色
     */
    private String iconColor;

    /**
     * Returned exactly as set, so a null or non-numeric count passes straight through to the
     * caller.
     */
    public String getConsumptionTimes() {
        return consumptionTimes;
    }

    public String getIconColor() {
        return iconColor;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMerchantType() {
        return merchantType;
    }

    public String getMerchantTypeLabel() {
        return merchantTypeLabel;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setConsumptionTimes(String s) {
        consumptionTimes = s;
    }

    public void setIconColor(String s) {
        iconColor = s;
    }

    public void setIconUrl(String s) {
        iconUrl = s;
    }

    public void setMerchantType(String s) {
        merchantType = s;
    }

    public void setMerchantTypeLabel(String merchantTypeLabel) {
        this.merchantTypeLabel = merchantTypeLabel;
    }

    public void setTotalAmount(String s) {
        totalAmount = s;
    }
}
