/*
 * Builds an activation request by passing five constructor arguments to inherited setters.
 * partnerId is the only field declared here, and it is set separately.
 */
package com.huawei.nfc.carrera.server.card.request;

public class ServerAccessActivatedRequest
  extends ServerAccessBaseRequest
{
  private String partnerId;
  
  /**
   * Argument order is issuer id, applet AID, CPLC, device model, then SE chip manufacturer.
   */
  public ServerAccessActivatedRequest(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
  {
    setIssuerId(paramString1);
    setAppletAid(paramString2);
    setCplc(paramString3);
    setDeviceModel(paramString4);
    setSeChipManuFacturer(paramString5);
  }
  
  public String getPartnerId()
  {
    return this.partnerId;
  }
  
  public void setPartnerId(String paramString)
  {
    this.partnerId = paramString;
  }
}
