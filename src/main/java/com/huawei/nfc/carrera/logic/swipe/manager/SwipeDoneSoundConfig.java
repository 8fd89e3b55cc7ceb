/*
 * Plain holder of three swipe-done sound flags, all false by default.
 * SwipeDoneSoundManager.getSwipeDoneSoundConfig fills it from a dictionary value, and
 * checkLocalSoundSwitchStatus reads it.
 */
package com.huawei.nfc.carrera.logic.swipe.manager;

import androidx.annotation.NonNull;

public class SwipeDoneSoundConfig {

    /**
     * True only when the dictionary's switch is "open" or "close"; the other two flags are set and
     * read only when this is true.
     */
    public boolean isSupportSwipeDoneSound = false;
    public boolean isCloudOpenSwipeDoneSound = false;
    public boolean isNeedShowBetaTag = false;

    public boolean isCloudOpenSwipeDoneSound() {
        return isCloudOpenSwipeDoneSound;
    }

    public boolean isNeedShowBetaTag() {
        return isNeedShowBetaTag;
    }

    public boolean isSupportSwipeDoneSound() {
        return isSupportSwipeDoneSound;
    }

    public void setCloudOpenSwipeDoneSound(boolean cloudOpenSwipeDoneSound) {
        isCloudOpenSwipeDoneSound = cloudOpenSwipeDoneSound;
    }

    public void setNeedShowBetaTag(boolean needShowBetaTag) {
        isNeedShowBetaTag = needShowBetaTag;
    }

    public void setSupportSwipeDoneSound(boolean supportSwipeDoneSound) {
        isSupportSwipeDoneSound = supportSwipeDoneSound;
    }

    @NonNull
    @Override
    public String toString() {
        return "SwipeDoneSoundConfig{" +
                "isSupportSwipeDoneSound=" + isSupportSwipeDoneSound +
                ", isCloudOpenSwipeDoneSound=" + isCloudOpenSwipeDoneSound +
                ", isNeedShowBetaTag=" + isNeedShowBetaTag +
                '}';
    }
}
