/*
 * Small holder for one entry of a medal series: an int level, a short level name and a medal ID.
 * The level reads 0 if never set.
 */
package com.huawei.membership.business.medal.contracts.response;

public class MedalSeriesProcessInfo {
    private int level;
    private String levelShortName;
    private String medalID;

    public int getLevel() {
        return this.level;
    }

    public String getLevelShortName() {
        return this.levelShortName;
    }

    public String getMedalID() {
        return this.medalID;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelShortName(String levelShortName) {
        this.levelShortName = levelShortName;
    }

    public void setMedalID(String medalID) {
        this.medalID = medalID;
    }
}
