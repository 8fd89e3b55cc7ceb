package com.huawei.nfc.carrera.server.card.request;

public class OverSeaCheckUserRequest
  extends CardServerBaseRequest
{
  /**
   * Carries only a CPLC value, set and read through plain accessors.
   */
  public String cplc;
  
  public String getCplc()
  {
    return this.cplc;
  }
  
  public void setCplc(String cplc)
  {
    this.cplc = cplc;
  }
}
