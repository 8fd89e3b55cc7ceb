/*
 * Reads whether recharge is supported, along with a device model and a wallet version, from one
 * JSON object.
 */
package com.huawei.nfc.carrera.logic.model;

import com.huawei.nfc.carrera.util.json.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeSupportConfigBean
  extends BaseSwitch
{
  public String deviceModel;
  
  public boolean supported = true;
  
  public RechargeSupportConfigBean(JSONObject paramJSONObject)
    throws JSONException
  {
    this.walletVersion = JsonUtil.getInt(paramJSONObject, "walletVersion", 0);
    this.deviceModel = JsonUtil.getString(paramJSONObject, "deviceModel");
    // The field initializer true runs before this line, so the stored value is whatever JsonUtil.c
    // returns, not the default.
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
