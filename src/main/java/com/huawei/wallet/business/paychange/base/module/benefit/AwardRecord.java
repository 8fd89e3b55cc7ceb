/*
 * Describes one award record: its id, name, start and end time strings, and a status string. The
 * four constants give the status values this code names, but setStatus and the public field accept
 * any string. Getters and setters only read and assign.
 */
package com.huawei.wallet.business.paychange.base.module.benefit;

public class AwardRecord {
    // 未领取
    public static final String NOT_EXCHANGE = "not_exchange";

    // 已领取
    public static final String IS_EXCHANGE = "is_exchange";

    // 已过期
    public static final String OUT_OF_DATE = "out_of_date";

    // 已放弃
    public static final String ABANDONED = "abandond";

    /**
     * The fields are public, so they can be written directly as well as through the setters, with
     * the same effect.
     */
    public String recordId;

    /**
     * Compare status against the constants by value, for example status "abandond" matches
     * ABANDONED.
     */
    public String status;

    public String awardName;

    public String startTime;

    public String endTime;

    public String getRecordId() {
        return recordId;
    }

    public String getStatus() {
        return status;
    }

    public String getAwardName() {
        return awardName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
