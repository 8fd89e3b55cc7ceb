/*
 * Holds the phone number and remark name that LifeServiceRepo.addFrequentContact sends to the add
 * call; both are plain strings that stay null until set.
 */
package com.huawei.wallet.usercenter.recharge.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class AddFrequentContactRequest
  extends BaseLibCardServerBaseRequest
{
  private String phoneNumber;

  private String remarkName;

  public String getPhoneNumber()
  {
    return this.phoneNumber;
  }

  public String getRemarkName()
  {
    return this.remarkName;
  }

  public void setPhoneNumber(String phoneNumber)
  {
    this.phoneNumber = phoneNumber;
  }

  public void setRemarkName(String remarkName)
  {
    this.remarkName = remarkName;
  }
}
