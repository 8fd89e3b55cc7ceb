package com.huawei.wallet.passcommon.business.pps.bean;

/**
 * Plain holder that Gson fills from each object in the "result" array of the marketing config
 * response. Field names must match the JSON keys exactly. Any key that is absent leaves its field
 * at null.
 */
public class PPSMarketingConfigBean {
    private String additionalContent;

    private String cardType;

    private String mainService;

    private String ppsId;

    private String ppsLocation;

    /**
     * Primitive int, so a response without "sceneType" reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int sceneType;

    /**
     * 获取 additionalContent
     * 
     * @return
     */
    public String getAdditionalContent()
    {
        return additionalContent;
    }

    /**
     * 获取 cardType
     * 
     * @return
     */
    public String getCardType()
    {
        return cardType;
    }

    /**
     * 获取 mainService
     * 
     * @return
     */
    public String getMainService()
    {
        return mainService;
    }

    /**
     * 获取 ppsId
     * 
     * @return
     */
    public String getPpsId()
    {
        return ppsId;
    }

    /**
     * 获取 ppsLocation
     * 
     * @return
     */
    public String getPpsLocation()
    {
        return ppsLocation;
    }

    /**
     * 获取 sceneType
     * 
     * @return
     */
    public int getSceneType()
    {
        return sceneType;
    }

    /**
     * 设置 additionalContent
     * 
     * @param additionalContent
     */
    public void setAdditionalContent(String additionalContent)
    {
        this.additionalContent = additionalContent;
    }

    /**
     * 设置 cardType
     * 
     * @param cardType
     */
    public void setCardType(String cardType)
    {
        this.cardType = cardType;
    }

    /**
     * 设置 mainService
     * 
     * @param mainService
     */
    public void setMainService(String mainService)
    {
        this.mainService = mainService;
    }

    /**
     * 设置 ppsId
     * 
     * @param ppsId
     */
    public void setPpsId(String ppsId)
    {
        this.ppsId = ppsId;
    }

    /**
     * 设置 ppsLocation
     * 
     * @param ppsLocation
     */
    public void setPpsLocation(String ppsLocation)
    {
        this.ppsLocation = ppsLocation;
    }

    /**
     * 设置 sceneType
     * 
     * @param sceneType
     */
    public void setSceneType(int sceneType)
    {
        this.sceneType = sceneType;
    }
}
