/*
 * Holds one retention prompt: a main and a secondary tip, a jump title, type and URL, and a
 * selection flag. The constructor sets the five texts, and every field can be changed later
 * through its setter.
 */
package com.huawei.wallet.bankcard.cardpackage.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RetentionInfo {
    private String jumpTitle;

    private String jumpType;

    private String jumpUrl;

    private String mainTips;

    private String secondaryTips;

    /**
     * The constructor does not set this flag, so a new instance starts unselected (false) until
     * setChoose is called.
     */
    private boolean isChoose;

    /**
     * The arguments run mainTips, secondaryTips, then title, type and URL. This differs from the
     * order of the field declarations, so positional calls must follow this signature.
     */
    public RetentionInfo(String mainTips, String secondaryTips, String jumpTitle, String jumpType, String jumpUrl) {
        this.mainTips = mainTips;
        this.secondaryTips = secondaryTips;
        this.jumpTitle = jumpTitle;
        this.jumpType = jumpType;
        this.jumpUrl = jumpUrl;
    }

    public String getJumpTitle() {
        return jumpTitle;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getMainTips() {
        return mainTips;
    }

    public String getSecondaryTips() {
        return secondaryTips;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }

    public void setJumpTitle(String jumpTitle) {
        this.jumpTitle = jumpTitle;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setMainTips(String mainTips) {
        this.mainTips = mainTips;
    }

    public void setSecondaryTips(String secondaryTips) {
        this.secondaryTips = secondaryTips;
    }

}
