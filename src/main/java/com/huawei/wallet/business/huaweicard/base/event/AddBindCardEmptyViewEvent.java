package com.huawei.wallet.business.huaweicard.base.event;

/**
 * All three texts are public and start as null. Direct assignment and setters both change them.
 */
public class AddBindCardEmptyViewEvent {
    public String firstText;
    public String secondText;
    public String thirdText;

    public String getThirdText() {
        return this.thirdText;
    }

    public String getFirstText() {
        return this.firstText;
    }

    public String getSecondText() {
        return this.secondText;
    }

    public void setThirdText(String str) {
        this.thirdText = str;
    }

    public void setFirstText(String str) {
        this.firstText = str;
    }

    public void setSecondText(String str) {
        this.secondText = str;
    }
}
