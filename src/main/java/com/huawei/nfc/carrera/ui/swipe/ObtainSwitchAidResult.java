/*
 * Plain mutable holder of eight boolean flags, an int switchStatus and an aid string describing a
 * switch outcome. All flags start false, switchStatus at 0 and aid at null. Each setter only
 * stores its value, with no checks and no link between fields, so every getter returns exactly
 * what was last set.
 */
package com.huawei.nfc.carrera.ui.swipe;

public class ObtainSwitchAidResult {
    public boolean switchable = false;

    public boolean switchSuccess = false;

    public boolean preferred = false;

    public boolean conflict = false;

    public boolean locked = false;

    /**
     * Starts at 0 until setSwitchStatus is called; nothing in this class gives its values a
     * meaning.
     */
    public int switchStatus = 0;

    public boolean foreground = false;

    public boolean needRetry = false;

    public boolean simSwitch = false;

    /**
     * Stays null until setAid is called, and getAid returns it as stored.
     */
    public String aid = null;

    public String getAid() {
        return aid;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public boolean isSimSwitch() {
        return simSwitch;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isConflict() {
        return conflict;
    }

    public boolean isForeground() {
        return foreground;
    }

    public boolean isNeedRetry() {
        return needRetry;
    }

    public boolean isPreferred() {
        return preferred;
    }

    public boolean isSwitchable() {
        return switchable;
    }

    public boolean isSwitchSuccess() {
        return switchSuccess;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public void setSimSwitch(boolean simSwitch) {
        this.simSwitch = simSwitch;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setConflict(boolean conflict) {
        this.conflict = conflict;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void setNeedRetry(boolean needRetry) {
        this.needRetry = needRetry;
    }

    public void setPreferred(boolean preferred) {
        this.preferred = preferred;
    }

    public void setSwitchable(boolean switchable) {
        this.switchable = switchable;
    }

    public void setSwitchSuccess(boolean switchSuccess) {
        this.switchSuccess = switchSuccess;
    }
}
