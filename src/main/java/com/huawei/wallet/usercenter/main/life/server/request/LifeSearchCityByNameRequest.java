/*
 * Builds the nested JSON body for a city search. createSearchRequestData assembles the inquire,
 * endpoint, session and header sections plus a fixed version, each from its own helper. The
 * inquire section nests intents, then intent abilities, then slots, then a searchKeyword slot
 * whose values array carries the city name under "real". The endpoint, session, header, utterance
 * and intent-extension pieces come from LifeWeatherBaseRequest, which needs the mContext set in
 * the constructor. Each helper catches JSONException and returns null, so a failure deep in the
 * tree drops that key from its parent instead of aborting the whole body.
 */
package com.huawei.wallet.usercenter.main.life.server.request;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeSearchCityByNameRequest extends LifeWeatherBaseRequest {

    private String cityName;

    /**
     * cityName is stored as given; it is not checked for null or empty here.
     */
    public LifeSearchCityByNameRequest(Context context, String cityName) {
        mContext = context;
        this.cityName = cityName;
        LogC.i("LifeSearchCityByNameRequest","LifeSearchCityByNameRequest", false);
    }
    
    /**
     * The only public builder in this class; all the helpers below it are private.
     */
    public JSONObject createSearchRequestData(){
        JSONObject searchData = null;
        try {
            searchData = new JSONObject();
            searchData.put("inquire",createInquireRequest());
            searchData.put("endpoint",createEndPointRequest());
            searchData.put("session",createSessionRequest());
            searchData.put("header",createHeaderRequest());
            // The version is a fixed literal, not taken from the app.
            searchData.put("version","1.0");
        }catch (JSONException e){
            LogC.e("LifeSearchCityByNameRequest","createSearchRequestData JSONException.", false);
            searchData = null;
        }
        return searchData;
    }

    private JSONObject createInquireRequest(){
        JSONObject searchData = null;
        try {
            searchData = new JSONObject();
            searchData.put("intents",createIntentsRequest());
            // selectMode and inquireId use protected constants inherited from
            // LifeWeatherBaseRequest.
            searchData.put("selectMode",LIFE_WEATHER_DIRECT_EXECUTE);
            searchData.put("inquireId",LIFE_WEATHER_SEARCH);
            searchData.put("utterance",createUtteranceRequest());
        }catch (JSONException e){
            LogC.e("LifeSearchCityByNameRequest","createInquireRequest JSONException", false);
            searchData = null;
        }
        return searchData;
    }

    /**
     * Returns a one-element array. channel, intentSN and intentCategoryId are fixed strings sent
     * as they stand.
     */
    private JSONArray createIntentsRequest(){
        JSONArray array = null;
        try {
            array = new JSONArray();
            JSONObject searchData = new JSONObject();
            searchData.put("channel","3");
            searchData.put("intentSN","1");
            searchData.put("intentAbilities",createIntentAbilitiesRequest());
            searchData.put("intentCategoryId","100210011002");
            array.put(searchData);
        }catch (JSONException e){
            LogC.e("LifeSearchCityByNameRequest","createIntentsRequest JSONException", false);
            array = null;
        }
        return array;
    }

    /**
     * Returns a one-element array whose ability entry uses the LIFE_WEATHER_CITY_INFO key, the
     * LIFE_WEATHER_LIVE_INFO intent name and the LIFE_WEATHER_BUILTIN_WEATHER ability id. source
     * is sent as an empty string.
     */
    private JSONArray createIntentAbilitiesRequest(){
        JSONArray array = null;
        try {
            array = new JSONArray();
            JSONObject searchData = new JSONObject();
            searchData.put("slots",createSlotsRequest());
            searchData.put("apiKey",LIFE_WEATHER_CITY_INFO);
            searchData.put("intentName",LIFE_WEATHER_LIVE_INFO);
            searchData.put("intentExt",createIntentExtRequest());
            searchData.put("source","");
            searchData.put("abilityId",LIFE_WEATHER_BUILTIN_WEATHER);
            array.put(searchData);
        }catch (JSONException e){
            LogC.e("LifeSearchCityByNameRequest","createIntentAbilitiesRequest JSONException", false);
            array = null;
        }
        return array;
    }

    /**
     * Puts the keyword slot under the key searchKeyword, matching the name field set inside it.
     */
    private JSONObject createSlotsRequest(){
        JSONObject searchData = null;
        try {
            searchData = new JSONObject();
            searchData.put("searchKeyword",createSearchKeywordRequest());
        }catch (JSONException e){
            LogC.e("LifeSearchCityByNameRequest","createSlotsRequest JSONException", false);
            searchData = null;
        }
        return searchData;
    }

    private JSONObject createSearchKeywordRequest(){
        JSONObject searchData = null;
        try {
            searchData = new JSONObject();
            searchData.put("name","searchKeyword");
            searchData.put("slotType","string");
            searchData.put("values",createValuesRequest());
        }catch (JSONException e){
            LogC.e("LifeSearchCityByNameRequest","createSearchKeywordRequest JSONException", false);
            searchData = null;
        }
        return searchData;
    }

    /**
     * The only place cityName enters the body. It sits in a single object in the values array, so
     * one request carries one name.
     */
    private JSONArray createValuesRequest(){
        JSONArray array = null;
        try {
            array = new JSONArray();
            JSONObject searchData = new JSONObject();
            searchData.put("real",cityName);
            array.put(searchData);
        }catch (JSONException e){
            LogC.e("LifeSearchCityByNameRequest","createValuesRequest JSONException", false);
            array = null;
        }
        return array;
    }

}
