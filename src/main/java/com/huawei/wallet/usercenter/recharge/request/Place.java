/*
 * Holds one IP address; getDefaultInstance reads it from SystemUtil.getLocalIpv4Address on each
 * call.
 */
package com.huawei.wallet.usercenter.recharge.request;

import com.huawei.pay.util.common.SystemUtil;

public class Place
{
  private String ip;

  public static Place getDefaultInstance()
  {
    Place place = new Place();
    place.setIp(SystemUtil.getLocalIpv4Address());
    return place;
  }

  public String getIp()
  {
    return this.ip;
  }

  public void setIp(String ip)
  {
    this.ip = ip;
  }
}
