/*
 * Response carrying a list of Device entries and a version number.
 */
package com.huawei.wallet.base.crossdevice.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.base.crossdevice.entity.Device;

import java.util.ArrayList;
import java.util.List;

public class GetUserDevicesResponse
  extends CardServerBaseResponse
{
  /**
   * Starts as an empty list, so getDevices returns non-null until setDevices replaces it, possibly
   * with null.
   */
  public List<Device> devices = new ArrayList<>();
  public long version;
  
  public List<Device> getDevices()
  {
    return this.devices;
  }
  
  public long getVersion()
  {
    return this.version;
  }
  
  public void setDevices(List<Device> paramList)
  {
    this.devices = paramList;
  }
  
  public void setVersion(long paramLong)
  {
    this.version = paramLong;
  }
}
