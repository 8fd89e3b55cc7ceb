/*
 * Maps each consumption type to a string code that getValue returns, which is distinct from the
 * constant's name and ordinal.
 */
package com.huawei.wallet.business.huaweicard.function.detail.entity;

/**
 * 卡消费类型
 */
public enum CardConsumptionType {
    /**
     * "0":APP NATIVE,APP原生页面
     */
    APP_NATIVE_TYPE("0"),

    /**
     * "1":BANK H5 DYNAMIC,银行H5动态跳转
     */
    BANK_H5_DYNAMIC("1");

    private final String value;

    CardConsumptionType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
