/*
 * Holds three strings from a refund-update push: cplc, orderId and userId. They are public fields
 * with plain getters and setters that do no checks.
 */
package com.huawei.nfc.carrera.lifecycle.push.data;

public class RefundUpdateMessage
{
  public static final String CPLC = "cplc";
  public static final String ORDER_ID = "orderId";
  /**
   * REFUND_UPDATE is the only constant whose value names no field, and it uses an underscore where
   * the others use camel case.
   */
  public static final String REFUND_UPDATE = "refund_update";
  public static final String USER_ID = "userId";
  public String cplc;
  public String orderId;
  public String userId;
  
  public String getCplc()
  {
    return this.cplc;
  }
  
  public String getUserId()
  {
    return this.userId;
  }
  
  public String getOrderId()
  {
    return this.orderId;
  }
  
  public void setCplc(String cplc)
  {
    this.cplc = cplc;
  }
  
  public void setUserId(String userId)
  {
    this.userId = userId;
  }
  
  public void setOrderId(String orderId)
  {
    this.orderId = orderId;
  }
}
