/*
 * Holds the display data for one home recommendation card: texts, image URLs, tags, a link and a
 * service code, plus status and priority as ints that default to 0. Every field is public, and
 * each getter or setter only reads or writes its own field with no checks. Direct field access and
 * the accessors therefore act on the same state, and nulls pass through unchanged. It extends
 * BaseServiceCardBean and is Serializable, so serializing an instance also needs the assigned
 * tagList object to be serializable.
 */
package com.huawei.wallet.usercenter.main.home.recommend.model;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

import java.io.Serializable;
import java.util.List;

public class DMPRecommendBean extends BaseServiceCardBean implements Serializable {


    public int status;
    public String logoUrl;
    public String caption;

    public String description;
    public String picUrl;//picUrl

    /**
     * iconUrl:卡图Logo
     */
    public String iconUrl;

    /**
     * priority:优先级
     */
    public int priority;

    public String passGroup;

    /**
     * Accepts any int; no range is enforced for status here or for priority below.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * tagList:标签列表
     */
    public List<String> tagList;

    /**
     * title:卡标题
     */
    public String title;

    /**
     * serviceCode:dmp服务码
     */
    public String serviceCode;

    /**
     * subtitle:子标题
     */
    public String subtitle;

    /**
     * extra:备用字段
     */
    public String extra;

    /**
     * buttonText:按钮标题
     */
    public String buttonText;

    public String linkUrl;


    /**
     * Snack bar texts: the Chinese pair is shown for the zh-CN language tag, the English pair otherwise.
     */
    public String descriptionCn;
    /**
     * The bean stores both language pairs and does no language selection itself.
     */
    public String descriptionEn;
    public String jumpTextCn;
    public String jumpTextEn;

    public String getDescriptionCn() {
        return descriptionCn;
    }

    public String getDescriptionEn() {
        return descriptionEn;
    }

    public String getJumpTextCn() {
        return jumpTextCn;
    }

    public String getJumpTextEn() {
        return jumpTextEn;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getCaption() {
        return caption;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Returns the stored list reference itself, so a caller's changes to it show through this
     * bean.
     */
    public List<String> getTagList() {
        return tagList;
    }

    public String getTitle() {
        return title;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getExtra() {
        return extra;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getStatus() {
        return status;
    }

    public int getPriority() {
        return priority;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPassGroup(String passGroup) {
        this.passGroup = passGroup;
    }

    public String getPassGroup() {
        return passGroup;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list are
     * visible here.
     */
    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
