/*
 * Holds four strings from a status-notify push: aid, seid, status and vNotificationId. They are
 * exposed both as public fields and through accessors that store and return values unchanged.
 */
package com.huawei.nfc.carrera.lifecycle.push.data;

public class PushRePersonalizedMessage
{
  public static final String AID = "aid";
  public static final String NOTIFY_STATUS_TYPE = "notifystatus";
  public static final String SEID = "seid";
  public static final String STATUS = "status";
  /**
   * The constant ends in "ID" in upper case, but the field is vNotificationId. The two differ in
   * case, so a case-sensitive lookup of one will not find the other.
   */
  public static final String V_NOTIFICATION_ID = "vNotificationID";
  public String aid;
  public String seid;
  public String status;
  public String vNotificationId;
  
  public String getAid()
  {
    return this.aid;
  }
  
  public String getSeid()
  {
    return this.seid;
  }
  
  public String getStatus()
  {
    return this.status;
  }
  
  /**
   * The getter and setter capitalise the leading v, as getVNotificationId and setVNotificationId.
   */
  public String getVNotificationId()
  {
    return this.vNotificationId;
  }
  
  public void setAid(String aid)
  {
    this.aid = aid;
  }
  
  public void setSeid(String seid)
  {
    this.seid = seid;
  }
  
  public void setStatus(String status)
  {
    this.status = status;
  }
  
  public void setVNotificationId(String vNotificationId)
  {
    this.vNotificationId = vNotificationId;
  }
}
