package com.huawei.wallet.business.paychange.function.account.create.entity;

import android.graphics.drawable.Drawable;

/**
 * One row of the account-creation brief: icon, title and description.
 */
public class CreateAccountBriefBean {
    private final Drawable iconDrawable;

    private final String title;

    private final String desc;

    public CreateAccountBriefBean(Drawable iconDrawable, String title, String desc) {
        this.iconDrawable = iconDrawable;
        this.title = title;
        this.desc = desc;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
