/*
 * Holds the equity page links shown when a card is opened: a common URL and two card-equity URLs,
 * the latter two each paired with a show flag. The constructor reads all five values from one JSON
 * object through JsonUtil, and the setters let callers override them afterwards.
 */
package com.huawei.nfc.carrera.logic.model;

import com.huawei.nfc.carrera.util.json.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenCardEquityBean
  extends BaseSwitch
{
  public String commonEquityUrl;
  
  public String huaweiCardEquityUrl;
  
  public boolean showHuaweiCardEquity = false;
  
  public boolean showRecommdHuaweiCardEquity = false;
  
  public String recommdHuaweiCardEquityUrl;
  
  /**
   * No JSON is passed to BaseSwitch here, so the base fields keep whatever its no-argument
   * constructor gives them.
   */
  public OpenCardEquityBean(JSONObject paramJSONObject)
    throws JSONException
  {
    this.commonEquityUrl = JsonUtil.getString(paramJSONObject, "commonEquityUrl");
    this.huaweiCardEquityUrl = JsonUtil.getString(paramJSONObject, "huaweiCardEquityUrl");
    this.recommdHuaweiCardEquityUrl = JsonUtil.getString(paramJSONObject, "recommdHuaweiCardEquityUrl");
    // The JSON keys carry an 'is' prefix that the fields lack. A missing key leaves the flag
    // false, so neither section shows by default.
    this.showHuaweiCardEquity = JsonUtil.getBoolean(paramJSONObject, "isShowHuaweiCardEquity", false);
    this.showRecommdHuaweiCardEquity = JsonUtil.getBoolean(paramJSONObject, "isShowRecommdHuaweiCardEquity", false);
  }
  
  public String getCommonEquityUrl()
  {
    return this.commonEquityUrl;
  }
  
  public String getHuaweiCardEquityUrl()
  {
    return this.huaweiCardEquityUrl;
  }
  
  public String getRecommdHuaweiCardEquityUrl()
  {
    return this.recommdHuaweiCardEquityUrl;
  }
  
  public boolean isShowHuaweiCardEquity()
  {
    return this.showHuaweiCardEquity;
  }
  
  public boolean isShowRecommdHuaweiCardEquity()
  {
    return this.showRecommdHuaweiCardEquity;
  }
  
  public void setCommonEquityUrl(String paramString)
  {
    this.commonEquityUrl = paramString;
  }
  
  public void setHuaweiCardEquityUrl(String paramString)
  {
    this.huaweiCardEquityUrl = paramString;
  }
  
  public void setRecommdHuaweiCardEquityUrl(String paramString)
  {
    this.recommdHuaweiCardEquityUrl = paramString;
  }
  
  public void setShowHuaweiCardEquity(boolean paramBoolean)
  {
    this.showHuaweiCardEquity = paramBoolean;
  }
  
  public void setShowRecommdHuaweiCardEquity(boolean paramBoolean)
  {
    this.showRecommdHuaweiCardEquity = paramBoolean;
  }
}
