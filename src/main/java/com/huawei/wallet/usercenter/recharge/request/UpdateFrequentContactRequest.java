/*
 * Holds an update to a frequent contact: oldPhoneNumber names the entry being changed, while
 * phoneNumber and remarkName are its new values. LifeServiceRepo.updateFrequentContact fills all
 * three from the old and new contact objects.
 */
package com.huawei.wallet.usercenter.recharge.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class UpdateFrequentContactRequest
  extends BaseLibCardServerBaseRequest
{
  private String oldPhoneNumber;

  private String phoneNumber;

  private String remarkName;

  public String getOldPhoneNumber()
  {
    return this.oldPhoneNumber;
  }

  public String getPhoneNumber()
  {
    return this.phoneNumber;
  }

  public String getRemarkName()
  {
    return this.remarkName;
  }

  public void setOldPhoneNumber(String oldPhoneNumber)
  {
    this.oldPhoneNumber = oldPhoneNumber;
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
