/*
 * Queries issuer info as of a timestamp.
 */
package com.huawei.nfc.carrera.server.card.request;

public class QueryIssuerInfoRequest
  extends CardServerBaseRequest
{
  public long timeStamp;
  
  @Override
  public boolean getIsNeedServiceTokenAuth()
  {
    // Returns false for every instance, whatever its state.
    return false;
  }
  
  public long getTimeStamp()
  {
    return this.timeStamp;
  }
  
  public void setTimeStamp(long timeStamp)
  {
    this.timeStamp = timeStamp;
  }
}
