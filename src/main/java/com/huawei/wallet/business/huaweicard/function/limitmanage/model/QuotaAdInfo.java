/*
 * Holds the data for one limit-list row: a title, a curFixed text and a tip-visibility flag.
 * LimitManageAdapter reads all three when it binds a row.
 */
package com.huawei.wallet.business.huaweicard.function.limitmanage.model;

public class QuotaAdInfo {
    public String title;

    public String curFixed;

    public boolean tipsVisible;

    public String getCurFixed() {
        return curFixed;
    }

    public String getTitle() {
        return title;
    }

    public boolean isTipsVisible() {
        return tipsVisible;
    }

    public void setCurFixed(String curFixed) {
        this.curFixed = curFixed;
    }

    public void setTipsVisible(boolean tipsVisible) {
        this.tipsVisible = tipsVisible;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
