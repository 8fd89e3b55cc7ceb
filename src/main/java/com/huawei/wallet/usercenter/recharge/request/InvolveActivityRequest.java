/*
 * Carries an activity code with a Device and a Place, the same three fields as
 * RechargeActivityCheckRequest; Device.getDefaultInstance and Place.getDefaultInstance build
 * filled values for the last two.
 */
package com.huawei.wallet.usercenter.recharge.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class InvolveActivityRequest
  extends BaseLibCardServerBaseRequest
{
  private String activityCode;

  private Device device;

  private Place place;

  public String getActivityCode()
  {
    return this.activityCode;
  }

  public Device getDevice()
  {
    return this.device;
  }

  public Place getPlace()
  {
    return this.place;
  }

  public void setActivityCode(String activityCode)
  {
    this.activityCode = activityCode;
  }

  public void setDevice(Device device)
  {
    this.device = device;
  }

  public void setPlace(Place place)
  {
    this.place = place;
  }
}
