/*
 * Holds one medal record as a plain bean. Each getter and setter reads or writes its field
 * directly with no checks, so any value passes through unchanged, including null strings or a null
 * list. Times and the percentage stay strings exactly as set. Counts and levels are ints that stay
 * zero until set.
 */
package com.huawei.membership.business.medal.contracts.response;

import java.util.ArrayList;

public class UserMedalInfo {
    private String medalID;          // 获得的勋章标识 ID
    private String acquireTime;      // 获得勋章的时间
    private String occasionMetTime;
    private int userGotCount; // 用户获得此勋章数量
    private int acquireNo;           // 用户获得的序号
    private int status;              // 显示状态
    private String userGotPercentage; // 获得该勋章用户占比
    private int highestLevel;        // 最高等级
    /**
     * Per-action progress entries. The getter returns this same list instance and the setter
     * stores the caller's reference, so a change made through either side shows on the other.
     */
    private ArrayList<UserActionProgress> userProgressGot;

    public int getAcquireNo() {
        return acquireNo;
    }

    public String getAcquireTime() {
        return acquireTime;
    }

    public int getHighestLevel() {
        return highestLevel;
    }

    public String getMedalID() {
        return medalID;
    }

    public String getOccasionMetTime() {
        return occasionMetTime;
    }

    public int getStatus() {
        return status;
    }

    public int getUserGotCount() {
        return userGotCount;
    }

    public String getUserGotPercentage() {
        return userGotPercentage;
    }

    public ArrayList<UserActionProgress> getUserProgressGot() {
        return userProgressGot;
    }

    public void setAcquireNo(int acquireNo) {
        this.acquireNo = acquireNo;
    }

    public void setAcquireTime(String acquireTime) {
        this.acquireTime = acquireTime;
    }

    public void setHighestLevel(int highestLevel) {
        this.highestLevel = highestLevel;
    }

    public void setMedalID(String medalID) {
        this.medalID = medalID;
    }

    public void setOccasionMetTime(String occasionMetTime) {
        this.occasionMetTime = occasionMetTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserGotCount(int userGotCount) {
        this.userGotCount = userGotCount;
    }

    public void setUserGotPercentage(String userGotPercentage) {
        this.userGotPercentage = userGotPercentage;
    }

    public void setUserProgressGot(ArrayList<UserActionProgress> userProgressGot) {
        this.userProgressGot = userProgressGot;
    }
}
