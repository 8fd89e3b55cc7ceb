/*
 * Holds three public text fields for an empty view, each null until set. The class has only the
 * implicit no-arg constructor.
 */
package com.huawei.wallet.business.huaweicard.base.event;

public class DelBindCardEmptyViewEvent {
    public String firstText;
    public String secondText;
    public String thirdText;

    public String getThirdText() {
        return this.thirdText;
    }

    public String getSecondText() {
        return this.secondText;
    }

    public String getFirstText() {
        return this.firstText;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }
}
