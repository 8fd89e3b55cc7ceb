/*
 * Holds one entrance switch read from a JSON config: a state code, a device model, a jump URL and
 * an optional nested 'virtual' block parsed into IssueVirtualConfigBean. The constructor fills
 * only the keys that are present and then passes the same object to getAllConfigs. updateValues
 * rewrites every field from a fresh object. isSupportWalletVersion runs getSwitchValue before
 * handing off to BaseSwitch.
 */
package com.huawei.nfc.carrera.logic.model;

import android.content.Context;

import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class IssueEntranceConfigBean
  extends BaseSwitch
{
  public String deviceModel;
  
  public String jumpUrl;
  
  public int state = 0;
  
  public IssueVirtualConfigBean virtualConfig = null;
  
  public IssueEntranceConfigBean(JSONObject paramJSONObject)
    throws JSONException
  {
    // Each key is read only if present, so a missing key leaves the field at its initializer
    // (null, 0 or null). A present key of the wrong type makes getInt or getString throw
    // JSONException out of the constructor.
    if (paramJSONObject.has("walletVersion")) {
      this.walletVersion = paramJSONObject.getInt("walletVersion");
    }
    if (paramJSONObject.has("state")) {
      this.state = paramJSONObject.getInt("state");
    }
    if (paramJSONObject.has("deviceModel")) {
      this.deviceModel = paramJSONObject.getString("deviceModel");
    }
    if (paramJSONObject.has("jumpUrl")) {
      this.jumpUrl = paramJSONObject.getString("jumpUrl");
    }
    if (paramJSONObject.has("virtual")) {
      // getString hands back the nested value as text, which fromJson then parses into the bean.
      this.virtualConfig = StringUtil.fromJson(paramJSONObject.getString("virtual"), IssueVirtualConfigBean.class);
    }
    getAllConfigs(paramJSONObject);
  }
  
  public String getJumpUrl()
  {
    return this.jumpUrl;
  }
  
  public String getDeviceModel()
  {
    return this.deviceModel;
  }
  
  public int getState()
  {
    return this.state;
  }
  
  public IssueVirtualConfigBean getVirtualConfig()
  {
    return this.virtualConfig;
  }
  
  public void setVirtualConfig(IssueVirtualConfigBean paramIssueVirtualConfigBean)
  {
    this.virtualConfig = paramIssueVirtualConfigBean;
  }
  
  @Override
  public boolean isSupportWalletVersion(Context paramContext)
  {
    // getSwitchValue runs first, so whatever it changes on this switch is in place before the base
    // version check.
    getSwitchValue(paramContext);
    return super.isSupportWalletVersion(paramContext);
  }
  
  @Override
  public void updateValues(JSONObject paramJSONObject)
  {
    super.updateValues(paramJSONObject);
    // Unlike the constructor, a missing key here overwrites the old value. A JSON object without
    // 'state' resets state to 0 even if it was 2 before.
    this.state = JsonUtil.getInt(paramJSONObject, "state", 0);
    this.deviceModel = JsonUtil.getString(paramJSONObject, "deviceModel");
    this.jumpUrl = JsonUtil.getString(paramJSONObject, "jumpUrl");
    this.virtualConfig = StringUtil.fromJson(JsonUtil.getString(paramJSONObject, "virtual"), IssueVirtualConfigBean.class);
  }
}
