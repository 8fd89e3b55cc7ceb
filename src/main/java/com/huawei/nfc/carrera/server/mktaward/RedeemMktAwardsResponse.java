/*
 * Result of redeeming one marketing award. On top of the base response code and description, it
 * holds the award name, coupon code, award detail URL and serial number, each a plain string set
 * through its setter. STATUS_SUCCESS (0) and STATUS_PENDING (1) name the two redeem states.
 */
package com.huawei.nfc.carrera.server.mktaward;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

/**
 * 领取营销响应类
 * 
 */
public class RedeemMktAwardsResponse
        extends CardServerBaseResponse
{
    /**
     * 领取成功
     */
    public static final int STATUS_SUCCESS = 0;
    
    /**
     * 领取中
     */
    public static final int STATUS_PENDING = 1;
    /**
     * 券号
     */
    public String couponCode;
    
    /**
     * 奖券URL地址
     */
    public String awardDetailUrl;
    
    /**
     * 流水号
     *
     */
    public String serialNumber;
    
    /**
     * Name of the redeemed award, returned with the result; null until its setter is called.
     */
    public String awardName;
    
    /**
     * @return awardName
     */
    public String getAwardName()
    {
        return awardName;
    }
    
    /**
     * @return couponCode券号
     */
    public String getCouponCode()
    {
        return couponCode;
    }
    
    /**
     * @return awardDetailUrl奖券URL地址
     */
    public String getAwardDetailUrl()
    {
        return awardDetailUrl;
    }
    
    /**
     * @return serialNumber流水号
     */
    public String getSerialNumber()
    {
        return serialNumber;
    }
    
    /**
     * @param awardName awardName
     */
    public void setAwardName(String awardName)
    {
        this.awardName = awardName;
    }
    
    /**
     * @param couponCode 券号
     */
    public void setCouponCode(String couponCode)
    {
        this.couponCode = couponCode;
    }
    
    /**
     * @param awardDetailUrl 奖券URL地址
     */
    public void setAwardDetailUrl(String awardDetailUrl)
    {
        this.awardDetailUrl = awardDetailUrl;
    }
    
    /**
     * @param serialNumber 流水号
     */
    public void setSerialNumber(String serialNumber)
    {
        this.serialNumber = serialNumber;
    }
    
}
