/*
 * Builds a refund request entirely in its constructor. Eight arguments go to setters: seven
 * inherited ones, and setPartnerId for the one field declared here.
 */
package com.huawei.nfc.carrera.server.card.request;

public class ServerAccessRefundRequest
  extends ServerAccessBaseRequest
{
  private String partnerId;
  
  /**
   * Argument order is issuer id, applet AID, order id, device model, SE chip manufacturer, CPLC,
   * the setSn value, then partner id.
   */
  public ServerAccessRefundRequest(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8)
  {
    setIssuerId(paramString1);
    setAppletAid(paramString2);
    setOrderId(paramString3);
    setDeviceModel(paramString4);
    setSeChipManuFacturer(paramString5);
    setCplc(paramString6);
    setSn(paramString7);
    setPartnerId(paramString8);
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
