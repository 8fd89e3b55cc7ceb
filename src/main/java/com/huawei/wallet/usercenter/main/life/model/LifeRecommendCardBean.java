package com.huawei.wallet.usercenter.main.life.model;

public class LifeRecommendCardBean {
    private LifeLinkInfoBean url;
    private String text1;

    public LifeLinkInfoBean getUrl() {
        return url;
    }

    public String getText1() {
        return text1;
    }
}
