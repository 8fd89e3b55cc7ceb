/*
 * Groups flash-sale items under one session with a code, a name, and start and end times held as
 * long values. Each session belongs to a SeckillActivityInfo and owns a list of SeckillSbomInfo
 * items. Setters store values without checks, so nothing enforces that the start time comes before
 * the end time.
 */
package com.huawei.wallet.vmall.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class SessionInfo {
    private List<SeckillSbomInfo> sbomList;
    private String sessionCode;
    private String sessionName;
    /**
     * Primitive long, so an unset time reads as 0 rather than null and cannot be told apart from a
     * real zero.
     */
    private long snapUpEndTime;
    private long snapUpStartTime;

    /**
     * Returns the stored list itself, so changes made through it change this session.
     */
    public List<SeckillSbomInfo> getSbomList() {
        return this.sbomList;
    }

    public String getSessionCode() {
        return this.sessionCode;
    }

    public String getSessionName() {
        return this.sessionName;
    }

    public long getSnapUpEndTime() {
        return this.snapUpEndTime;
    }

    public long getSnapUpStartTime() {
        return this.snapUpStartTime;
    }

    public void setSbomList(List<SeckillSbomInfo> sbomList) {
        this.sbomList = sbomList;
    }

    public void setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public void setSnapUpEndTime(long snapUpEndTime) {
        this.snapUpEndTime = snapUpEndTime;
    }

    public void setSnapUpStartTime(long snapUpStartTime) {
        this.snapUpStartTime = snapUpStartTime;
    }

    @Override
    public String toString() {
        // The prefix starts with a lowercase s, unlike the class name; the two times are printed
        // bare while the code and name are quoted.
        StringBuilder builder = new StringBuilder("sessionInfo{sessionCode='");
        builder.append(this.sessionCode);
        builder.append('\'');
        builder.append(", sessionName='");
        builder.append(this.sessionName);
        builder.append('\'');
        builder.append(", snapUpStartTime=");
        builder.append(this.snapUpStartTime);
        builder.append(", snapUpEndTime=");
        builder.append(this.snapUpEndTime);
        builder.append(", sbomList=");
        // A null list prints as null; otherwise each item's SeckillSbomInfo.toString output is
        // nested here.
        builder.append(this.sbomList);
        builder.append('}');
        return builder.toString();
    }
}
