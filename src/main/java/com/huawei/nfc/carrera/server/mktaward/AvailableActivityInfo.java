package com.huawei.nfc.carrera.server.mktaward;

import java.util.List;

/**
 * 
 * AvailableActivityInfo 活动信息
 *
 */
public class AvailableActivityInfo
{
    /**
     * 活动编码
     */
    public String activityCode;
    
    /**
     * 活动描述
     */
    public String activityDesc;

    /**
     * 奖励信息
     */
    public List<AwardRecordInfo> awardRecords;
    
    /**
     * @return activityCode 活动编码
     */
    public String getActivityCode()
    {
        return activityCode;
    }

    /**
     * @param activityCode 活动编码
     */
    public void setActivityCode(String activityCode)
    {
        this.activityCode = activityCode;
    }

    /**
     * @return activityDesc 活动描述
     */
    public String getActivityDesc()
    {
        // Null when the server entry has no activityDesc key.
        return activityDesc;
    }

    /**
     * @param activityDesc 活动描述
     */
    public void setActivityDesc(String activityDesc)
    {
        this.activityDesc = activityDesc;
    }

    /**
     * @return awardRecords 奖励信息
     */
    public List<AwardRecordInfo> getAwardRecords()
    {
        // Null when the server entry has no awardRecordList. An empty list when that key holds an
        // empty array.
        return awardRecords;
    }

    /**
     * @param awardRecords 奖励信息
     */
    public void setAwardRecords(List<AwardRecordInfo> awardRecords)
    {
        this.awardRecords = awardRecords;
    }
    
}
