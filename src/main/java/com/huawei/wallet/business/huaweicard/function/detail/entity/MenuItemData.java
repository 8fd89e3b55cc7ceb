/*
 * Plain holder for one function menu entry, pairing a resource id with a title; nothing is
 * validated and the title may be null.
 */
package com.huawei.wallet.business.huaweicard.function.detail.entity;

public class MenuItemData {
    private int resId;
    private String title;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
