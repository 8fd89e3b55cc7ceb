/*
 * Searches cities by name over the weather connection and turns the deeply nested reply into a
 * list of LifeSearchCityByNameBean. LifeWeatherHttpConnTask calls prepareRequestStr for the body,
 * then readSuccessResponse or readErrorResponse. resolveResponse reads "code", and only when it is
 * 0 does parseCityList walk a fixed path to the "citys" array. parseCityInfo, parseCountryInfo and
 * parseAdministrativeAreaInfo then build one bean per entry. Each level catches its own
 * exceptions, so a bad field yields a partly filled bean rather than a failed search.
 */
package com.huawei.wallet.usercenter.main.life.server.task;

import android.content.Context;

import com.huawei.oto.util.json.JsonUtil;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.usercenter.main.life.LifeUtils;
import com.huawei.wallet.usercenter.main.life.model.weather.LifeAdministrativeAreaBean;
import com.huawei.wallet.usercenter.main.life.model.weather.LifeSearchCityByNameBean;
import com.huawei.wallet.usercenter.main.life.model.weather.LifeWeatherCountryBean;
import com.huawei.wallet.usercenter.main.life.server.request.LifeSearchCityByNameRequest;
import com.huawei.wallet.usercenter.main.life.server.response.LifeSearchCityByNameResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeSearchCityByNameTask
        extends LifeWeatherHttpConnTask<LifeSearchCityByNameResponse, LifeSearchCityByNameRequest> {
    public LifeSearchCityByNameTask(Context context, String str) {
        super(context, str);
    }

    @Override
    protected String prepareRequestStr(LifeSearchCityByNameRequest lifeSearchCityByNameRequest) {
        // A null request is logged and yields a null body.
        if (lifeSearchCityByNameRequest != null) {
            return lifeSearchCityByNameRequest.createSearchRequestData().toString();
        }
        LogC.e("LifeSearchCityByNameTask", "prepareRequestStr lifeSearchCityByNameRequest is null", false);
        return null;
    }

    @Override
    protected LifeSearchCityByNameResponse readErrorResponse(int i) {
        LogC.i("LifeSearchCityByNameTask", "readErrorResponse CityByName errorCode is " + i, false);
        LifeSearchCityByNameResponse lifeSearchCityByNameResponse = new LifeSearchCityByNameResponse();
        lifeSearchCityByNameResponse.returnCode = i;
        return lifeSearchCityByNameResponse;
    }

    @Override
    protected LifeSearchCityByNameResponse readSuccessResponse(String str) {
        LogC.i("LifeSearchCityByNameTask", "readSuccessResponse CityByName start", false);
        return resolveResponse(str);
    }

    /**
     * Returns null only for null input. Any other input yields a response object, which may hold
     * no cities.
     */
    public LifeSearchCityByNameResponse resolveResponse(String str) {
        LifeSearchCityByNameResponse lifeSearchCityByNameResponse = new LifeSearchCityByNameResponse();
        if (str == null) {
            LogC.i("LifeSearchCityByNameTask", "resolveResponse responseString is null", false);
            return null;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            String stringValue = JSONHelper.getStringValue(jSONObject, "code");
            // "code" is parsed only when LifeUtils.isNumber accepts it, otherwise -98. For
            // example, "0" gives 0 and the list is parsed, while "x" gives -98.
            int parseInt = LifeUtils.isNumber(stringValue) ? Integer.parseInt(stringValue) : -98;
            LogC.i("LifeSearchCityByNameTask", "resolveResponse returnCode = " + parseInt, false);
            lifeSearchCityByNameResponse.setReturnCode(parseInt);
            // Cities are set only for code 0; any other code leaves the list unset.
            if (parseInt == 0) {
                List<LifeSearchCityByNameBean> parseCityList = parseCityList(jSONObject);
                LogC.i("LifeSearchCityByNameTask", "resolveResponse size : " + parseCityList.size(), false);
                lifeSearchCityByNameResponse.setCitys(parseCityList);
            } else {
                LogC.e("LifeSearchCityByNameTask", "resolveResponse error returnCode : " + parseInt, false);
            }
        } catch (NumberFormatException unused) {
            LogC.e("LifeSearchCityByNameTask", "resolveResponse NumberFormatException", false);
        } catch (Exception unused2) {
            LogC.e("LifeSearchCityByNameTask", "resolveResponse Exception", false);
        }
        return lifeSearchCityByNameResponse;
    }

    /**
     * Never returns null; any failure along the path yields the list built so far, which is
     * usually empty.
     */
    private List<LifeSearchCityByNameBean> parseCityList(JSONObject jSONObject) {
        ArrayList arrayList = new ArrayList();
        // Each step either takes element 0 of an array with getResultJsonByArray or re-parses a
        // string-valued field into an object with getResultJsonByString. "body" and
        // "templateContent" are read as strings and parsed again.
        try {
            // resultIntents[0].abilities[0].commands[0].body.templateContent.items[0].citys
            JSONArray resultJsonByArray = JsonUtil.getJSONArray(
                    LifeUtils.getResultJsonByArray(JsonUtil.getJSONArray(
                            LifeUtils.getResultJsonByString(JSONHelper.getStringValue(
                                    LifeUtils.getResultJsonByString(JSONHelper.getStringValue(
                                            LifeUtils.getResultJsonByArray(JsonUtil.getJSONArray(
                                                    LifeUtils.getResultJsonByArray(JsonUtil.getJSONArray(
                                                            LifeUtils.getResultJsonByArray(
                                                                    JsonUtil.getJSONArray(jSONObject,
                                                                            "resultIntents"), 0),
                                                            "abilities"), 0),
                                                    "commands"), 0),
                                            "body")),
                                    "templateContent")),
                            "items"), 0),
                    "citys");
            // A missing or empty "citys" array is logged and leaves the list empty.
            if (resultJsonByArray == null || resultJsonByArray.length() <= 0) {
                LogC.e("LifeSearchCityByNameTask", "dealCityDataByName returnArray is null", false);
            } else {
                for (int i = 0; i < resultJsonByArray.length(); i++) {
                    // An entry that cannot be read still adds an empty bean, because parseCityInfo
                    // never returns null. For example, 3 entries give 3 beans unless an exception
                    // stops the loop early.
                    arrayList.add(parseCityInfo(LifeUtils.getResultJsonByArray(resultJsonByArray, i)));
                    LogC.i("LifeSearchCityByNameTask", "dealCityDataByName i = " + i, false);
                }
            }
        } catch (JSONException unused) {
            LogC.e("LifeSearchCityByNameTask", "dealCityDataByName JSONException", false);
        } catch (Exception unused2) {
            LogC.e("LifeSearchCityByNameTask", "dealCityDataByName Exception", false);
        }
        return arrayList;
    }

    /**
     * Always returns a bean, empty when the entry is null.
     */
    private LifeSearchCityByNameBean parseCityInfo(JSONObject jSONObject) {
        LogC.i("LifeSearchCityByNameTask", "getCityInfo start", false);
        LifeSearchCityByNameBean lifeSearchCityByNameBean = new LifeSearchCityByNameBean();
        if (jSONObject != null) {
            try {
                // The "country" and "administrativearea" values arrive as strings and are parsed
                // into objects before localizedname is read from them.
                lifeSearchCityByNameBean.setLifeWeatherCountryBean(parseCountryInfo(
                        LifeUtils.getResultJsonByString(JSONHelper.getStringValue(jSONObject, "country"))));
                // Fields are set in order, so an exception stops the rest. For example, a failure
                // on country leaves cityCode, localizedName and the area all unset.
                lifeSearchCityByNameBean.setCityCode(JSONHelper.getStringValue(jSONObject, "citycode"));
                lifeSearchCityByNameBean.setLocalizedName(JSONHelper.getStringValue(jSONObject, "localizedname"));
                lifeSearchCityByNameBean.setLifeAdministrativeAreaBean(
                        parseAdministrativeAreaInfo(LifeUtils.getResultJsonByString(
                                JSONHelper.getStringValue(jSONObject, "administrativearea"))));
                LogC.i("LifeSearchCityByNameTask", "getCityInfo end", false);
            } catch (JSONException unused) {
                LogC.e("LifeSearchCityByNameTask", "getCityInfo JSONException", false);
            } catch (Exception unused2) {
                LogC.e("LifeSearchCityByNameTask", "getCityInfo Exception", false);
            }
        } else {
            LogC.e("LifeSearchCityByNameTask", "getCityInfo jsonObject is null", false);
        }
        return lifeSearchCityByNameBean;
    }

    /**
     * Returns an empty country bean for null input, so callers never receive null.
     */
    private LifeWeatherCountryBean parseCountryInfo(JSONObject jSONObject) {
        LifeWeatherCountryBean lifeWeatherCountryBean = new LifeWeatherCountryBean();
        if (jSONObject != null) {
            try {
                lifeWeatherCountryBean.setLocalizedName(JSONHelper.getStringValue(jSONObject, "localizedname"));
            } catch (JSONException unused) {
                LogC.e("LifeSearchCityByNameTask", "getCountryInfo JSONException", false);
            } catch (Exception unused2) {
                LogC.e("LifeSearchCityByNameTask", "getCountryInfo Exception", false);
            }
        } else {
            LogC.e("LifeSearchCityByNameTask", "getCountryInfo jsonObject is null", false);
        }
        return lifeWeatherCountryBean;
    }

    private LifeAdministrativeAreaBean parseAdministrativeAreaInfo(JSONObject jSONObject) {
        // Works like parseCountryInfo but for the administrative area: the bean is always non-null
        // and holds only localizedname.
        LifeAdministrativeAreaBean lifeAdministrativeAreaBean = new LifeAdministrativeAreaBean();
        if (jSONObject != null) {
            try {
                lifeAdministrativeAreaBean.setLocalizedName(JSONHelper.getStringValue(jSONObject, "localizedname"));
            } catch (JSONException unused) {
                LogC.e("LifeSearchCityByNameTask", "getAdministrativeAreaInfo JSONException", false);
            } catch (Exception unused2) {
                LogC.e("LifeSearchCityByNameTask", "getAdministrativeAreaInfo Exception", false);
            }
        } else {
            LogC.e("LifeSearchCityByNameTask", "getAdministrativeAreaInfo jsonObject is null", false);
        }
        return lifeAdministrativeAreaBean;
    }
}
