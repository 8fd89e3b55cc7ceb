package com.huawei.wallet.usercenter.main.life.model;

public class LifeCardBean {
    private String cardStyle;
    private String cardId;

    public String getCardStyle() {
        return cardStyle;
    }

    public String getCardId() {
        return cardId;
    }
}
