/*
 * Holds the display data for one asset entry: eight text fields and four on/off flags, each
 * reachable both as a public field and through its own getter and setter. Nothing is computed or
 * checked, so a setter stores whatever it is given, null included.
 */
package com.huawei.wallet.usercenter.main.mine.assets.bean;

public class MineAssetsBean {
    /**
     * The fields are public, so code may write them directly instead of through the setters; both
     * routes change the same state.
     */
    public String title;
    public String subTitle;
    public String iconUrl;
    public String badge;
    public String note;
    public String jumpUrl;
    /**
     * The four flags start false and the strings start null until something sets them.
     */
    public boolean selected;
    public boolean visible;
    public boolean clickable;
    public boolean enabled;
    public String summary;
    public String assetId;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBadge() {
        return badge;
    }

    public String getNote() {
        return note;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getAssetId() {
        return assetId;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }
}
