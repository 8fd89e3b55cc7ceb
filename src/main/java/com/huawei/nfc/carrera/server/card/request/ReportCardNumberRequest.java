/*
 * Holds the values for one report-card-number call as plain mutable properties on top of
 * CardServerBaseRequest. A caller creates it with the empty constructor, fills the fields it needs
 * through the setters, and later code reads them back through the getters. No field is checked or
 * defaulted, so any field left unset stays null.
 */
package com.huawei.nfc.carrera.server.card.request;

public class ReportCardNumberRequest
  extends CardServerBaseRequest
{
  private String appletAid;
  private String cplc;
  private String eventId;
  private String extend;
  private String newCardNo;
  
  public ReportCardNumberRequest() {}
  
  public String getAppletAid()
  {
    return this.appletAid;
  }
  
  public String getCplc()
  {
    return this.cplc;
  }
  
  public String getEventId()
  {
    return this.eventId;
  }
  
  public String getExtend()
  {
    return this.extend;
  }
  
  public String getNewCardNo()
  {
    return this.newCardNo;
  }
  
  public void setAppletAid(String paramString)
  {
    this.appletAid = paramString;
  }
  
  public void setCplc(String paramString)
  {
    this.cplc = paramString;
  }
  
  public void setEventId(String paramString)
  {
    this.eventId = paramString;
  }
  
  public void setExtend(String paramString)
  {
    this.extend = paramString;
  }
  
  public void setNewCardNo(String paramString)
  {
    this.newCardNo = paramString;
  }
}
