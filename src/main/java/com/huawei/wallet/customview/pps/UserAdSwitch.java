/*
 * Holds one user's ad-setting state, keyed by uid: a first-entry flag and three ad switches. All
 * four flags start as true and change only through their setters.
 */
package com.huawei.wallet.customview.pps;

import com.huawei.wallet.logic.account.lite.KeepNotProguard;

/**
 * 用户广告开关状态
 */
@KeepNotProguard
public class UserAdSwitch {

    private String uid;

    /**
     * True until a caller marks the user's first entry as handled by calling setFirstEnter(false).
     */
    private boolean isFirstEnter = true;

    /**
     * Like the other two switches, this starts enabled, so a new instance means personalized ads
     * are allowed in every category.
     */
    private boolean isPersonalAdSwitchCheck = true;

    private boolean isHwAdSwitchCheck = true;

    private boolean is3thAdSwitchCheck = true;

    public UserAdSwitch(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isFirstEnter() {
        return isFirstEnter;
    }

    public void setFirstEnter(boolean firstEnter) {
        isFirstEnter = firstEnter;
    }

    public boolean isPersonalAdSwitchCheck() {
        return isPersonalAdSwitchCheck;
    }

    public void setPersonalAdSwitchCheck(boolean personalAdSwitchCheck) {
        isPersonalAdSwitchCheck = personalAdSwitchCheck;
    }

    public boolean isHwAdSwitchCheck() {
        return isHwAdSwitchCheck;
    }

    public void setHwAdSwitchCheck(boolean hwAdSwitchCheck) {
        isHwAdSwitchCheck = hwAdSwitchCheck;
    }

    /**
     * The getter keeps the field's "is" prefix, so its name has it twice.
     */
    public boolean isIs3thAdSwitchCheck() {
        return is3thAdSwitchCheck;
    }

    public void setIs3thAdSwitchCheck(boolean is3thAdSwitchCheck) {
        this.is3thAdSwitchCheck = is3thAdSwitchCheck;
    }
}
