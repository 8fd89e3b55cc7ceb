/*
 * Holds one hot search word entry as strings (title, subtitle, jump link, icon, keyword, tag text,
 * extra and link type) and extends BaseServiceCardBean. Plain accessors read and write each field,
 * and three extra getters expose keyword, linkType and extra under hot-word names, so those pairs
 * always return the same values.
 */
package com.huawei.wallet.search.bean;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

/**
 * 搜索热词
 */
public class SearchHotWordItem extends BaseServiceCardBean {
    /**
     * 副标题
     */
    public String subtitle;

    /**
     * 标题
     */
    public String title;

    /**
     * 跳转链接
     */
    public String jumpUrl;

    /**
     * 图标地址
     */
    public String iconUrl;

    /**
     * 热词
     */
    public String keyword;

    /**
     * 热词标签
     */
    public String tagText;

    /**
     * 拓展信息
     */
    public String extra;

    /**
     * 链接类型
     */
    public String linkType;

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Reads the same field as getHotWord.
     */
    public String getKeyword() {
        return keyword;
    }

    public String getTagText() {
        return tagText;
    }

    /**
     * Shares its field with getTagBgColor, so setExtra also sets the tag background.
     */
    public String getExtra() {
        return extra;
    }

    /**
     * Shares its field with getTagTextColor, so setLinkType also sets the tag text colour.
     */
    public String getLinkType() {
        return linkType;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    // The activity stores the hot word in keyword, the tag text colour in linkType and the tag
    // background in extra.
    public String getHotWord() {
        return keyword;
    }

    public String getTagTextColor() {
        return linkType;
    }

    public String getTagBgColor() {
        return extra;
    }
}
