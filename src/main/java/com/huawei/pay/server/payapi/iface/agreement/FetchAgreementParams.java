/*
 * Carries the inputs of a fetch-agreement request: the agreement version the caller already holds,
 * a language code, a country code and an entry site id. Each is a plain String, set through a
 * constructor or setters and stored as given, null included.
 */
package com.huawei.pay.server.payapi.iface.agreement;

/**
 * 后台接口协议请求参数
 * 
 */
public class FetchAgreementParams
{
    /**
     * Version the caller already holds; no format is checked here.
     */
    private String agreementOldVer;
    
    // 语言国家码
    private String languageCode;
    
    // 国家码
    private String countryCode;
    
    // 入口id
    private String paySiteId;
    
    public FetchAgreementParams()
    {
    }
    
    /**
     * Leaves paySiteId null, so callers that need a site id must use the four-argument constructor
     * or call setPaySiteId afterwards.
     */
    public FetchAgreementParams(String agreementOldVer,String languageCode,String countryCode)
    {
        this.agreementOldVer = agreementOldVer;
        this.countryCode = countryCode;
        this.languageCode = languageCode;
    }
    
    public FetchAgreementParams(String agreementOldVer,String languageCode,String countryCode,String paySiteId)
    {
        this.agreementOldVer = agreementOldVer;
        this.countryCode = countryCode;
        this.languageCode = languageCode;
        this.paySiteId=paySiteId;
    }
    
    public String getAgreementOldVer()
    {
        return agreementOldVer;
    }
    
    public void setAgreementOldVer(String agreementOldVer)
    {
        this.agreementOldVer = agreementOldVer;
    }
    
    public String getLanguageCode()
    {
        return languageCode;
    }
    
    public void setLanguageCode(String languageCode)
    {
        this.languageCode = languageCode;
    }
    
    public String getCountryCode()
    {
        return countryCode;
    }
    
    public void setCountryCode(String countryCode)
    {
        this.countryCode = countryCode;
    }

    public String getPaySiteId()
    {
        return paySiteId;
    }

    public void setPaySiteId(String paySiteId)
    {
        this.paySiteId = paySiteId;
    }
}
