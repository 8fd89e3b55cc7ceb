/*
 * Describes one payment channel bound to the card: display name, icon URL and channel ID. Each is
 * a plain string with a getter and setter, and reads as null until set.
 */
package com.huawei.wallet.business.huaweicard.function.detail.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 支付渠道信息
 */
@KeepNotProguard
public class PayChannelInfo {
    private String name;

    private String iconUrl;

    private String channelId;

    public String getChannelId() {
        return channelId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }
}
