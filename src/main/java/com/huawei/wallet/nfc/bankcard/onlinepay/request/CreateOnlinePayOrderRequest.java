/*
 * Carries the parameters for a card-server request that creates an online pay order: the cplc
 * value, the order id, the issuer id and an Android Bundle of extras, each set and read through
 * plain accessors.
 */
package com.huawei.wallet.nfc.bankcard.onlinepay.request;

import android.os.Bundle;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class CreateOnlinePayOrderRequest
  extends BaseLibCardServerBaseRequest
{
  public String cplc;
  public Bundle extras;
  public String orderId;
  public String issuerId;
  
  public String getCplc()
  {
    return this.cplc;
  }
  
  public Bundle getExtras()
  {
    return this.extras;
  }
  
  public String getOrderId()
  {
    return this.orderId;
  }
  
  public void setCplc(String cplc)
  {
    this.cplc = cplc;
  }
  
  public void setExtras(Bundle extras)
  {
    this.extras = extras;
  }
  
  public void setOrderId(String orderId)
  {
    this.orderId = orderId;
  }
  
  public String getIssuerId()
  {
    return this.issuerId;
  }
  
  public void setIssuerId(String issuerId)
  {
    this.issuerId = issuerId;
  }
}
