package com.huawei.wallet.customview.dynamicgrid;

/**
 * One grid entry read from a "tab" element: its id, title string and icon drawable resources.
 */
public class IconItem {
    public int id;

    public int titleResId;

    public int iconResId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
