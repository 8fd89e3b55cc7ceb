package com.huawei.membership.business.medal.contracts.response;

import java.util.ArrayList;

/**
 * Medal entry as returned in MedalList.medalInfos.
 */
public class MedalInfo {
    private String appJumpBtnText;
    private String condition;
    private String descriptionText;
    /**
     * Plain int, so an absent value reads as 0, not null.
     */
    private int displaySequence;
    private String h5URL;
    private String iconURL;
    /**
     * The Integer fields stay null when absent. Unboxing them to int without a check throws
     * NullPointerException.
     */
    private Integer isMarkdown;
    private int level;
    private String levelShortName;
    private String lightIconURL;
    private String markdownContent;
    private String markdownDataUrl;
    private Integer markdownType;
    private String medalID;
    private String medalSeriesID;
    private Integer medalStatus;
    private String midIconURL;
    private String miniEmui;
    private String name;
    private String picUrlForBig;
    /**
     * Both list fields stay null when absent, so callers must check before iterating.
     */
    private ArrayList<PrivilegeInfo> privilegesInfos;
    private String provider;
    private ArrayList<MedalSeriesProcessInfo> seriesProcessInfo;
    private String serviceID;
    private String shareUrl;
    private Integer userGotCount;
    /**
     * Held as a String, unlike userGotCount. It is not parsed here.
     */
    private String userGotPercentage;
    private Integer wayToGet;

    public String getAppJumpBtnText() {
        return this.appJumpBtnText;
    }

    public String getCondition() {
        return this.condition;
    }

    public String getDescriptionText() {
        return this.descriptionText;
    }

    public int getDisplaySequence() {
        return this.displaySequence;
    }

    public String getH5URL() {
        return this.h5URL;
    }

    public String getIconURL() {
        return this.iconURL;
    }

    /**
     * Returns null when unset. Assigning it straight to an int throws.
     */
    public Integer getIsMarkdown() {
        return this.isMarkdown;
    }

    public int getLevel() {
        return this.level;
    }

    public String getLevelShortName() {
        return this.levelShortName;
    }

    public String getLightIconURL() {
        return this.lightIconURL;
    }

    public String getMarkdownContent() {
        return this.markdownContent;
    }

    public String getMarkdownDataUrl() {
        return this.markdownDataUrl;
    }

    public Integer getMarkdownType() {
        return this.markdownType;
    }

    public String getMedalID() {
        return this.medalID;
    }

    public String getMedalSeriesID() {
        return this.medalSeriesID;
    }

    public Integer getMedalStatus() {
        return this.medalStatus;
    }

    public String getMidIconURL() {
        return this.midIconURL;
    }

    public String getMiniEmui() {
        return this.miniEmui;
    }

    public String getName() {
        return this.name;
    }

    public String getPicUrlForBig() {
        return this.picUrlForBig;
    }

    /**
     * Hands out the stored list itself, so changes through it alter this object.
     */
    public ArrayList<PrivilegeInfo> getPrivilegesInfos() {
        return this.privilegesInfos;
    }

    public String getProvider() {
        return this.provider;
    }

    public ArrayList<MedalSeriesProcessInfo> getSeriesProcessInfo() {
        return this.seriesProcessInfo;
    }

    public String getServiceID() {
        return this.serviceID;
    }

    public String getShareUrl() {
        return this.shareUrl;
    }

    public Integer getUserGotCount() {
        return this.userGotCount;
    }

    public String getUserGotPercentage() {
        return this.userGotPercentage;
    }

    public Integer getWayToGet() {
        return this.wayToGet;
    }

    public void setAppJumpBtnText(String str) {
        this.appJumpBtnText = str;
    }

    public void setCondition(String str) {
        this.condition = str;
    }

    public void setDescriptionText(String str) {
        this.descriptionText = str;
    }

    public void setDisplaySequence(int i) {
        this.displaySequence = i;
    }

    public void setH5URL(String str) {
        this.h5URL = str;
    }

    public void setIconURL(String str) {
        this.iconURL = str;
    }

    public void setIsMarkdown(Integer num) {
        this.isMarkdown = num;
    }

    public void setLevel(int i) {
        this.level = i;
    }

    public void setLevelShortName(String str) {
        this.levelShortName = str;
    }

    public void setLightIconURL(String str) {
        this.lightIconURL = str;
    }

    public void setMarkdownContent(String str) {
        this.markdownContent = str;
    }

    public void setMarkdownDataUrl(String str) {
        this.markdownDataUrl = str;
    }

    public void setMarkdownType(Integer num) {
        this.markdownType = num;
    }

    public void setMedalID(String str) {
        this.medalID = str;
    }

    public void setMedalSeriesID(String str) {
        this.medalSeriesID = str;
    }

    public void setMedalStatus(Integer num) {
        this.medalStatus = num;
    }

    public void setMidIconURL(String str) {
        this.midIconURL = str;
    }

    public void setMiniEmui(String str) {
        this.miniEmui = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setPicUrlForBig(String str) {
        this.picUrlForBig = str;
    }

    /**
     * Keeps the caller's list without copying it. Later edits by the caller show up here.
     */
    public void setPrivilegesInfos(ArrayList<PrivilegeInfo> arrayList) {
        this.privilegesInfos = arrayList;
    }

    public void setProvider(String str) {
        this.provider = str;
    }

    public void setSeriesProcessInfo(ArrayList<MedalSeriesProcessInfo> arrayList) {
        this.seriesProcessInfo = arrayList;
    }

    public void setServiceID(String str) {
        this.serviceID = str;
    }

    public void setShareUrl(String str) {
        this.shareUrl = str;
    }

    public void setUserGotCount(Integer num) {
        this.userGotCount = num;
    }

    public void setUserGotPercentage(String str) {
        this.userGotPercentage = str;
    }

    public void setWayToGet(Integer num) {
        this.wayToGet = num;
    }
}
