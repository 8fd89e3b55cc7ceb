package com.huawei.nfc.carrera.server.mktaward;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

/**
 * 
 * RedeemMktAwardsRequest  领取营销请求类
 *
 */
public class RedeemMktAwardsRequest extends CardServerBaseRequest
{
    
    /**
     * 可领取奖励的唯一ID
     */
    public String awardId;
    
    /**
     * 奖励查询标识
     */
    public String attr;
    
    /**
     * 是否涉及营销奖励领取
     */
    public boolean activityFlag;
    
    /**
     * 活动编码
     */
    public String activityCode;
    
    /**
     * @return 可领取奖励的唯一ID
     */
    public String getAwardId()
    {
        // Values are stored as given. None of these setters or getters checks for null or blank.
        return awardId;
    }
    
    /**
     * @return 奖励查询标识
     */
    public String getAttr()
    {
        return attr;
    }
    
    /**
     * @return 是否涉及营销奖励领取
     */
    public boolean isActivityFlag()
    {
        // Defaults to false when never set.
        return activityFlag;
    }
    
    /**
     * @param awardId 可领取奖励的唯一ID
     */
    public void setAwardId(String awardId)
    {
        this.awardId = awardId;
    }
    
    /**
     * @param attr 奖励查询标识
     */
    public void setAttr(String attr)
    {
        this.attr = attr;
    }
    
    /**
     * @param activityFlag 是否涉及营销奖励领取
     */
    public void setActivityFlag(boolean activityFlag)
    {
        this.activityFlag = activityFlag;
    }
    
    /**
     * @return activityCode 活动编码
     */
    public String getActivityCode()
    {
        // Null until set, like every String field here.
        return activityCode;
    }
    
    /**
     * @param activityCode 活动编码
     */
    public void setActivityCode(String activityCode)
    {
        this.activityCode = activityCode;
    }
    
    public String country;
    
    /**
     * @return country 国家
     */
    public String getCountry()
    {
        // Country and language default to null when not set by the caller.
        return country;
    }
    
    /**
     * @param country 国家
     */
    public void setCountry(String country)
    {
        this.country = country;
    }
    
    public String language;
    
    /**
     * @return language 语言
     */
    public String getLanguage()
    {
        return language;
    }
    
    /**
     * @param language 语言
     */
    public void setLanguage(String language)
    {
        this.language = language;
    }
    
}
