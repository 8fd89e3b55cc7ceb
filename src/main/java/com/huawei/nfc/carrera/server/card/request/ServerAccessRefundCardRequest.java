/*
 * Builds a refund-card request from five constructor arguments routed to inherited setters.
 * sessionId is the one field declared here, and it is set separately.
 */
package com.huawei.nfc.carrera.server.card.request;

public class ServerAccessRefundCardRequest
  extends ServerAccessBaseRequest
{
  private String sessionId;
  
  /**
   * Order is issuer id, CPLC, applet AID, device model, SE chip manufacturer; CPLC and AID are
   * swapped compared with the activation request.
   */
  public ServerAccessRefundCardRequest(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
  {
    setIssuerId(paramString1);
    setCplc(paramString2);
    setAppletAid(paramString3);
    setDeviceModel(paramString4);
    setSeChipManuFacturer(paramString5);
  }
  
  public String getSessionId()
  {
    return this.sessionId;
  }
  
  public void setSessionId(String paramString)
  {
    this.sessionId = paramString;
  }
}
