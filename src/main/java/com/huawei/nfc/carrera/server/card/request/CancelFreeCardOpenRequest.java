/*
 * Describes the cancelling of a free card opening: an order number together with the issuer, CPLC,
 * device model, business string and applet AID it refers to. Each field is public and mirrored by
 * a getter and a setter, so a direct field write and a setter call have the same effect. Nothing
 * is validated.
 */
package com.huawei.nfc.carrera.server.card.request;

public class CancelFreeCardOpenRequest
  extends CardServerBaseRequest
{
  public String orderNo;
  public String issuerId;
  public String cplc;
  public String deviceModel;
  public String business;
  public String appletAid;
  
  public String getAppletAid()
  {
    return this.appletAid;
  }
  
  public String getBusiness()
  {
    return this.business;
  }
  
  public String getCplc()
  {
    return this.cplc;
  }
  
  public String getDeviceModel()
  {
    return this.deviceModel;
  }
  
  public String getIssuerId()
  {
    return this.issuerId;
  }
  
  public String getOrderNo()
  {
    return this.orderNo;
  }
  
  public void setAppletAid(String appletAid)
  {
    this.appletAid = appletAid;
  }
  
  public void setBusiness(String business)
  {
    this.business = business;
  }
  
  public void setCplc(String cplc)
  {
    this.cplc = cplc;
  }
  
  public void setDeviceModel(String deviceModel)
  {
    this.deviceModel = deviceModel;
  }
  
  public void setIssuerId(String issuerId)
  {
    this.issuerId = issuerId;
  }
  
  public void setOrderNo(String orderNo)
  {
    this.orderNo = orderNo;
  }
}
