package com.huawei.nfc.carrera.server.mktaward;

/**
 * 
 * AwardRecordInfo 奖励信息
 *
 */
public class AwardRecordInfo
{
    /**
     * 可领取奖励的唯一ID
     */
    public String awardItemId;
    
    /**
     * 活动编码
     */
    public String activityCode;
    
    /**
     * 奖励名称 
     */
    public String awardName;

    /**
     * 图片URL
     */
    public String awardSpecDetailUrl;
    
    /**
     * 剩余库存的数量。 非必须
     */
    public String remainingPrizesNum;
    
    /**
     * 奖励金额
     */
    public String faceValue;
    
    /**
     * 备注 。 非必须
     */
    public String remark;

    /**
     * @return awardItemId 可领取奖励的唯一ID
     */
    public String getAwardItemId()
    {
        return awardItemId;
    }

    /**
     * @param awardItemId 可领取奖励的唯一ID
     */
    public void setAwardItemId(String awardItemId)
    {
        this.awardItemId = awardItemId;
    }

    /**
     * @return activityCode 活动编码
     */
    public String getActivityCode()
    {
        // Copied from the enclosing activity entry, not from the award record, so it always
        // matches the parent's activityCode.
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
     * @return awardSpecDetailUrl 图片URL
     */
    public String getAwardSpecDetailUrl()
    {
        // Null when the record lacks awardSpecDetailUrl, because the parser only sets it when the
        // key is present.
        return awardSpecDetailUrl;
    }

    /**
     * @param awardSpecDetailUrl 图片URL
     */
    public void setAwardSpecDetailUrl(String awardSpecDetailUrl)
    {
        this.awardSpecDetailUrl = awardSpecDetailUrl;
    }

    /**
     * @return remainingPrizesNum 剩余库存的数量
     */
    public String getRemainingPrizesNum()
    {
        // Kept as the server's string with no numeric parsing. Null when the key is absent.
        return remainingPrizesNum;
    }

    /**
     * @param remainingPrizesNum 剩余库存的数量
     */
    public void setRemainingPrizesNum(String remainingPrizesNum)
    {
        this.remainingPrizesNum = remainingPrizesNum;
    }

    /**
     * @return remark 备注
     */
    public String getRemark()
    {
        // Null when the record lacks remark.
        return remark;
    }

    /**
     * @param remark 备注
     */
    public void setRemark(String remark)
    {
        this.remark = remark;
    }
    
    /**
     * @return awardName 奖励名称
     */
    public String getAwardName()
    {
        return awardName;
    }

    /**
     * @param awardName 奖励名称
     */
    public void setAwardName(String awardName)
    {
        this.awardName = awardName;
    }

    /**
     * @return faceValue 奖励金额
     */
    public String getFaceValue()
    {
        // Kept as the server's string with no numeric parsing. Null when the key is absent.
        return faceValue;
    }

    /**
     * @param faceValue 奖励金额
     */
    public void setFaceValue(String faceValue)
    {
        this.faceValue = faceValue;
    }
    
}
