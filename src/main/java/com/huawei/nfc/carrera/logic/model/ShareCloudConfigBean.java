/*
 * Reads a device model, a support flag and a wallet version from one JSON object.
 */
package com.huawei.nfc.carrera.logic.model;

import com.huawei.nfc.carrera.util.json.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareCloudConfigBean
  extends BaseSwitch
{
  public String deviceModel;
  
  public boolean supported = false;
  
  public ShareCloudConfigBean(JSONObject paramJSONObject)
    throws JSONException
  {
    // Read from 'walletMinVersion', not 'walletVersion' as in RechargeSupportConfigBean; a missing
    // key gives 0.
    this.walletVersion = JsonUtil.getInt(paramJSONObject, "walletMinVersion", 0);
    this.deviceModel = JsonUtil.getString(paramJSONObject, "deviceModel");
    this.supported = JsonUtil.c(paramJSONObject, "value");
  }
  
  public String getDeviceModel()
  {
    return this.deviceModel;
  }
  
  public boolean isSupported()
  {
    return this.supported;
  }
  
  public void setSupported(boolean paramBoolean)
  {
    this.supported = paramBoolean;
  }
}
