/*
 * Holds one flash-sale activity as plain string fields plus a list of SessionInfo sessions, with
 * getters and setters and a debug string. Each SessionInfo in turn holds its SeckillSbomInfo
 * items, so this class is the top of a three-level tree. No method checks or changes values: the
 * setters store what they are given, including null.
 */
package com.huawei.wallet.vmall.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;

@KeepNotProguard
public class SeckillActivityInfo {
    private String activityCode;
    private String activityName;
    private String activityType;
    private String bgImgUrl;
    /**
     * Kept as a String rather than a number, so nothing here parses it or checks its range.
     */
    private String pageNum;
    private String pcBgImgUrl;
    private String promotion;
    /**
     * Declared as ArrayList rather than List, unlike SessionInfo.sbomList, so any setter argument
     * must be an ArrayList.
     */
    private ArrayList<SessionInfo> sessions;

    public String getActivityCode() {
        return this.activityCode;
    }

    public String getActivityName() {
        return this.activityName;
    }

    public String getActivityType() {
        return this.activityType;
    }

    public String getBgImgUrl() {
        return this.bgImgUrl;
    }

    public String getPageNum() {
        return this.pageNum;
    }

    public String getPcBgImgUrl() {
        return this.pcBgImgUrl;
    }

    public String getPromotion() {
        return this.promotion;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing sessions through the
     * result changes this object.
     */
    public ArrayList<SessionInfo> getSessions() {
        return this.sessions;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPcBgImgUrl(String pcBgImgUrl) {
        this.pcBgImgUrl = pcBgImgUrl;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    /**
     * Stores the reference as given, so later changes the caller makes to that list show up here
     * too.
     */
    public void setSessions(ArrayList<SessionInfo> sessions) {
        this.sessions = sessions;
    }

    @Override
    public String toString() {
        // Fields are written in a different order from their declarations, and null fields print
        // as the text null.
        StringBuilder builder = new StringBuilder("SeckillActivityInfo{activityCode='");
        builder.append(this.activityCode);
        builder.append('\'');
        builder.append(", activityType='");
        builder.append(this.activityType);
        builder.append('\'');
        builder.append(", activityName='");
        builder.append(this.activityName);
        builder.append('\'');
        builder.append(", promotion='");
        builder.append(this.promotion);
        builder.append('\'');
        builder.append(", bgImgUrl='");
        builder.append(this.bgImgUrl);
        builder.append('\'');
        builder.append(", pcBgImgUrl='");
        builder.append(this.pcBgImgUrl);
        builder.append('\'');
        builder.append(", pageNum='");
        builder.append(this.pageNum);
        builder.append('\'');
        builder.append(", sessions='");
        // The list's own toString calls SessionInfo.toString for each element, so the nested
        // sessions and their items are printed in full, yet still inside single quotes.
        builder.append(this.sessions);
        builder.append('\'');
        builder.append('}');
        return builder.toString();
    }
}
