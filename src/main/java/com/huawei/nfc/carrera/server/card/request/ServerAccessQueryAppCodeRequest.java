/*
 * Holds an app-code query: issuer id, CPLC, longitude, latitude, device model and the value given
 * to setSn, all supplied to the one constructor.
 */
package com.huawei.nfc.carrera.server.card.request;

public class ServerAccessQueryAppCodeRequest
  extends ServerAccessBaseRequest
{
  private String issuerId;
  private String latitude;
  private String longitude;
  
  /**
   * Arguments go issuerId, CPLC, longitude, latitude, device model, then the setSn value;
   * longitude comes before latitude.
   */
  public ServerAccessQueryAppCodeRequest(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6)
  {
    this.issuerId = paramString1;
    setCplc(paramString2);
    this.longitude = paramString3;
    this.latitude = paramString4;
    setDeviceModel(paramString5);
    setSn(paramString6);
  }
  
  /**
   * Overrides the inherited accessor to use this class's own issuerId field, so the constructor's
   * first argument is read from here rather than from the base class.
   */
  @Override
  public String getIssuerId()
  {
    return this.issuerId;
  }
  
  public String getLatitude()
  {
    return this.latitude;
  }
  
  public String getLongitude()
  {
    return this.longitude;
  }
  
  @Override
  public void setIssuerId(String paramString)
  {
    this.issuerId = paramString;
  }
  
  public void setLatitude(String paramString)
  {
    this.latitude = paramString;
  }
  
  public void setLongitude(String paramString)
  {
    this.longitude = paramString;
  }
}
