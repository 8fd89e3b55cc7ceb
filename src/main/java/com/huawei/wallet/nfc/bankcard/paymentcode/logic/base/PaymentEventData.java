/*
 * Holds one payment event as seven string fields: time, QR provider, terminal, channel, longitude,
 * latitude and result. An instance is filled either from a JSONObject or through setters, and is
 * exported as a Map or a JSONObject. The constructor and both converters use the same seven key
 * names, so a new field must be added in all three places to stay consistent. No validation is
 * done; every value is stored as a raw string.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic.base;

import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentEventData
{
  /**
   * Values meant for the result field; they are stored as strings, not numbers.
   */
  public static final String CANCEL = "2";
  public static final String FAIL = "1";
  public static final String SUCESS = "0";
  private String channel;
  private String latitude;
  private String longitude;
  private String qrProvider;
  private String result;
  private String terminal;
  private String time;
  
  public PaymentEventData() {}
  
  /**
   * Each field is read with JSONHelper under the same key that convert2Map and convert2Json write.
   */
  public PaymentEventData(JSONObject object)
    throws JSONException
  {
    this.time = JSONHelper.getStringValue(object, "time");
    this.qrProvider = JSONHelper.getStringValue(object, "qrProvider");
    this.terminal = JSONHelper.getStringValue(object, "terminal");
    this.channel = JSONHelper.getStringValue(object, "channel");
    this.longitude = JSONHelper.getStringValue(object, "longitude");
    this.latitude = JSONHelper.getStringValue(object, "latitude");
    this.result = JSONHelper.getStringValue(object, "result");
  }
  
  public Map<String, String> convert2Map()
  {
    // HashMap accepts null values, so fields that were never set still appear as keys that map to
    // null.
    HashMap map = new HashMap();
    map.put("time", this.time);
    map.put("qrProvider", this.qrProvider);
    map.put("terminal", this.terminal);
    map.put("channel", this.channel);
    map.put("longitude", this.longitude);
    map.put("latitude", this.latitude);
    map.put("result", this.result);
    return map;
  }
  
  public JSONObject convert2Json()
  {
    JSONObject object = new JSONObject();
    try
    {
      // With Android's org.json, putting a null value removes the key, so unset fields are absent
      // from the JSON even though they are present in the map.
      object.put("time", this.time);
      object.put("qrProvider", this.qrProvider);
      object.put("terminal", this.terminal);
      object.put("channel", this.channel);
      object.put("longitude", this.longitude);
      object.put("latitude", this.latitude);
      object.put("result", this.result);
      return object;
    }
    catch (JSONException e)
    {
      LogC.e("PaymentEventData", "PaymentEventData, convert to json err", false);
    }
    // Reached only after a JSONException has been logged; callers must handle a null result.
    return null;
  }
  
  public String getChannel()
  {
    return this.channel;
  }
  
  public String getLatitude()
  {
    return this.latitude;
  }
  
  public String getLongitude()
  {
    return this.longitude;
  }
  
  public String getQrProvider()
  {
    return this.qrProvider;
  }
  
  public String getResult()
  {
    return this.result;
  }
  
  public String getTerminal()
  {
    return this.terminal;
  }
  
  public String getTime()
  {
    return this.time;
  }
  
  public void setChannel(String channel)
  {
    this.channel = channel;
  }
  
  public void setLatitude(String latitude)
  {
    this.latitude = latitude;
  }
  
  public void setLongitude(String longitude)
  {
    this.longitude = longitude;
  }
  
  public void setQrProvider(String qrProvider)
  {
    this.qrProvider = qrProvider;
  }
  
  public void setResult(String result)
  {
    this.result = result;
  }
  
  public void setTerminal(String terminal)
  {
    this.terminal = terminal;
  }
  
  public void setTime(String time)
  {
    this.time = time;
  }
}
