/*
 * Caches the title, subtitle, summary, status and tag text for a card management navigation row
 * across its expanded and collapsed tabs. The fields are public, so they can be read or written
 * directly or through the accessors.
 */
package com.huawei.wallet.business.huaweicard.function.detail.entity;

/**
 * 卡管理导航行在展开与折叠的页签上的信息
 */
public class BasicListItemStatusCache {
    public String title;

    public String subtitle;

    /**
     * Typed as CharSequence rather than String, so it can hold styled text as well as plain
     * strings.
     */
    public CharSequence summary;

    public String status;

    public String tag;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public CharSequence getSummary() {
        return summary;
    }

    public String getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSummary(CharSequence summary) {
        this.summary = summary;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
