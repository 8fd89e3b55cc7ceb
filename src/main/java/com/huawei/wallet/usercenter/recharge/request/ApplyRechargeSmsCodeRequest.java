/*
 * Pairs a phone number with a product code, the same two fields ConfirmRechargeRequest carries
 * alongside its smsCode; both stay null until their setters run.
 */
package com.huawei.wallet.usercenter.recharge.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class ApplyRechargeSmsCodeRequest
  extends BaseLibCardServerBaseRequest
{
  private String phoneNumber;

  private String productCode;

  public String getPhoneNumber()
  {
    return this.phoneNumber;
  }

  public String getProductCode()
  {
    return this.productCode;
  }

  public void setPhoneNumber(String phoneNumber)
  {
    this.phoneNumber = phoneNumber;
  }

  public void setProductCode(String productCode)
  {
    this.productCode = productCode;
  }
}
