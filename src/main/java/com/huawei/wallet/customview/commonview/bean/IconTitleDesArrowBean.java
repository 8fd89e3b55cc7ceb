package com.huawei.wallet.customview.commonview.bean;

import android.graphics.drawable.Drawable;

/**
 * Icon, title and description item bean
 *
 */
public class IconTitleDesArrowBean {
    /**
     * Must be non-null when shown in dark theme, where it is tinted white.
     */
    public Drawable icon;

    public String title;

    /**
     * Null or empty hides the description card in the list row.
     */
    public String description;

    /**
     * Passed to the item click listener when the row is tapped.
     */
    public String action;

    /**
     * Zero until setFlag is called; the constructor does not set it.
     */
    public int flag;

    /**
     * IconTitleDesArrowBean Constructor
     *
     * @param action action string for click action
     * @param title title string
     * @param description description string
     * @param icon left icon drawable
     */
    public IconTitleDesArrowBean(String action, String title, String description, Drawable icon) {
        this.action = action;
        this.icon = icon;
        this.title = title;
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

    public int getFlag() {
        return this.flag;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public String getTitle() {
        return this.title;
    }

    public String getAction() {
        return this.action;
    }

    public void setDescription(String mDescription) {
        this.description = mDescription;
    }

    public void setFlag(int mDefaultSelect) {
        this.flag = mDefaultSelect;
    }

    public void setIcon(Drawable mIcon) {
        this.icon = mIcon;
    }

    public void setTitle(String mTitle) {
        this.title = mTitle;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
