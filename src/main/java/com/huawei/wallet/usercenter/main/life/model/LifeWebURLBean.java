package com.huawei.wallet.usercenter.main.life.model;

public class LifeWebURLBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
