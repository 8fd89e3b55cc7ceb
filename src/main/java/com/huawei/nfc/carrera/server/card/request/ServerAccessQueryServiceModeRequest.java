/*
 * Carries a CPLC, a client version and, optionally, an issuer id for a service-mode query.
 */
package com.huawei.nfc.carrera.server.card.request;

public class ServerAccessQueryServiceModeRequest
  extends ServerAccessBaseRequest
{
  private String clientVersion;
  
  /**
   * Two-argument form: CPLC, then client version; the issuer id is not set.
   */
  public ServerAccessQueryServiceModeRequest(String paramString1, String paramString2)
  {
    setCplc(paramString1);
    this.clientVersion = paramString2;
  }
  
  /**
   * Three-argument form adds the issuer id first, then CPLC and client version.
   */
  public ServerAccessQueryServiceModeRequest(String paramString1, String paramString2, String paramString3)
  {
    setIssuerId(paramString1);
    setCplc(paramString2);
    this.clientVersion = paramString3;
  }
  
  public String getClientVersion()
  {
    return this.clientVersion;
  }
  
  public void setClientVersion(String paramString)
  {
    this.clientVersion = paramString;
  }
}
