/*
 * Holds the content of one message as a mutable data holder with no logic of its own. The content
 * is lists of LanguageInfo and NewMessageDataFieldInfo entries, single NewMessageDataFieldInfo
 * items, date and text strings, and counters. Each field is read and written through a plain
 * getter and setter pair that performs no checks or conversion. NewMessageDataInfo carries one
 * instance of it in its msgInfo field. Any object field a setter never touched reads back as null,
 * so callers must handle null.
 */
package com.huawei.wallet.newmessage.server.bean;

import com.huawei.wallet.passcommon.base.passcomponent.model.LanguageInfo;

import java.util.List;

public class NewMessageDataField {
    /**
     * Each list setter stores the caller's list reference as it is, so later changes to that list
     * show through the getter. No list is created here, so each stays null until it is set.
     */
    private List<LanguageInfo> localized;
    private List<NewMessageDataFieldInfo> mainInfo;
    private List<NewMessageDataFieldInfo> linkInfoList;
    private NewMessageDataFieldInfo notificationContent;
    private List<NewMessageDataFieldInfo> subInfoList;
    private NewMessageDataFieldInfo textContent;
    private String completeDate;
    private String displayDate;
    /**
     * The boxed Integer counters stay null until set, which lets a reader tell "not given" from
     * zero. The primitive fields below default to 0 and false instead.
     */
    private Integer completeClickTimes;
    private Integer completeDays;
    private String infoSummary;
    private String infoPicture;
    private String infoTitle;
    private Integer completeTimes;
    /**
     * Being an int, this reads 0 when never set and cannot hold null.
     */
    private int lockScreenHoldTime;
    /**
     * The getter is isUnlockedUpdateMessage() and the setter is setUnlockedUpdateMessage(), so
     * JavaBeans-style mapping by accessor names sees this property as unlockedUpdateMessage. It
     * defaults to false.
     */
    private boolean isUnlockedUpdateMessage;

    /**
     * Returns null when unset; assigning the result to an int unboxes it and throws
     * NullPointerException in that case.
     */
    public Integer getCompleteClickTimes() {
        return this.completeClickTimes;
    }

    public String getCompleteDate() {
        return this.completeDate;
    }

    public Integer getCompleteDays() {
        return this.completeDays;
    }

    /**
     * Same null rule as getCompleteClickTimes: a boxed value that is null until setCompleteTimes
     * is called.
     */
    public Integer getCompleteTimes() {
        return this.completeTimes;
    }

    public String getDisplayDate() {
        return this.displayDate;
    }

    public String getInfoPicture() {
        return this.infoPicture;
    }

    public String getInfoSummary() {
        return this.infoSummary;
    }

    public String getInfoTitle() {
        return this.infoTitle;
    }

    /**
     * Returns the stored reference itself, so adding to or removing from the result changes this
     * object's list.
     */
    public List<NewMessageDataFieldInfo> getLinkInfoList() {
        return this.linkInfoList;
    }

    public List<LanguageInfo> getLocalized() {
        return this.localized;
    }

    public int getLockScreenHoldTime() {
        return this.lockScreenHoldTime;
    }

    public List<NewMessageDataFieldInfo> getMainInfo() {
        return this.mainInfo;
    }

    /**
     * Returns null until setNotificationContent is called; the returned object is shared, not
     * copied.
     */
    public NewMessageDataFieldInfo getNotificationContent() {
        return this.notificationContent;
    }

    public List<NewMessageDataFieldInfo> getSubInfoList() {
        return this.subInfoList;
    }

    public NewMessageDataFieldInfo getTextContent() {
        return this.textContent;
    }

    public boolean isUnlockedUpdateMessage() {
        return this.isUnlockedUpdateMessage;
    }

    public void setCompleteClickTimes(Integer completeClickTimes) {
        this.completeClickTimes = completeClickTimes;
    }

    public void setCompleteDate(String completeDate) {
        this.completeDate = completeDate;
    }

    public void setCompleteDays(Integer completeDays) {
        this.completeDays = completeDays;
    }

    public void setCompleteTimes(Integer completeTimes) {
        this.completeTimes = completeTimes;
    }

    public void setDisplayDate(String displayDate) {
        this.displayDate = displayDate;
    }

    public void setInfoPicture(String infoPicture) {
        this.infoPicture = infoPicture;
    }

    public void setInfoSummary(String infoSummary) {
        this.infoSummary = infoSummary;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public void setLinkInfoList(List<NewMessageDataFieldInfo> linkInfoList) {
        this.linkInfoList = linkInfoList;
    }

    public void setLocalized(List<LanguageInfo> localized) {
        this.localized = localized;
    }

    public void setLockScreenHoldTime(int lockScreenHoldTime) {
        this.lockScreenHoldTime = lockScreenHoldTime;
    }

    public void setMainInfo(List<NewMessageDataFieldInfo> mainInfo) {
        this.mainInfo = mainInfo;
    }

    public void setNotificationContent(NewMessageDataFieldInfo notificationContent) {
        this.notificationContent = notificationContent;
    }

    public void setSubInfoList(List<NewMessageDataFieldInfo> subInfoList) {
        this.subInfoList = subInfoList;
    }

    public void setTextContent(NewMessageDataFieldInfo textContent) {
        this.textContent = textContent;
    }

    /**
     * Writes the is-prefixed field even though the parameter name drops the prefix.
     */
    public void setUnlockedUpdateMessage(boolean unlockedUpdateMessage) {
        this.isUnlockedUpdateMessage = unlockedUpdateMessage;
    }
}
