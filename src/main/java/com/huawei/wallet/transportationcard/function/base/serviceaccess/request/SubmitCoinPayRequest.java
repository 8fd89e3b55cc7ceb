/*
 * Carries the order number, merchant ID, request ID, pay token, sign type and signature for a coin
 * payment submission, on top of what ServerAccessBaseRequest holds. Every field is public and also
 * has a getter and setter, so writing the field directly and calling the setter have the same
 * effect. Nothing is checked or transformed on the way in or out, and each value stays null until
 * it is set.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;

public class SubmitCoinPayRequest extends ServerAccessBaseRequest {
  public String orderNo;
  
  public String merchantId;
  
  public String requestId;
  
  public String payToken;
  
  public String signType;
  
  public String signature;
  
  public String getOrderNo() {
    return this.orderNo;
  }
  
  public String getMerchantId() {
    return this.merchantId;
  }
  
  public String getRequestId() {
    return this.requestId;
  }
  
  public String getPayToken() {
    return this.payToken;
  }
  
  public void setOrderNo(String paramString) {
    this.orderNo = paramString;
  }
  
  public void setMerchantId(String paramString) {
    this.merchantId = paramString;
  }
  
  public void setRequestId(String paramString) {
    this.requestId = paramString;
  }
  
  public String getSignType() {
    return this.signType;
  }
  
  public String getSignature() {
    return this.signature;
  }
  
  public void setPayToken(String paramString) {
    this.payToken = paramString;
  }
  
  public void setSignType(String paramString) {
    this.signType = paramString;
  }
  
  public void setSignature(String paramString) {
    this.signature = paramString;
  }
}
