/*
 * Adds a main title, subtitle and mark text to the fields inherited from BaseServiceCardBean for
 * one grid cell. All three are plain strings with no defaults.
 */
package com.huawei.wallet.usercenter.recharge.model;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class RechargeGridBean extends BaseServiceCardBean {
    private String mainTitle;
    private String mark;
    private String subTitle;

    public String getMainTitle() {
        return this.mainTitle;
    }

    public String getMark() {
        return this.mark;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
