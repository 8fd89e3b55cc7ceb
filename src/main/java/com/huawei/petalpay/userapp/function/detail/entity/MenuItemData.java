/*
 * Read-only title and icon holder; the class never assigns either field, so the getters return
 * null and 0.
 */
package com.huawei.petalpay.userapp.function.detail.entity;

public class MenuItemData {
    private String title;
    private int icon;

    public MenuItemData() {
    }

    public int getIcon() {
        return this.icon;
    }

    public String getTitle() {
        return this.title;
    }
}
