/*
 * Holds two independent pairs of settings, each a boolean flag and a list of ThirdAppUrlInfo
 * entries: one pair for the active-end case and one for the migrate-card case. Setters store
 * values exactly as given, and nothing ties a flag to its list, so a true flag can sit beside a
 * null or empty list.
 */
package com.huawei.wallet.passcommon.base.passcomponent.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class JumpToThirdAppUrlInfo {
    /**
     * No initializer, so this list and the migrate-card list stay null until set; callers must
     * null-check before iterating.
     */
    private List<ThirdAppUrlInfo> activeEndInfoList;
    private boolean isJumpToThirdAppForActiveEnd;
    private boolean isJumpToThirdAppForMigrateCard;
    private List<ThirdAppUrlInfo> migrateCardInfoList;

    /**
     * Returns the stored list reference itself, so changes a caller makes to it show up in this
     * object.
     */
    public List<ThirdAppUrlInfo> getActiveEndInfoList() {
        return this.activeEndInfoList;
    }

    public List<ThirdAppUrlInfo> getMigrateCardInfoList() {
        return this.migrateCardInfoList;
    }

    public boolean isJumpToThirdAppForActiveEnd() {
        return this.isJumpToThirdAppForActiveEnd;
    }

    public boolean isJumpToThirdAppForMigrateCard() {
        return this.isJumpToThirdAppForMigrateCard;
    }

    public void setActiveEndInfoList(List<ThirdAppUrlInfo> activeEndInfoList) {
        this.activeEndInfoList = activeEndInfoList;
    }

    public void setJumpToThirdAppForActiveEnd(boolean flag) {
        this.isJumpToThirdAppForActiveEnd = flag;
    }

    public void setJumpToThirdAppForMigrateCard(boolean flag) {
        this.isJumpToThirdAppForMigrateCard = flag;
    }

    public void setMigrateCardInfoList(List<ThirdAppUrlInfo> migrateCardInfoList) {
        this.migrateCardInfoList = migrateCardInfoList;
    }
}
