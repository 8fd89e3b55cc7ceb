/*
 * Holds one collapsible heading on the personal-information overview: a string resource id for its
 * text, the group its rows belong to, and the sub-title rows. DropDownTitleView reads it to set
 * the heading and build one clickable row per sub-title.
 */
package com.huawei.wallet.usercenter.main.mine.setting.privacy;

import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalInfoConstant;

import java.util.List;

/**
 * 个人信息总览页的可收起标题的信息
 */
public class DropDownTitleBean {

    public int titleResId;

    public CollectedPersonalInfoConstant.Group group;

    /**
     * Not set by the constructor, so it stays null until setSubTitles is called.
     */
    public List<DropDownSubTitleBean> subTitles;

    public DropDownTitleBean(int titleResId, CollectedPersonalInfoConstant.Group group){
        this.titleResId = titleResId;
        this.group = group;
    }

    public CollectedPersonalInfoConstant.Group getGroup() {
        return group;
    }

    public List<DropDownSubTitleBean> getSubTitles() {
        return subTitles;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public void setGroup(CollectedPersonalInfoConstant.Group group) {
        this.group = group;
    }

    public void setSubTitles(List<DropDownSubTitleBean> subTitles) {
        this.subTitles = subTitles;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }
}
