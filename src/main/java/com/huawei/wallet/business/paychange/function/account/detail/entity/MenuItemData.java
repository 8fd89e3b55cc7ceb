/*
 * Plain data holder for one menu entry: two public int fields, a title, and accessors over them,
 * with no validation or logic of its own.
 */
package com.huawei.wallet.business.paychange.function.account.detail.entity;

public class MenuItemData {
    public int iconResId;
    public int menuId;
    public String title;

    public int getIconResId() {
        return this.menuId;
    }

    public int getMenuId() {
        return this.iconResId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setIconResId(int iconResId) {
        this.menuId = iconResId;
    }

    public void setMenuId(int menuId) {
        this.iconResId = menuId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
