/*
 * Plain holder for one medal as returned inside MedalList: strings, numbers and two nested lists.
 * Its getters and setters read and write fields directly, with no validation or copying.
 */
package com.huawei.membership.business.medal.contracts.response;

import java.util.ArrayList;

public class MedalInfo {
    private String appJumpBtnText;
    private String condition;
    private String descriptionText;
    /**
     * int fields such as displaySequence and level read 0 when never set, so 0 cannot be told
     * apart from absent.
     */
    private int displaySequence;
    private String h5URL;
    private String iconURL;
    /**
     * Boxed Integer fields (isMarkdown, markdownType, medalStatus, userGotCount, wayToGet) can be
     * null; unboxing a null getter result into an int throws NullPointerException.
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
     * Each entry is a PrivilegeInfo with its own displaySequence, grades and PriSpecification.
     */
    private ArrayList<PrivilegeInfo> privilegesInfos;
    private String provider;
    /**
     * Entries are MedalSeriesProcessInfo objects, each carrying the same level, levelShortName and
     * medalID triple that this class holds for itself.
     */
    private ArrayList<MedalSeriesProcessInfo> seriesProcessInfo;
    private String serviceID;
    private String shareUrl;
    private Integer userGotCount;
    /**
     * Kept as a String, not a number, so callers must parse it themselves before any arithmetic.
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
     * Returns the boxed value as stored, so a null isMarkdown comes back as null, not 0.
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
     * Returns the stored list itself; adding or removing entries changes this MedalInfo.
     */
    public ArrayList<PrivilegeInfo> getPrivilegesInfos() {
        return this.privilegesInfos;
    }

    public String getProvider() {
        return this.provider;
    }

    /**
     * Same live-list return as getPrivilegesInfos.
     */
    public ArrayList<MedalSeriesProcessInfo> getSeriesProcessInfo() {
        return this.seriesProcessInfo;
    }

    public String getServiceID() {
        return this.serviceID;
    }

    public String getShareUrl() {
        return this.shareUrl;
    }

    /**
     * May return null; check for null before using it as a count.
     */
    public Integer getUserGotCount() {
        return this.userGotCount;
    }

    public String getUserGotPercentage() {
        return this.userGotPercentage;
    }

    /**
     * Boxed like userGotCount, so null is a possible result.
     */
    public Integer getWayToGet() {
        return this.wayToGet;
    }

    public void setAppJumpBtnText(String appJumpBtnText) {
        this.appJumpBtnText = appJumpBtnText;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    /**
     * Stored as given; duplicate sequence values across medals are not prevented here.
     */
    public void setDisplaySequence(int displaySequence) {
        this.displaySequence = displaySequence;
    }

    public void setH5URL(String h5URL) {
        this.h5URL = h5URL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    /**
     * Accepts null, which puts the flag back to absent.
     */
    public void setIsMarkdown(Integer isMarkdown) {
        this.isMarkdown = isMarkdown;
    }

    /**
     * Accepts any int, including negatives; no link to levelShortName is enforced.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelShortName(String levelShortName) {
        this.levelShortName = levelShortName;
    }

    public void setLightIconURL(String lightIconURL) {
        this.lightIconURL = lightIconURL;
    }

    public void setMarkdownContent(String markdownContent) {
        this.markdownContent = markdownContent;
    }

    public void setMarkdownDataUrl(String markdownDataUrl) {
        this.markdownDataUrl = markdownDataUrl;
    }

    public void setMarkdownType(Integer markdownType) {
        this.markdownType = markdownType;
    }

    /**
     * Free string; nothing checks it against the entries of seriesProcessInfo.
     */
    public void setMedalID(String medalID) {
        this.medalID = medalID;
    }

    public void setMedalSeriesID(String medalSeriesID) {
        this.medalSeriesID = medalSeriesID;
    }

    public void setMedalStatus(Integer medalStatus) {
        this.medalStatus = medalStatus;
    }

    public void setMidIconURL(String midIconURL) {
        this.midIconURL = midIconURL;
    }

    public void setMiniEmui(String miniEmui) {
        this.miniEmui = miniEmui;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicUrlForBig(String picUrlForBig) {
        this.picUrlForBig = picUrlForBig;
    }

    /**
     * Stores the caller's list reference, so later changes by the caller show through
     * getPrivilegesInfos.
     */
    public void setPrivilegesInfos(ArrayList<PrivilegeInfo> privilegesInfos) {
        this.privilegesInfos = privilegesInfos;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * Keeps the caller's reference, the same way setPrivilegesInfos does.
     */
    public void setSeriesProcessInfo(ArrayList<MedalSeriesProcessInfo> seriesProcessInfo) {
        this.seriesProcessInfo = seriesProcessInfo;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * No range check; negative counts are stored as given.
     */
    public void setUserGotCount(Integer userGotCount) {
        this.userGotCount = userGotCount;
    }

    /**
     * Stored verbatim, without any format check.
     */
    public void setUserGotPercentage(String userGotPercentage) {
        this.userGotPercentage = userGotPercentage;
    }

    /**
     * Null is allowed, as for the other boxed fields.
     */
    public void setWayToGet(Integer wayToGet) {
        this.wayToGet = wayToGet;
    }
}
