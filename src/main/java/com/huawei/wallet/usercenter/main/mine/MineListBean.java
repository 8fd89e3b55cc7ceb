/*
 * Holds one row of the mine page list: resource ids for the icon, title, subtitle, summary and
 * tag, plus text, a badge count, expanded and visible flags, and optional asset data and extras.
 * Fields are public and also reached through getters and setters. setBadgeCount and setTagResId
 * return the bean, so they can be chained after a constructor.
 */
package com.huawei.wallet.usercenter.main.mine;

import com.huawei.wallet.usercenter.main.mine.assets.bean.MineAssetsBean;
import com.huawei.wallet.usercenter.main.mine.assets.bean.MineAssetsBusinessPositionBean;

import java.util.ArrayList;
import java.util.HashMap;

public class MineListBean {
    public ArrayList<MineAssetsBean> assetList;

    public MineAssetsBusinessPositionBean businessPosition;

    public HashMap<String, String> extras;

    public int iconResId;

    public boolean expanded;

    public int subtitleResId;

    public int summaryResId;

    public String text;

    public int titleResId;

    public int badgeCount;

    public int tagResId;

    /**
     * No constructor sets this or expanded, so both read false until their setters are called.
     */
    public boolean visible;

    public MineListBean() {

    }

    /**
     * Leaves the subtitle at 0, e.g. (a, b, c) gives icon a, title b, subtitle 0, summary c.
     */
    public MineListBean(int iconResId, int titleResId, int summaryResId) {
        this(iconResId, titleResId, 0, summaryResId);
    }

    public MineListBean(int iconResId, int titleResId, int subtitleResId, int summaryResId) {
        this.iconResId = iconResId;
        this.titleResId = titleResId;
        this.subtitleResId = subtitleResId;
        this.summaryResId = summaryResId;
    }

    /**
     * Chains through the three-argument form, so only the summary id is set and icon, title and
     * subtitle stay 0.
     */
    public MineListBean(int summaryResId) {
        this(0, 0, summaryResId);
    }

    public int getBadgeCount() {
        return this.badgeCount;
    }

    public MineAssetsBusinessPositionBean getBusinessPosition() {
        return this.businessPosition;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this bean; getExtras
     * behaves the same way.
     */
    public ArrayList<MineAssetsBean> getAssetList() {
        return assetList;
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public int getSummaryResId() {
        return summaryResId;
    }

    public int getSubtitleResId() {
        return subtitleResId;
    }

    public String getText() {
        return text;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getTagResId() {
        return tagResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Returns this, so new MineListBean(id).setBadgeCount(3).setTagResId(tag) builds a row in one
     * expression.
     */
    public MineListBean setBadgeCount(int newBadgeCount) {
        this.badgeCount = newBadgeCount;
        return this;
    }

    public void setVisible(boolean newVisible) {
        this.visible = newVisible;
    }

    public void setBusinessPosition(MineAssetsBusinessPositionBean newBusinessPosition) {
        this.businessPosition = newBusinessPosition;
    }

    public void setAssetList(ArrayList<MineAssetsBean> newAssetList) {
        this.assetList = newAssetList;
    }

    public void setExtras(HashMap<String, String> newExtras) {
        this.extras = newExtras;
    }

    public void setSummaryResId(int newSummaryResId) {
        this.summaryResId = newSummaryResId;
    }

    public void setSubtitleResId(int newSubtitleResId) {
        this.subtitleResId = newSubtitleResId;
    }

    public void setText(String newText) {
        this.text = newText;
    }

    public void setTitleResId(int newTitleResId) {
        this.titleResId = newTitleResId;
    }

    public MineListBean setTagResId(int newTagResId) {
        this.tagResId = newTagResId;
        return this;
    }

    public void setIconResId(int newIconResId) {
        this.iconResId = newIconResId;
    }
}
