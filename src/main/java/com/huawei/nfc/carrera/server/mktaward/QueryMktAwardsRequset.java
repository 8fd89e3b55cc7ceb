/*
 * Parameters for QueryMktAwardsTask on top of the base card-server request. createDataStr copies
 * language, country, attr, activityFlag and checkQualification into the request body. attr must be
 * non-empty, or prepareRequestStr returns null before anything is built.
 */
package com.huawei.nfc.carrera.server.mktaward;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

/**
 * 查询可领取营销请求类
 * 
 */
public class QueryMktAwardsRequset
        extends CardServerBaseRequest
{
    
    /**
     * 是否针对activityCode查询
     */
    public boolean activityFlag;
    
    /**
     * 查询标识
     */
    public String attr;
    
    /**
     * 资格查询标志
     */
    public boolean checkQualification;
    
    /**
     * @return activityFlag
     */
    public boolean isActivityFlag()
    {
        return activityFlag;
    }
    
    /**
     * @return attr
     */
    public String getAttr()
    {
        return attr;
    }
    
    /**
     * @return checkQualification
     */
    public boolean isCheckQualification()
    {
        // Sent in the request body only; createReportMessage leaves it out of the logged report.
        return checkQualification;
    }
    
    /**
     * @param activityFlag 是否针对activityCode查询
     */
    public void setActivityFlag(boolean activityFlag)
    {
        this.activityFlag = activityFlag;
    }
    
    /**
     * @param attr 查询标识
     */
    public void setAttr(String attr)
    {
        this.attr = attr;
    }
    
    /**
     * @param checkQualification 资格查询标志
     */
    public void setCheckQualification(boolean checkQualification)
    {
        this.checkQualification = checkQualification;
    }
    
    /**
     * Sent in the body but not in the logged report message; a null value leaves the key out of
     * the body.
     */
    public String country;
    
    /**
     * @return country
     */
    public String getCountry()
    {
        return country;
    }
    
    /**
     * @param country 国家
     */
    public void setCountry(String country)
    {
        this.country = country;
    }

    /**
     * Sent both in the body and in the logged report message.
     */
    public String language;
    
    /**
     * @return language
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
