/*
 * Plain mutable data holder for one task: identifiers, titles and text, image and page URLs,
 * reward amounts, time strings, integer flags, and two nested objects, AppInfo and UserTaskStatus.
 * Each field is read and written only through its own getter and setter, with no validation or
 * conversion, so any value a caller supplies is kept as it is. The only derived result is
 * isEnable, which looks at status alone.
 */
package com.huawei.wallet.base.module.webview.jsinterface.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class TaskInfo {
    /**
     * These are candidate codes for taskAchieveType, but nothing in this class compares against
     * them and setTaskAchieveType accepts any int. Keeping that field within 1 to 3 is up to
     * whoever fills it.
     */
    public static final int TASK_ACHIEVE_TYPE_GUIDE_CONTROL = 3;
    public static final int TASK_ACHIEVE_TYPE_OUTSIDE_CONTROL = 1;
    public static final int TASK_ACHIEVE_TYPE_SELF_CONTROL = 2;
    /**
     * TASK_CLASS_DAILY shares the value 2 with TASK_IS_SHORTTERM and
     * TASK_ACHIEVE_TYPE_SELF_CONTROL, so a bare 2 means nothing unless you know which field it
     * came from.
     */
    public static final int TASK_CLASS_DAILY = 2;
    public static final int TASK_IS_SHORTTERM = 2;
    /**
     * Times are kept as raw strings and never parsed here; neither their format nor whether
     * activeTime comes before expireTime is checked.
     */
    private String activeTime;
    private AppInfo appInfo;
    private String businessEntity;
    private String cpID;
    private String descriptionText;
    private int displaySequence;
    private int experience;
    private String expireTime;
    private String fullTitle;
    private int growthValue;
    private String guidFileUrl;
    private String h5URL;
    private String iconURL;
    private String imgURL;
    /**
     * This is the only boolean flag; the other is-prefixed fields are ints, so their meaning
     * depends on the values the producer stores rather than on true and false.
     */
    private boolean isCrowdTask;
    private int isPointsRunOut;
    private int isReview;
    private int isShortterm;
    private int luckyDraw;
    private String mainTitle;
    private int needReceive;
    private int needReceiveAward;
    private int petal;
    private int point;
    private String rewardDesc;
    private String serviceName;
    /**
     * Like every int field, status defaults to 0, and isEnable treats 0 as enabled, so an object
     * whose status was never set reports itself enabled.
     */
    private int status;
    private String subtitle;
    private int taskAchieveType;
    private int taskClass;
    private String taskID;
    private String taskTypeID;
    private String uniqueID;
    private UserTaskStatus userTaskStatus;

    /**
     * The accessors follow the JavaBeans boolean pattern, so introspection reports the property as
     * crowdTask while the field is isCrowdTask; renaming either side changes the property name
     * seen that way.
     */
    public boolean isCrowdTask() {
        return this.isCrowdTask;
    }

    public void setCrowdTask(boolean crowdTask) {
        this.isCrowdTask = crowdTask;
    }

    public int getDisplaySequence() {
        return this.displaySequence;
    }

    public void setDisplaySequence(int displaySequence) {
        this.displaySequence = displaySequence;
    }

    public String getTaskID() {
        return this.taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getCpID() {
        return this.cpID;
    }

    public void setCpID(String cpID) {
        this.cpID = cpID;
    }

    public String getImgURL() {
        return this.imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public String getIconURL() {
        return this.iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public String getMainTitle() {
        return this.mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getFullTitle() {
        return this.fullTitle;
    }

    public void setFullTitle(String fullTitle) {
        this.fullTitle = fullTitle;
    }

    public String getDescriptionText() {
        return this.descriptionText;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public int getTaskClass() {
        return this.taskClass;
    }

    public void setTaskClass(int taskClass) {
        this.taskClass = taskClass;
    }

    public String getBusinessEntity() {
        return this.businessEntity;
    }

    public void setBusinessEntity(String businessEntity) {
        this.businessEntity = businessEntity;
    }

    public String getActiveTime() {
        return this.activeTime;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public String getExpireTime() {
        return this.expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public int getPoint() {
        return this.point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getRewardDesc() {
        return this.rewardDesc;
    }

    public void setRewardDesc(String rewardDesc) {
        this.rewardDesc = rewardDesc;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public UserTaskStatus getUserTaskStatus() {
        return this.userTaskStatus;
    }

    /**
     * Stores the caller's object itself, so later changes made through another reference show up
     * here. Null is accepted, and getUserTaskStatus then returns null.
     */
    public void setUserTaskStatus(UserTaskStatus userTaskStatus) {
        this.userTaskStatus = userTaskStatus;
    }

    public int getLuckyDraw() {
        return this.luckyDraw;
    }

    public void setLuckyDraw(int luckyDraw) {
        this.luckyDraw = luckyDraw;
    }

    public String getH5URL() {
        return this.h5URL;
    }

    public void setH5URL(String h5URL) {
        this.h5URL = h5URL;
    }

    public String getTaskTypeID() {
        return this.taskTypeID;
    }

    public void setTaskTypeID(String taskTypeID) {
        this.taskTypeID = taskTypeID;
    }

    public String getUniqueID() {
        return this.uniqueID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

    public int getTaskAchieveType() {
        return this.taskAchieveType;
    }

    public void setTaskAchieveType(int taskAchieveType) {
        this.taskAchieveType = taskAchieveType;
    }

    public String getServiceName() {
        return this.serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public int getExperience() {
        return this.experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public int getPetal() {
        return this.petal;
    }

    public void setPetal(int petal) {
        this.petal = petal;
    }

    /**
     * Int fields with is-prefixed names get getIs and setIs accessors, unlike isCrowdTask. Their
     * allowed values are not fixed here; only isShortterm has a matching constant,
     * TASK_IS_SHORTTERM = 2.
     */
    public int getIsReview() {
        return this.isReview;
    }

    public void setIsReview(int isReview) {
        this.isReview = isReview;
    }

    public int getGrowthValue() {
        return this.growthValue;
    }

    public void setGrowthValue(int growthValue) {
        this.growthValue = growthValue;
    }

    public int getIsPointsRunOut() {
        return this.isPointsRunOut;
    }

    public void setIsPointsRunOut(int isPointsRunOut) {
        this.isPointsRunOut = isPointsRunOut;
    }

    public String getGuidFileUrl() {
        return this.guidFileUrl;
    }

    public void setGuidFileUrl(String guidFileUrl) {
        this.guidFileUrl = guidFileUrl;
    }

    public int getIsShortterm() {
        return this.isShortterm;
    }

    public void setIsShortterm(int isShortterm) {
        this.isShortterm = isShortterm;
    }

    public AppInfo getAppInfo() {
        return this.appInfo;
    }

    /**
     * Keeps the given reference as it is, null included, the same way setUserTaskStatus does.
     */
    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public int getNeedReceive() {
        return this.needReceive;
    }

    public void setNeedReceive(int needReceive) {
        this.needReceive = needReceive;
    }

    public int getNeedReceiveAward() {
        return this.needReceiveAward;
    }

    public void setNeedReceiveAward(int needReceiveAward) {
        this.needReceiveAward = needReceiveAward;
    }

    /**
     * Returns true only when status is exactly 0 or 1; any other value, for example status 2 or
     * -1, gives false. No other field, such as expireTime or userTaskStatus, affects the result.
     */
    public boolean isEnable() {
        if (this.status == 1 || this.status == 0) {
            return true;
        }
        return false;
    }
}
