/*
 * Carries the parameters for a card-server request that queries an online pay order, identified by
 * order id and merchant id along with the cplc value, through plain accessors.
 */
package com.huawei.wallet.nfc.bankcard.onlinepay.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class QueryOnlinePayOrderRequest
  extends BaseLibCardServerBaseRequest
{
  public String cplc;
  public String merId;
  public String orderId;
  
  public String getCplc()
  {
    return this.cplc;
  }
  
  public String getMerId()
  {
    return this.merId;
  }
  
  public String getOrderId()
  {
    return this.orderId;
  }
  
  public void setCplc(String cplc)
  {
    this.cplc = cplc;
  }
  
  public void setMerId(String merId)
  {
    this.merId = merId;
  }
  
  public void setOrderId(String orderId)
  {
    this.orderId = orderId;
  }
}
