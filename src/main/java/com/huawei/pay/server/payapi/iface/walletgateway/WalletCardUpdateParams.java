/*
 * Mutable holder of string request parameters that extends RequestParamsBase; callers fill it
 * through setters and read it back through getters, and nothing is validated, converted or derived
 * between the two.
 */
package com.huawei.pay.server.payapi.iface.walletgateway;

import com.huawei.pay.server.payapi.iface.RequestParamsBase;

public class WalletCardUpdateParams extends RequestParamsBase
{
  private String clientId;
  /**
   * Starts as an empty string rather than null, so the getter returns "" until a value is set;
   * passing null to the setter still stores null.
   */
  private String clientPass = "";
  private String applicationId;
  private String appPid;
  private String time;
  private String latitude;
  private String longitude;
  private String cardBindid;
  private String idType;
  private String userId;
  private String id;
  private String name;
  /**
   * Defaults to an empty string, like clientPass, while every other field starts as null.
   */
  private String walletAppId = "";

  public String getUserId()
  {
    return this.userId;
  }

  public void setUserId(String paramString)
  {
    this.userId = paramString;
  }

  /**
   * The accessor pair spells the suffix "ClientID" although the field is clientId, so any code
   * that derives property names from getters sees a different name than the field.
   */
  public String getClientID()
  {
    return this.clientId;
  }

  public void setClientID(String paramString)
  {
    this.clientId = paramString;
  }

  public String getTime()
  {
    return this.time;
  }

  public void setTime(String paramString)
  {
    this.time = paramString;
  }

  public String getCardBindid()
  {
    return this.cardBindid;
  }

  public void setCardBindid(String paramString)
  {
    this.cardBindid = paramString;
  }

  public String getIdType()
  {
    return this.idType;
  }

  public void setIdType(String paramString)
  {
    this.idType = paramString;
  }

  public String getId()
  {
    return this.id;
  }

  public void setId(String paramString)
  {
    this.id = paramString;
  }

  public String getName()
  {
    return this.name;
  }

  public void setName(String paramString)
  {
    this.name = paramString;
  }

  public String getLatitude()
  {
    return this.latitude;
  }

  public void setLatitude(String paramString)
  {
    this.latitude = paramString;
  }

  public String getLongitude()
  {
    return this.longitude;
  }

  public void setLongitude(String paramString)
  {
    this.longitude = paramString;
  }

  public String getClientPass()
  {
    return this.clientPass;
  }

  public void setClientPass(String paramString)
  {
    this.clientPass = paramString;
  }

  public String getWalletAppId()
  {
    return this.walletAppId;
  }

  public void setWalletAppId(String paramString)
  {
    this.walletAppId = paramString;
  }

  public String getAppPid()
  {
    return this.appPid;
  }

  public void setAppPid(String paramString)
  {
    this.appPid = paramString;
  }

  /**
   * Exposed as "ApplicationID" while the field is applicationId, so accessor-based and field-based
   * names differ.
   */
  public String getApplicationID()
  {
    return this.applicationId;
  }

  public void setApplicationID(String paramString)
  {
    this.applicationId = paramString;
  }
}
