package com.huawei.wallet.usercenter.main.home.message;

public class PeriodConfig {
    private String periodType;
    private String popupCount;

    public String getPeriodType() {
        return periodType;
    }

    public String getPopupCount() {
        return popupCount;
    }
}
