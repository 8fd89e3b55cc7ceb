/*
 * Carries the device id, device type and nonce for a card server request that queries the
 * fingerprint list.
 */
package com.huawei.nfc.carrera.logic.oversea.model;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

public class QueryOverseaFingerListRequest
  extends CardServerBaseRequest
{
  public String deviceId;
  public String deviceType;
  public String nonce;
  
  public String getDeviceId()
  {
    return this.deviceId;
  }
  
  /**
   * Overridden together with setDeviceType, so both read and write this class's own deviceType
   * field.
   */
  @Override
  public String getDeviceType()
  {
    return this.deviceType;
  }
  
  public String getNonce()
  {
    return this.nonce;
  }
  
  public void setDeviceId(String deviceId)
  {
    this.deviceId = deviceId;
  }
  
  @Override
  public void setDeviceType(String deviceType)
  {
    this.deviceType = deviceType;
  }
  
  public void setNonce(String nonce)
  {
    this.nonce = nonce;
  }
}
