/*
 * Carries up to three text strings for an empty view. The fields are public and also have getters
 * and setters, and each stays null unless it is set.
 */
package com.huawei.wallet.business.huaweicard.base.event;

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

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }
}
