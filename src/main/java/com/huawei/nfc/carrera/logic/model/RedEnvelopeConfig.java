/*
 * Extends BaseSwitch with a URL and a priority. The JSON constructors pass their input to
 * BaseSwitch, and updateValues adds the two extra fields on top of the base update.
 */
package com.huawei.nfc.carrera.logic.model;

import android.content.Context;

import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.proguard.KeepNotProguard;

import org.json.JSONObject;

@KeepNotProguard
public class RedEnvelopeConfig
  extends BaseSwitch
{
  private int priority;
  
  private String url;
  
  public RedEnvelopeConfig() {}
  
  public RedEnvelopeConfig(Context paramContext, JSONObject paramJSONObject)
  {
    super(paramContext, paramJSONObject);
  }
  
  public RedEnvelopeConfig(JSONObject paramJSONObject)
  {
    super(paramJSONObject);
  }
  
  public int getPriority()
  {
    return this.priority;
  }
  
  public String getUrl()
  {
    return this.url;
  }
  
  public void setPriority(int paramInt)
  {
    this.priority = paramInt;
  }
  
  public void setUrl(String paramString)
  {
    this.url = paramString;
  }
  
  @Override
  public void updateValues(JSONObject paramJSONObject)
  {
    super.updateValues(paramJSONObject);
    this.url = JsonUtil.getString(paramJSONObject, "url");
    // A missing 'priority' gives 0. A missing 'url' replaces any earlier url with whatever
    // JsonUtil.getString returns for it.
    this.priority = JsonUtil.getInt(paramJSONObject, "priority", 0);
  }
}
