/*
 * Mutable holder for one card's title, subtitle, button text, action URL and Bitmap image. Each
 * field is public and also has a plain getter and setter, so both routes read and write the same
 * state. Nothing is validated, and any field may be null until it is set.
 */
package com.huawei.wallet.usercenter.main.home.refuel.model;

import android.graphics.Bitmap;

public class RefuelRemindBean {
    public String buttonText;
    public Bitmap image;
    public String subtitle;
    public String actionUrl;
    public String title;

    public String getButtonText() {
        return this.buttonText;
    }

    public Bitmap getImage() {
        return this.image;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getActionUrl() {
        return this.actionUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public void setButtonText(String ButtonText) {
        this.buttonText = ButtonText;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
