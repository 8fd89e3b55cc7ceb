/*
 * One entry in a Category's promotion list, holding index, icon URL, name, brief, forward URL and
 * a reserved string. It also carries status, client version, update time and terminal inherited
 * from AdCommonParams.
 */
package com.huawei.wallet.business.huaweicard.function.detail.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 条目
 */
@KeepNotProguard
public class PromotionItem extends AdCommonParams {

    // 条目编号
    private int index;

    // 图标地址
    private String iconUrl;

    // 条目名
    private String name;

    // 条目介绍
    private String brief;

    // 转发地址
    private String forwordUrl;

    // 预留字段
    private String reserved;

    public String getBrief() {
        return brief;
    }

    public String getForwordUrl() {
        return forwordUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * An int, so an item whose index was never set reads as 0, the same as an item explicitly
     * numbered 0.
     */
    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the reserved string as stored; this class gives it no meaning.
     */
    public String getReserved() {
        return reserved;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setForwordUrl(String forwordUrl) {
        this.forwordUrl = forwordUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }
}
