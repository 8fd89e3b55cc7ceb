/*
 * Pairs an SE identifier string with an SE data string, both public, null until set, and reached
 * through plain getters and setters.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea.model.bean;

public class OnlinePaySEData
{
  public String seData;
  public String seId;
  
  public String getSeData()
  {
    return this.seData;
  }
  
  public String getSeId()
  {
    return this.seId;
  }
  
  public void setSeData(String paramString)
  {
    this.seData = paramString;
  }
  
  public void setSeId(String paramString)
  {
    this.seId = paramString;
  }
}
