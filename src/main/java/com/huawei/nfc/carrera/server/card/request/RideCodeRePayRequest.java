/*
 * Wraps a single order number for a ride-code repay call, set and read through one plain setter
 * and getter pair.
 */
package com.huawei.nfc.carrera.server.card.request;

public class RideCodeRePayRequest
  extends CardServerBaseRequest
{
  private String orderNo;
  
  public RideCodeRePayRequest() {}
  
  public String getOrderNo()
  {
    return this.orderNo;
  }
  
  public void setOrderNo(String paramString)
  {
    this.orderNo = paramString;
  }
}
