/*
 * Result of the marketing-award query: the base code and description plus the list of available
 * activities. QueryMktAwardsTask.parseActivityList assigns availableActivities in one step after
 * parsing all entries, so if parsing throws, the list stays null.
 */
package com.huawei.nfc.carrera.server.mktaward;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

import java.util.List;

/**
 * 查询可领取营销响应类
 * 
 */
public class QueryMktAwardsResponse
        extends CardServerBaseResponse
{
    /**
     * 活动描述
     */
    public String activityDesc;
    
    /**
     * 可领取活动列表
     */
    public List<AvailableActivityInfo> availableActivities;
    
    /**
     * 活动编码
     */
    public String activityCode;
    
    /**
     * @return activityDesc
     */
    public String getActivityDesc()
    {
        return activityDesc;
    }
    
    /**
     * @return availableActivities
     */
    public List<AvailableActivityInfo> getAvailableActivities()
    {
        // Null after an error response, after a non-zero code, or when parsing failed; an empty
        // server array gives an empty list.
        return availableActivities;
    }
    
    /**
     * @param activityDesc 活动描述
     */
    public void setActivityDesc(String activityDesc)
    {
        this.activityDesc = activityDesc;
    }
    
    /**
     * @param availableActivities 可领取活动列表
     */
    public void setAvailableActivities(
            List<AvailableActivityInfo> availableActivities)
    {
        this.availableActivities = availableActivities;
    }
    
    /**
     * @return activityCode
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
    
}
