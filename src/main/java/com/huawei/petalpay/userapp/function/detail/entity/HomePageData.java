/*
 * Mutable holder pairing two int icons with a title string. It can be built in one step through
 * the three-argument constructor, or empty and then filled through the setters.
 */
package com.huawei.petalpay.userapp.function.detail.entity;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class HomePageData {
    private int icon;
    private int tipIcon;
    private String title;

    /**
     * Leaves both icons at 0 and the title null until the setters run.
     */
    public HomePageData() {}

    public HomePageData(int icon, int tipIcon, String title) {
        this.icon = icon;
        this.tipIcon = tipIcon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public int getTipIcon() {
        return tipIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTipIcon(int tipIcon) {
        this.tipIcon = tipIcon;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
