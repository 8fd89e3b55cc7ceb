/*
 * Builds the JSON body of a weather query located by coordinates. createLatitudeRequestData
 * combines three parts: endpoint, which nests device and then location; header, which holds a
 * fixed request type; and inquire, which nests intents and an ability with empty slots. The
 * coordinates are rounded inside createLocationRequest and are carried only in
 * endpoint.device.location. The builders run afresh on each call. Each one catches JSONException,
 * logs it and returns null, and JSONObject.put drops keys with null values, so a failed part
 * becomes a missing key in its parent.
 */
package com.huawei.wallet.usercenter.main.life.server.request;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.usercenter.main.life.LifeUtils;
import com.huawei.wallet.util.ProjectComonUtils;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeWeatherByLatitudeRequest extends LifeWeatherBaseRequest
{
  /**
   * Kept at full precision; rounding happens each time the location object is built.
   */
  private final double latitude;
  private final double longitude;

  public LifeWeatherByLatitudeRequest(Context context, double latitude, double longitude)
  {
    this.mContext = context;
    this.latitude = latitude;
    this.longitude = longitude;
  }

  private JSONObject createLocationRequest()
  {
    try
    {
      JSONObject object = new JSONObject();
      object.put("locationSystem", "BD09LL");
      boolean isChina = ProjectComonUtils.isChinaUserByLogin(this.mContext);
      // BigDecimal.valueOf(double) uses the shortest decimal form of the value, so decimal halves
      // round up. For example, 1.005 gives 1.01 at two places. NaN or
      // infinite coordinates throw NumberFormatException here, and the JSONException catch does
      // not handle it.
      BigDecimal latitudeDecimal = BigDecimal.valueOf(this.latitude);
      BigDecimal longitudeDecimal = BigDecimal.valueOf(this.longitude);
      // Coordinates are rounded half-up: three decimals in China, two elsewhere
      double latitudeValue;
      double longitudeValue;
      // Example: latitude 39.91456 becomes 39.915 for a China user and 39.91 otherwise. The 4
      // passed to setScale is BigDecimal.ROUND_HALF_UP.
      if (isChina)
      {
        latitudeValue = latitudeDecimal.setScale(3, 4).doubleValue();
        longitudeValue = longitudeDecimal.setScale(3, 4).doubleValue();
      }
      else
      {
        latitudeValue = latitudeDecimal.setScale(2, 4).doubleValue();
        longitudeValue = longitudeDecimal.setScale(2, 4).doubleValue();
      }
      object.put("latitude", latitudeValue);
      object.put("longitude", longitudeValue);
      return object;
    }
    catch (JSONException e)
    {
      LogC.e("LifeWeatherByLatitudeRequest", "createLocationRequest JSONException", false);
    }
    return null;
  }

  private JSONObject createWeatherDeviceRequest()
  {
    try
    {
      JSONObject object = new JSONObject();
      // A non-empty device id from the account is sent and also saved through LifeUtils, so a
      // later request made while the account has none reuses the last saved id.
      String deviceId = AccountManager.getInstance().getAccountInfo().getDeviceId();
      if (!TextUtils.isEmpty(deviceId))
      {
        object.put("deviceId", deviceId);
        LifeUtils.saveLifeWeatherInfoToSp(this.mContext, "deviceId", deviceId);
      }
      else
      {
        // Whatever LifeUtils returns for the key is sent; if that is null, the deviceId key is
        // dropped.
        object.put("deviceId", LifeUtils.getLifeWeatherInfoBySp(this.mContext, "deviceId"));
      }
      object.put("prdVer", PackageUtil.getVersionName(this.mContext));
      object.put("phoneType", PhoneDeviceUtil.getDeviceType());
      object.put("sysVer", EMUIBuildUtil.VERSION.EMUI_SYS_VERSION);
      // These three fields are always sent as 0.
      object.put("deltaPlatformVer", 0);
      object.put("minApiLevel", 0);
      object.put("deviceType", 0);
      object.put("location", createLocationRequest());
      return object;
    }
    catch (JSONException e)
    {
      LogC.e("LifeWeatherByLatitudeRequest", "createWeatherDeviceRequest JSONException", false);
    }
    return null;
  }

  private JSONObject createWeatherEndPointRequest()
  {
    try
    {
      JSONObject object = new JSONObject();
      object.put("device", createWeatherDeviceRequest());
      // The country code is always "CN". Only coordinate precision depends on
      // isChinaUserByLogin.
      object.put("countryCode", "CN");
      object.put("locale", LifeUtils.getLanguage());
      return object;
    }
    catch (JSONException e)
    {
      LogC.e("LifeWeatherByLatitudeRequest", "createWeatherEndPointRequest JSONException", false);
    }
    return null;
  }

  private JSONObject createWeatherHeaderRequest()
  {
    try
    {
      JSONObject object = new JSONObject();
      object.put("type", "IntentRequest");
      return object;
    }
    catch (JSONException e)
    {
      LogC.e("LifeWeatherByLatitudeRequest", "createWeatherHeaderRequest JSONException", false);
    }
    return null;
  }

  private JSONArray createWeatherIntentAbilitiesRequest()
  {
    try
    {
      JSONArray array = new JSONArray();
      JSONObject object = new JSONObject();
      object.put("intentName", "hw.weather.search");
      object.put("abilityId", "BUILTIN_WEATHER");
      // Slots stay an empty object. Unlike the city-code request, no city is named, and the
      // position comes only from endpoint.device.location.
      object.put("slots", new JSONObject());
      array.put(object);
      return array;
    }
    catch (JSONException e)
    {
      LogC.e("LifeWeatherByLatitudeRequest", "createWeatherIntentAbilitiesRequest JSONException", false);
    }
    return null;
  }

  private JSONArray createWeatherIntentsRequest()
  {
    try
    {
      JSONArray array = new JSONArray();
      JSONObject object = new JSONObject();
      object.put("intentSN", "1");
      object.put("channel", "3");
      object.put("intentCategoryId", "100210011002");
      object.put("intentAbilities", createWeatherIntentAbilitiesRequest());
      array.put(object);
      return array;
    }
    catch (JSONException e)
    {
      LogC.e("LifeWeatherByLatitudeRequest", "createIntentsWeatherRequest JSONException", false);
    }
    return null;
  }

  private JSONObject createWeatherInquireRequest()
  {
    try
    {
      JSONObject object = new JSONObject();
      object.put("selectMode", "DIRECT_EXECUTE");
      object.put("intents", createWeatherIntentsRequest());
      return object;
    }
    catch (JSONException e)
    {
      LogC.e("LifeWeatherByLatitudeRequest", "createWeatherInquireRequest JSONException", false);
    }
    return null;
  }

  /**
   * Unlike the city-code body, this one has no session, utterance or version keys. It returns null
   * only if one of these three puts throws.
   */
  public JSONObject createLatitudeRequestData()
  {
    try
    {
      JSONObject object = new JSONObject();
      object.put("endpoint", createWeatherEndPointRequest());
      object.put("header", createWeatherHeaderRequest());
      object.put("inquire", createWeatherInquireRequest());
      return object;
    }
    catch (JSONException e)
    {
      LogC.e("LifeWeatherByLatitudeRequest", "createLatitudeRequestData JSONException.", false);
    }
    return null;
  }
}
