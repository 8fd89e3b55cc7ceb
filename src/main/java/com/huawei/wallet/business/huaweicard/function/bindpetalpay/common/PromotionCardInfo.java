/*
 * Plain data holder for one promotional activity: a code, name, description and a start and end
 * time, each kept as a String with a matching getter and setter.
 */
package com.huawei.wallet.business.huaweicard.function.bindpetalpay.common;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class PromotionCardInfo {
    private String activityCode;
    private String activityDesc;
    private String activityName;
    /**
     * The times are stored as raw strings; nothing here parses them or checks that the start comes
     * before the end.
     */
    private String endTime;
    private String startTime;

    public String getActivityCode() {
        return this.activityCode;
    }

    public String getActivityDesc() {
        return this.activityDesc;
    }

    public String getActivityName() {
        return this.activityName;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
