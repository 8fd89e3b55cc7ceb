/*
 * Shared constants and section builders for the weather-style request bodies. Each protected
 * helper returns one JSON section: endpoint with device details, session, header, utterance or
 * intent extension. Subclasses such as LifeSearchCityByNameRequest nest these sections into a full
 * body. createDeviceRequest, and therefore createEndPointRequest, reads the app version through
 * mContext, so a subclass must set that field before calling them. Each helper catches
 * JSONException and returns null for its section.
 */
package com.huawei.wallet.usercenter.main.life.server.request;

import android.content.Context;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.usercenter.main.life.LifeUtils;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeWeatherBaseRequest extends BaseLibCardServerBaseRequest {

    protected static final String LIFE_WEATHER_SEARCH = "hw.weather.search";

    protected static final String LIFE_WEATHER_DIRECT_EXECUTE = "DIRECT_EXECUTE";

    protected static final String LIFE_WEATHER_CITY_INFO = "weather-weatherCityInfo";

    protected static final String LIFE_WEATHER_BUILTIN_WEATHER = "BUILTIN_WEATHER";

    protected static final String LIFE_WEATHER_LIVE_INFO = "hw.weather.liveInfo.dressing";

    protected static final String LIFE_WEATHER_INTENT_REQUEST= "IntentRequest";

    /**
     * Set by subclass constructors and read by createDeviceRequest for the app version name.
     */
    protected Context mContext;

    /**
     * Sends skillIntentName as an empty string inside a single-key object.
     */
    protected JSONObject createIntentExtRequest(){
        JSONObject searchData = null;
        try {
            searchData = new JSONObject();
            searchData.put("skillIntentName","");
        }catch (JSONException e){
            LogC.e("LifeWeatherBaseRequest","createIntentExtRequest JSONException", false);
            searchData = null;
        }
        return searchData;
    }

    /**
     * The utterance text and type are fixed literals, not user input.
     */
    protected JSONObject createUtteranceRequest(){
        JSONObject searchData = null;
        try {
            searchData = new JSONObject();
            searchData.put("original","texttext");
            searchData.put("type","text");
        }catch (JSONException e){
            LogC.e("LifeWeatherBaseRequest","createUtteranceRequest JSONException", false);
            searchData = null;
        }
        return searchData;
    }

    /**
     * The country code is fixed to CN, while the locale follows LifeUtils.getLanguage.
     */
    protected JSONObject createEndPointRequest(){
        JSONObject searchData = null;
        try {
            searchData = new JSONObject();
            searchData.put("countryCode","CN");
            searchData.put("locale", LifeUtils.getLanguage());
            searchData.put("device",createDeviceRequest());
        }catch (JSONException e){
            LogC.e("LifeWeatherBaseRequest","createEndPointRequest JSONException", false);
            searchData = null;
        }
        return searchData;
    }

    protected JSONObject createDeviceRequest(){
        JSONObject searchData = null;
        try {
            searchData = new JSONObject();
            searchData.put("deviceId", AccountManager.getInstance().getAccountInfo().getDeviceId());
            searchData.put("prdVer", PackageUtil.getVersionName(mContext));
            searchData.put("phoneType", PhoneDeviceUtil.getDeviceType());
            searchData.put("sysVer", EMUIBuildUtil.VERSION.EMUI_SYS_VERSION);
            // deltaPlatformVer, minApiLevel and deviceType are all sent as 0.
            searchData.put("deltaPlatformVer",0);
            searchData.put("minApiLevel",0);
            searchData.put("deviceType",0);
            // Uses the short standard-time display name of the device's default zone; daylight
            // time is never used because the first argument is false.
            searchData.put("timezone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
            searchData.put("time", LifeUtils.getTime());
            // supportedInterfaces is always an empty array.
            searchData.put("supportedInterfaces",new JSONArray());
        }catch (JSONException e){
            LogC.e("LifeWeatherBaseRequest","createDeviceRequest ex", false);
            searchData = null;
        }
        return searchData;
    }

    /**
     * Marks the session as new and sends the same fixed session id literal on every request.
     */
    protected JSONObject createSessionRequest(){
        JSONObject searchData = null;
        try {
            searchData = new JSONObject();
            searchData.put("isNew",true);
            searchData.put("sessionId","017d8192-c27d-4a82-8d54-4bba10a7571c");
        }catch (JSONException e){
            LogC.e("LifeWeatherBaseRequest","createSessionRequest exc", false);
            searchData = null;
        }
        return searchData;
    }

    /**
     * The header type is the LIFE_WEATHER_INTENT_REQUEST constant, and the timestamp is the
     * current epoch time in milliseconds at the moment the body is built.
     */
    protected JSONObject createHeaderRequest(){
        JSONObject searchData = null;
        try {
            searchData = new JSONObject();
            searchData.put("type",LIFE_WEATHER_INTENT_REQUEST);
            searchData.put("timestamp",System.currentTimeMillis());
        }catch (JSONException e){
            LogC.e("LifeWeatherBaseRequest","createHeaderRequest JSONException", false);
            searchData = null;
        }
        return searchData;
    }
}
