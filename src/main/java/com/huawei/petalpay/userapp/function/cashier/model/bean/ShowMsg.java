/*
 * Plain mutable bean for four display strings (cashier info, corner text, detail link and show
 * name), with one getter and one setter each and no checks. Every field stays null until it is
 * set, and each setter stores the reference it is given.
 */
package com.huawei.petalpay.userapp.function.cashier.model.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 展示信息
 *
 */
@KeepNotProguard
public class ShowMsg {
    private String cashierInfo;

    private String cornerText;

    private String detailLink;

    private String showName;

    public String getCashierInfo() {
        return cashierInfo;
    }

    public String getCornerText() {
        return cornerText;
    }

    public String getDetailLink() {
        return detailLink;
    }

    public String getShowName() {
        return showName;
    }

    public void setCashierInfo(String cashierInfo) {
        this.cashierInfo = cashierInfo;
    }

    public void setCornerText(String cornerText) {
        this.cornerText = cornerText;
    }


    public void setDetailLink(String detailLink) {
        this.detailLink = detailLink;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }
}
