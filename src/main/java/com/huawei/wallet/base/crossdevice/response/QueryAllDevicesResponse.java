/*
 * Response carrying UserDeviceInfo entries. It extends the uniwallet CardServerBaseResponse, not
 * the nfc.carrera one the other responses here use.
 */
package com.huawei.wallet.base.crossdevice.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.crossdevice.entity.UserDeviceInfo;

import java.util.List;

public class QueryAllDevicesResponse
  extends CardServerBaseResponse
{
  /**
   * Has no initial value, so it is null until set.
   */
  public List<UserDeviceInfo> devices;
  
  public List<UserDeviceInfo> getDevices()
  {
    return this.devices;
  }
  
  public void setDevices(List<UserDeviceInfo> paramList)
  {
    this.devices = paramList;
  }

  /**
   * Alias that returns the same list as getDevices.
   */
  public List<UserDeviceInfo> getDeviceList()
  {
    return getDevices();
  }
}
