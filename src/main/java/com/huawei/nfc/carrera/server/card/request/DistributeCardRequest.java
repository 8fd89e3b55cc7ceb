/*
 * Asks the card server to distribute a card under an activity. It names the activity, city, CPLC,
 * gift type, issuer, source and an activity transaction amount.
 */
package com.huawei.nfc.carrera.server.card.request;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class DistributeCardRequest
  extends CardServerBaseRequest
{
  /**
   * All seven fields are private Strings reached only through the accessors. None has a default,
   * so any field not set stays null.
   */
  private String activityCode;
  private String cityCode;
  private String cplc;
  private String giftType;
  private String issuerId;
  private String source;
  /**
   * The amount is kept as text, so its format and units are whatever the caller passes.
   */
  private String transAmountActivity;
  
  public String getActivityCode()
  {
    return this.activityCode;
  }
  
  public String getCityCode()
  {
    return this.cityCode;
  }
  
  public String getCplc()
  {
    return this.cplc;
  }
  
  public String getGiftType()
  {
    return this.giftType;
  }
  
  public String getIssuerId()
  {
    return this.issuerId;
  }
  
  public String getSource()
  {
    return this.source;
  }
  
  public String getTransAmountActivity()
  {
    return this.transAmountActivity;
  }
  
  public void setActivityCode(String activityCode)
  {
    this.activityCode = activityCode;
  }
  
  public void setCityCode(String cityCode)
  {
    this.cityCode = cityCode;
  }
  
  public void setCplc(String cplc)
  {
    this.cplc = cplc;
  }
  
  public void setGiftType(String giftType)
  {
    this.giftType = giftType;
  }
  
  public void setIssuerId(String issuerId)
  {
    this.issuerId = issuerId;
  }
  
  public void setSource(String source)
  {
    this.source = source;
  }
  
  public void setTransAmountActivity(String transAmountActivity)
  {
    this.transAmountActivity = transAmountActivity;
  }
}
