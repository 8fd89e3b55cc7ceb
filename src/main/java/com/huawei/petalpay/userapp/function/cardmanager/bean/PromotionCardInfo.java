/*
 * Plain bean for a promotion activity, with a code, description, name and start and end times, all
 * held as strings behind plain getters and setters.
 */
package com.huawei.petalpay.userapp.function.cardmanager.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class PromotionCardInfo {
    private String activityCode;
    private String activityDesc;
    private String activityName;
    /**
     * The times are stored as raw strings. Nothing here parses them, checks their format or checks
     * that the start comes before the end.
     */
    private String endTime;
    private String startTime;


    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

}
