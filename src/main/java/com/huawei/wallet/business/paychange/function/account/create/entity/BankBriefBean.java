package com.huawei.wallet.business.paychange.function.account.create.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * One item of a bank's brief: title, description and icon address.
 */
@KeepNotProguard
public class BankBriefBean {
    private String title;

    private String desc;

    private String iconUrl;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
