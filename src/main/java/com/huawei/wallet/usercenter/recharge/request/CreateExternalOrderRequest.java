/*
 * Carries the phone number, product code and appendInfo that LifeServiceRepo.createExternalOrder
 * copies from its arguments before sending them through doLifeServiceRequest.
 */
package com.huawei.wallet.usercenter.recharge.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class CreateExternalOrderRequest
  extends BaseLibCardServerBaseRequest
{

  /**
   * Stored exactly as passed; nothing in this class parses or checks it.
   */
  private String appendInfo;

  private String phoneNumber;

  private String productCode;

  public String getAppendInfo()
  {
    return this.appendInfo;
  }

  public String getPhoneNumber()
  {
    return this.phoneNumber;
  }

  public String getProductCode()
  {
    return this.productCode;
  }

  public void setAppendInfo(String appendInfo)
  {
    this.appendInfo = appendInfo;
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
