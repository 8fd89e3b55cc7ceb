package com.huawei.wallet.usercenter.main.home.message;

public class SingleTimeConfig {
    private String popupCount;

    public String getPopupCount() {
        return popupCount;
    }
}
