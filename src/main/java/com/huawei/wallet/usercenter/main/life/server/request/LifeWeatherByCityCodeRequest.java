/*
 * Builds the JSON body of a weather query for one city code. The public createCituCodeRequestData
 * combines the inquire tree built here with endpoint, session and header parts whose builders come
 * from LifeWeatherBaseRequest. The inquire tree is built top-down: inquire holds intents, the
 * intent holds intentAbilities, the ability holds slots, slots holds the cityCode slot, and that
 * slot's values array carries the code. Every builder catches JSONException, logs it and returns
 * null. JSONObject.put drops a key whose value is null, so a failed part leaves a missing key
 * rather than failing the whole request.
 */
package com.huawei.wallet.usercenter.main.life.server.request;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeWeatherByCityCodeRequest extends LifeWeatherBaseRequest
{
  /**
   * The only per-request input. It ends up as values[0].real, and the constructor also writes it
   * to the info log.
   */
  private String cityCode;

  /**
   * Only stores the context, in the inherited mContext field, and the code. Nothing is built until
   * createCituCodeRequestData is called.
   */
  public LifeWeatherByCityCodeRequest(Context context, String cityCode)
  {
    this.mContext = context;
    this.cityCode = cityCode;
    LogC.i("LifeWeatherByCityCodeRequest", "LifeWeatherByCityCodeRequest mCityCode = " + this.cityCode, false);
  }

  private JSONObject createCityCodeRequest()
  {
    try
    {
      JSONObject object = new JSONObject();
      object.put("slotType", "string");
      object.put("values", createValuesRequest());
      object.put("name", "cityCode");
      return object;
    }
    catch (JSONException e)
    {
      LogC.e("LifeWeatherByCityCodeRequest", "createCityCodeRequest JSONException", false);
    }
    return null;
  }

  private JSONArray createIntentAbilitiesRequest()
  {
    try
    {
      JSONArray array = new JSONArray();
      JSONObject object = new JSONObject();
      object.put("slots", createSlotsRequest());
      object.put("apiKey", "weather-weatherInfo");
      object.put("intentName", "hw.weather.liveInfo.dressing");
      // The utterance and intentExt parts come from base-class builders, just as endpoint, session
      // and header do.
      object.put("intentExt", createIntentExtRequest());
      object.put("source", "");
      object.put("abilityId", "BUILTIN_WEATHER");
      array.put(object);
      return array;
    }
    catch (JSONException e)
    {
      LogC.e("LifeWeatherByCityCodeRequest", "createCodeIntentAbilitiesRequest JSONException", false);
    }
    return null;
  }

  private JSONArray createIntentsRequest()
  {
    try
    {
      JSONArray array = new JSONArray();
      JSONObject object = new JSONObject();
      object.put("channel", "3");
      object.put("intentSN", "1");
      object.put("intentAbilities", createIntentAbilitiesRequest());
      object.put("intentCategoryId", "100210011002");
      array.put(object);
      return array;
    }
    catch (JSONException e)
    {
      LogC.e("LifeWeatherByCityCodeRequest", "createCodeIntentsRequest JSONException", false);
    }
    return null;
  }

  private JSONObject createInquireRequest()
  {
    try
    {
      JSONObject object = new JSONObject();
      object.put("intents", createIntentsRequest());
      object.put("selectMode", "DIRECT_EXECUTE");
      object.put("inquireId", "hw.weather.search");
      object.put("utterance", createUtteranceRequest());
      return object;
    }
    catch (JSONException e)
    {
      LogC.e("LifeWeatherByCityCodeRequest", "createCodeInquireRequest JSONException", false);
    }
    return null;
  }

  private JSONObject createSlotsRequest()
  {
    try
    {
      JSONObject object = new JSONObject();
      object.put("cityCode", createCityCodeRequest());
      return object;
    }
    catch (JSONException e)
    {
      LogC.e("LifeWeatherByCityCodeRequest", "createCodeSlotsRequest JSONException", false);
    }
    return null;
  }

  private JSONArray createValuesRequest()
  {
    try
    {
      JSONArray array = new JSONArray();
      JSONObject object = new JSONObject();
      // A null cityCode makes put drop the key, which leaves values as [{}].
      object.put("real", this.cityCode);
      array.put(object);
      return array;
    }
    catch (JSONException e)
    {
      LogC.e("LifeWeatherByCityCodeRequest", "createCodeValuesRequest JSONException", false);
    }
    return null;
  }

  /**
   * Example: code "X" yields inquire.intents[0].intentAbilities[0].slots.cityCode.values[0].real =
   * "X". This method returns null only if one of its own puts throws.
   */
  public JSONObject createCituCodeRequestData()
  {
    try
    {
      JSONObject object = new JSONObject();
      object.put("inquire", createInquireRequest());
      object.put("endpoint", createEndPointRequest());
      object.put("session", createSessionRequest());
      object.put("header", createHeaderRequest());
      object.put("version", "1.0");
      return object;
    }
    catch (JSONException e)
    {
      LogC.e("LifeWeatherByCityCodeRequest", "createCituCodeRequestData JSONException.", false);
    }
    return null;
  }
}
