/*
 * Static helpers for the life tab. They keep weather location state in the "life_weather"
 * preferences, with string values encrypted and the refresh flag stored plain. They also build
 * FunItem entries from deep-link and featured-service beans, and unpack a weather response. The
 * weather path starts at resolveWeatherResponse, which checks the result code and then calls
 * dealWeatherDataByLatitude. That method walks nested JSON through getResultJsonByArray and
 * getResultJsonByString, which return an empty object instead of null so each step can chain.
 * Saved coordinates are kept as strings, and getCityLatitude and getCityLongitude parse strings
 * like these with fixed fallbacks.
 */
package com.huawei.wallet.usercenter.main.life;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.oto.util.json.JsonUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.funentry.FunItem;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.liferecyclerview.bean.LifeServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.usercenter.main.life.model.LifeFeaturedServiceBean;
import com.huawei.wallet.usercenter.main.life.model.LifeHagDeepLinksBean;
import com.huawei.wallet.usercenter.main.life.model.weather.LifeWeatherConditionBean;
import com.huawei.wallet.usercenter.main.life.server.response.LifeGetWeatherByLatitudeResponse;
import com.huawei.wallet.util.WalletLifeHiAnalyticsUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeUtils {
    /**
     * Stores the refresh flag as a plain boolean in the same "life_weather" file that holds the
     * encrypted values; apply() writes asynchronously, and a null context only logs.
     */
    public static void saveIsRefreshWeatherToSp(Context context, boolean isRefreshWeather) {
        LogC.i("LifeUtils", "saveIsRefreshWeatherToSp isRefresh = " + isRefreshWeather, false);
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("life_weather", Context.MODE_PRIVATE).edit();
            editor.putBoolean("isRefreshWeather", isRefreshWeather);
            editor.apply();
            return;
        }
        LogC.e("LifeUtils", "saveIsRefreshWeatherToSp context is null", false);
    }

    /**
     * Encrypts the value with the persistent Aegis helper before storing it under key in
     * "life_weather"; getLifeWeatherInfoBySp is the matching reader that decrypts it.
     */
    public static void saveLifeWeatherInfoToSp(Context context, String key, String value) {
        LogC.i("LifeUtils", "saveLifeWeatherInfoToSp key = " + key, false);
        if (context != null) {
            CommonAegisAESManager encrypt = CommonAegisAESManager.getInstance();
            SharedPreferences.Editor editor = context.getSharedPreferences("life_weather", Context.MODE_PRIVATE).edit();
            editor.putString(key, encrypt.encryptAegisPersistent(value));
            editor.apply();
            return;
        }
        LogC.e("LifeUtils", "saveLifeWeatherInfoToSp context is null", false);
    }

    /**
     * Writes city and coordinates as three separately encrypted strings; the doubles go through
     * Double.toString, so 39.5 is stored as "39.5", which Double.parseDouble reads back as the
     * same value.
     */
    public static void saveWeatherInfoToSp(Context context, String locationCity, double locationLatitude, double locationLongitude) {
        LogC.i("LifeUtils", "saveWeatherInfoToSp", false);
        saveLifeWeatherInfoToSp(context, "locationCity", locationCity);
        saveLifeWeatherInfoToSp(context, "locationLatitude", Double.toString(locationLatitude));
        saveLifeWeatherInfoToSp(context, "locationLongitude", Double.toString(locationLongitude));
    }

    /**
     * Decrypts a string stored by saveLifeWeatherInfoToSp; without a context it returns "" rather
     * than null, so callers can test the result with TextUtils.isEmpty.
     */
    public static String getLifeWeatherInfoBySp(Context context, String key) {
        LogC.i("LifeUtils", "getLifeWeatherInfoBySp key = " + key, false);
        if (context != null) {
            SharedPreferences sharedPref = context.getSharedPreferences("life_weather", Context.MODE_PRIVATE);
            return CommonAegisAESManager.getInstance().descryptAegisPersistent(sharedPref.getString(key, ""));
        }
        LogC.e("LifeUtils", "getLifeWeatherInfoBySp context is null", false);
        return "";
    }

    /**
     * Builds a shortcut entry for a deep link. The featured-service map is keyed by slogan, and a
     * LifeFeaturedServiceBean found there supplies the icon and tips. Whatever bean is found, or a
     * new one, carries the link URL as the item's extra. Title and icon fall back to the deep
     * link's app name and icon when the slogan has no text or the featured icon is empty.
     * hagDeepLinksBean is dereferenced without a check, so it must not be null.
     */
    public static FunItem setHagFunItem(LifeHagDeepLinksBean hagDeepLinksBean, Map<String, String> slogans, String slogan, Map<String, BaseServiceCardBean> featuredServiceBeanMap) {
        FunItem funEntryItem = new FunItem();
        BaseServiceCardBean baseServiceCardBean = null;
        String url = "";
        // A null or empty map skips the lookup, so only the deep link supplies data and the extra
        // is a fresh bean.
        if (featuredServiceBeanMap != null && featuredServiceBeanMap.size() > 0) {
            baseServiceCardBean = featuredServiceBeanMap.get(slogan);
            if (baseServiceCardBean != null && (baseServiceCardBean instanceof LifeFeaturedServiceBean)) {
                LifeFeaturedServiceBean featuredServiceBean = (LifeFeaturedServiceBean) baseServiceCardBean;
                url = featuredServiceBean.getIconUrl();
                funEntryItem.setTips(getDisplayTips(featuredServiceBean));
            }
        }
        if (baseServiceCardBean == null) {
            baseServiceCardBean = new BaseServiceCardBean();
        }
        // The link URL is written onto the bean object held in featuredServiceBeanMap itself, so
        // later readers of that map entry see it too.
        baseServiceCardBean.setSubRedirectUrl(hagDeepLinksBean.getLinkUrl());
        if (slogans == null || TextUtils.isEmpty(slogans.get(slogan))) {
            funEntryItem.setTitle(hagDeepLinksBean.getAppName());
        } else {
            funEntryItem.setTitle(slogans.get(slogan));
        }
        // The id holds the app link type as text; reportHAGJumpEvent later maps "0", "1" and "2"
        // from this id to event codes.
        funEntryItem.setId(String.valueOf(hagDeepLinksBean.getAppLinkType()));
        if (TextUtils.isEmpty(url)) {
            url = hagDeepLinksBean.getIcon();
        }
        funEntryItem.setIconUrl(url);
        funEntryItem.setExtra(baseServiceCardBean);
        funEntryItem.setSlogan(slogan);
        return funEntryItem;
    }

    /**
     * Builds an entry straight from a featured service; a null service yields a bare FunItem with
     * no title, icon or extra. The title prefers the getLanguage() text and falls back to
     * getTitle() when that is empty.
     */
    public static FunItem setFunItem(BaseServiceCardBean baseServiceCardBean, LifeFeaturedServiceBean featuredServiceBean) {
        FunItem funEntryItem = new FunItem();
        if (featuredServiceBean == null) {
            LogC.e("LifeUtils", "setFunItem featuredService bean is null", false);
            return funEntryItem;
        }
        String mTitle = featuredServiceBean.getLanguage();
        if (TextUtils.isEmpty(mTitle)) {
            funEntryItem.setTitle(featuredServiceBean.getTitle());
        } else {
            funEntryItem.setTitle(mTitle);
        }
        funEntryItem.setTips(getDisplayTips(featuredServiceBean));
        funEntryItem.setIconUrl(featuredServiceBean.getIconUrl());
        funEntryItem.setExtra(baseServiceCardBean);
        return funEntryItem;
    }

    // Tips marked "once" are hidden once the stored flag for the service card is set.
    private static String getDisplayTips(LifeFeaturedServiceBean featuredServiceBean) {
        // Empty tips return early, before the corner mark or the stored flag is looked at.
        if (TextUtils.isEmpty(featuredServiceBean.getTips())) {
            return "";
        }
        if (!TextUtils.equals(featuredServiceBean.getCornerMark(), "once")) {
            return featuredServiceBean.getTips();
        }
        // The flag is read from UserCenterPreferences under the service card id with a default of
        // false, so the tips keep showing until some code stores true for that id.
        if (UserCenterPreferences.getInstance(BaseCommonContext.getApplication()).getValue(featuredServiceBean.getServiceCardId(), false)) {
            return "";
        }
        return featuredServiceBean.getTips();
    }

    /**
     * Reports an analytics event for an entry built by setHagFunItem, whose id is the link type.
     * "2" sends 0006, "1" sends 0005 and "0" sends 0004; any other id, or an empty one, sends
     * nothing. The context's class name and the item's slogan go with the event.
     */
    public static void reportHAGJumpEvent(Context context, FunItem funItem) {
        if (context == null) {
            LogC.e("LifeUtils", "reportHAGJumpEvent context is null", false);
        } else if (funItem == null) {
            LogC.e("LifeUtils", "reportHAGJumpEvent funItem is null", false);
        } else {
            String jumpType = funItem.getId();
            LogC.i("LifeUtils", "reportHAGJumpEvent jumpType = " + jumpType, false);
            if (!TextUtils.isEmpty(jumpType)) {
                String eventCode = "";
                if ("2".equals(jumpType)) {
                    eventCode = "0006";
                } else if ("1".equals(jumpType)) {
                    eventCode = "0005";
                } else if ("0".equals(jumpType)) {
                    eventCode = "0004";
                }
                if (!TextUtils.isEmpty(eventCode)) {
                    WalletLifeHiAnalyticsUtil.reportLifeHAGEvent(context, eventCode, context.getClass().getName(), funItem.getSlogan());
                }
            }
        }
    }

    /**
     * Walks resultIntents[0].abilities[0].commands[0], parses its "body" string as JSON, then
     * parses that object's "templateContent" string, and takes items[0]. From that item, the
     * "condition" string yields temperature and cnweatherid, and the "dailys" string yields
     * dailyweathers[1] (the second entry) for min and max. Missing levels become empty objects
     * through the helpers rather than null.
     */
    public static LifeWeatherConditionBean dealWeatherDataByLatitude(JSONObject rspJson) {
        LifeWeatherConditionBean weatherConditionBean = new LifeWeatherConditionBean();
        try {
            JSONObject obj = getResultJsonByArray(JsonUtil.getJSONArray(rspJson, "resultIntents"), 0);
            JSONObject weatherInfo = getResultJsonByArray(JsonUtil.getJSONArray(getResultJsonByString(JSONHelper.getStringValue(getResultJsonByString(JSONHelper.getStringValue(getResultJsonByArray(JsonUtil.getJSONArray(getResultJsonByArray(JsonUtil.getJSONArray(obj, "abilities"), 0), "commands"), 0), "body")), "templateContent")), "items"), 0);
            obj = getResultJsonByString(JSONHelper.getStringValue(weatherInfo, "condition"));
            weatherInfo = getResultJsonByString(JSONHelper.getStringValue(weatherInfo, "dailys"));
            int temperature = JSONHelper.getIntValue(obj, "temperature");
            int cnweatherId = JSONHelper.getIntValue(obj, "cnweatherid");
            obj = getResultJsonByArray(JsonUtil.getJSONArray(weatherInfo, "dailyweathers"), 1);
            int minTemperature = JSONHelper.getIntValue(obj, "mintemp");
            int maxTemperature = JSONHelper.getIntValue(obj, "maxtemp");
            // The setters run only after all four reads have finished, so an exception during
            // parsing leaves every field of the returned bean at its default.
            weatherConditionBean.setTemperature(temperature);
            weatherConditionBean.setCnweatherId(cnweatherId);
            weatherConditionBean.setMinTemp(minTemperature);
            weatherConditionBean.setMaxTemp(maxTemperature);
            LogC.i("LifeUtils", "dealWeatherDataByLatitude tempe = " + temperature + " cnweather = " + cnweatherId + " minTemp = " + minTemperature + " maxTemp = " + maxTemperature, false);
        } catch (JSONException e) {
            LogC.e("LifeUtils", "dealWeatherDataByLatitude JSONException", false);
        } catch (Exception e2) {
            LogC.e("LifeUtils", "dealWeatherDataByLatitude Exception", false);
        }
        return weatherConditionBean;
    }

    /**
     * True only for an all-digit string that fits in an int. "123" passes, "2147483648" fails the
     * range check, and "-5", "1.5" or " 12" fail the digit test. Null or blank input returns
     * false, and digit strings too long for a long hit the caught NumberFormatException.
     */
    public static boolean isNumber(String para) {
        if (para == null || "".equals(para.trim())) {
            return false;
        }
        if (TextUtils.isDigitsOnly(para)) {
            try {
                long num = Long.parseLong(para);
                if (num > 2147483647L || num < -2147483648L) {
                    return false;
                }
                return true;
            } catch (NumberFormatException e) {
                LogC.i("LifeUtils", "isNumber parseLong ex", false);
                return false;
            }
        }
        return false;
    }

    /**
     * Returns null only for null input; otherwise it always returns a response object. A missing
     * or non-numeric code is recorded as -98, and only code 0 leads to parsing the weather data.
     * If the text is not valid JSON, the exception is caught before setReturnCode runs, so the
     * response keeps its default return code.
     */
    public static LifeGetWeatherByLatitudeResponse resolveWeatherResponse(String responStr) {
        LifeGetWeatherByLatitudeResponse weatherByLatitudeResponse = new LifeGetWeatherByLatitudeResponse();
        if (responStr == null) {
            LogC.i("LifeUtils", "resolveWeatherResponse response is null", false);
            return null;
        }
        try {
            JSONObject respObject = new JSONObject(responStr);
            String code = JSONHelper.getStringValue(respObject, "code");
            int resultCode = -98;
            // isNumber guards Integer.parseInt here, so a code such as "99999999999" falls back to
            // -98 instead of throwing.
            if (isNumber(code)) {
                resultCode = Integer.parseInt(code);
            }
            LogC.i("LifeUtils", "resolveWeatherResponse resultCode = " + resultCode, false);
            weatherByLatitudeResponse.setReturnCode(resultCode);
            if (resultCode == 0) {
                weatherByLatitudeResponse.setCondition(dealWeatherDataByLatitude(respObject));
            } else {
                LogC.e("LifeUtils", "resolveWeatherResponse error resultCode : " + resultCode, false);
            }
        } catch (NumberFormatException e) {
            LogC.e("LifeUtils", "resolveWeatherResponse NumberFormatException", false);
        } catch (Exception e2) {
            LogC.e("LifeUtils", "resolveWeatherResponse Exception", false);
        }
        return weatherByLatitudeResponse;
    }

    /**
     * Never returns null: empty or unparseable text gives an empty JSONObject, which lets
     * dealWeatherDataByLatitude chain lookups without null checks.
     */
    public static JSONObject getResultJsonByString(String resultStr) {
        JSONObject resultJSON = new JSONObject();
        if (TextUtils.isEmpty(resultStr)) {
            LogC.e("LifeUtils", "getResultJsonByString resultStr is null", false);
            return resultJSON;
        }
        try {
            resultJSON = new JSONObject(resultStr);
        } catch (JSONException e) {
            LogC.e("LifeUtils", "getResultJsonByString JSONException", false);
        } catch (Exception e2) {
            LogC.e("LifeUtils", "getResultJsonByString Exception", false);
        }
        return resultJSON;
    }

    /**
     * Returns the object at index, or an empty JSONObject when the array is null or empty, the
     * index is past the end, or the element is not an object. A negative index passes the bounds
     * test but makes get throw, and that exception is caught, so the result is again an empty
     * object.
     */
    public static JSONObject getResultJsonByArray(JSONArray resultArray, int index) {
        JSONObject resultJSON = new JSONObject();
        if (resultArray == null || resultArray.length() <= 0 || index >= resultArray.length()) {
            LogC.e("LifeUtils", "getResultJsonByArray resultArray is null or index is wrong", false);
            return resultJSON;
        }
        try {
            Object itemObject = resultArray.get(index);
            if (itemObject instanceof JSONObject) {
                resultJSON = (JSONObject) itemObject;
            } else {
                LogC.e("LifeUtils", "getResultJsonByArray resultArray is null", false);
            }
        } catch (JSONException e) {
            LogC.e("LifeUtils", "getResultJsonByArray JSONException", false);
        } catch (Exception e2) {
            LogC.e("LifeUtils", "getResultJsonByArray Exception", false);
        }
        return resultJSON;
    }

    /**
     * Only English maps to an English tag: a default locale language of "en" gives "en_GB", and
     * every other language, such as "fr", gives "zh_CN".
     */
    public static String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        if ("en".equals(language)) {
            return language + "_GB";
        }
        return "zh_CN";
    }

    /**
     * Below API 19, location counts as on when the allowed-providers setting is non-empty. From
     * API 19 on, it is on for any location_mode other than 0, and a missing setting is treated as
     * 0, which means off.
     */
    public static boolean isLocationEnabled(Context context) {
        int locationMode;
        LogC.i("LifeUtils", "isLocationEnabled start", false);
        if (context == null) {
            LogC.e("LifeUtils", "isLocationEnabled context is null", false);
            return false;
        } else if (Build.VERSION.SDK_INT < 19) {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), "location_providers_allowed");
            if (TextUtils.isEmpty(locationProviders)) {
                return false;
            }
            return true;
        } else {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), "location_mode");
            } catch (Settings.SettingNotFoundException e) {
                locationMode = 0;
            }
            if (locationMode != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Joins both parts as "city, district", so "A" and "B" give "A, B". If only one part is
     * non-empty, that part is returned alone, and "" is returned when both are empty.
     */
    public static String getCompleteCityName(String city, String district) {
        if (TextUtils.isEmpty(district) && TextUtils.isEmpty(city)) {
            LogC.e("LifeUtils", "getCompleteCityName city and district is empty", false);
            return "";
        } else if (TextUtils.isEmpty(city)) {
            LogC.i("LifeUtils", "getCompleteCityName district is empty", false);
            return district;
        } else if (TextUtils.isEmpty(district)) {
            LogC.i("LifeUtils", "getCompleteCityName city is empty", false);
            return city;
        } else {
            LogC.i("LifeUtils", "getCompleteCityName city and district is not empty", false);
            return city + ", " + district;
        }
    }

    /**
     * Returns the text before the first ", ", so "A, B" gives "A". Text without that separator,
     * and null or empty input, come back unchanged.
     */
    public static String getAreaName(String slogan) {
        if (TextUtils.isEmpty(slogan)) {
            LogC.i("LifeUtils", "getAreaName localizedName is empty", false);
            return slogan;
        } else if (slogan.contains(", ")) {
            String[] splits = slogan.split(", ");
            if (splits.length > 0) {
                slogan = splits[0];
            }
            LogC.i("LifeUtils", "getAreaName contains", false);
            return slogan;
        } else {
            LogC.i("LifeUtils", "getAreaName not contains", false);
            return slogan;
        }
    }

    /**
     * Returns the second ", "-separated part: "A, B" gives "B", and "A, B, C" also gives "B".
     * Applied to the output of getCompleteCityName("A", "B"), it returns "B". Text without the
     * separator comes back unchanged.
     */
    public static String getCityName(String slogan) {
        if (TextUtils.isEmpty(slogan)) {
            LogC.i("LifeUtils", "getCityName localizedName is empty", false);
            return slogan;
        } else if (slogan.contains(", ")) {
            String[] splits = slogan.split(", ");
            if (splits.length > 1) {
                slogan = splits[1];
            }
            LogC.i("LifeUtils", "getCityName contains", false);
            return slogan;
        } else {
            LogC.i("LifeUtils", "getCityName not contains", false);
            return slogan;
        }
    }

    /**
     * Prefers the decrypted city saved under "locationCity"; when that is empty, it returns the
     * localized default-city string resource instead.
     */
    public static String getLocationCityName(Context context) {
        String mLocationCityName = "";
        if (context == null) {
            LogC.e("LifeUtils", "getLocationCityName context is null", false);
            return mLocationCityName;
        }
        mLocationCityName = getLifeWeatherInfoBySp(context, "locationCity");
        if (!TextUtils.isEmpty(mLocationCityName)) {
            return mLocationCityName;
        }
        mLocationCityName = context.getResources().getString(R.string.hw_life_city_default_city);
        LogC.i("LifeUtils", "getLocationCityName default locationCity", false);
        return mLocationCityName;
    }

    /**
     * Parses a latitude string. Empty input returns the fixed default 39.92, and non-numeric text
     * makes Double.parseDouble throw NumberFormatException to the caller.
     */
    public static double getCityLatitude(String latitude) {
        double locationLatitude = 39.92d;
        if (TextUtils.isEmpty(latitude)) {
            LogC.i("LifeUtils", "getCityLatitude locationLatitude is empty", false);
            return locationLatitude;
        }
        locationLatitude = Double.parseDouble(latitude);
        LogC.i("LifeUtils", "getCityLatitude locationLatitude", false);
        return locationLatitude;
    }

    /**
     * Parses a longitude string. Empty input returns the fixed default 116.46, and non-numeric
     * text makes Double.parseDouble throw NumberFormatException to the caller.
     */
    public static double getCityLongitude(String longitude) {
        double locationLongitude = 116.46d;
        if (TextUtils.isEmpty(longitude)) {
            LogC.i("LifeUtils", "getCityLongitude locationLongitude is empty", false);
            return locationLongitude;
        }
        locationLongitude = Double.parseDouble(longitude);
        LogC.i("LifeUtils", "getCityLongitude locationLongitude", false);
        return locationLongitude;
    }

    /**
     * Keeps the first occurrence of each string, in order: {"a","b","a","c"} gives {"a","b","c"}.
     * The array needs at least one element because arr[0] is read unconditionally, and elements
     * after the first must not be null because equals is called on them.
     */
    public static String[] removeDuplicates(String[] arr) {
        List<String> newArr = new ArrayList<>();
        newArr.add(arr[0]);
        for (int i = 1; i < arr.length; i++) {
            if (!(arr[i].equals(newArr.get(newArr.size() - 1)) || newArr.contains(arr[i]))) {
                newArr.add(arr[i]);
            }
        }
        // The copy loop fills returnArr in list order; its bounds checks always hold, because the
        // array is sized from the same list and the index grows by one per element.
        String[] returnArr = new String[newArr.size()];
        int i2 = 0;
        for (String str : newArr) {
            int i3 = i2;
            if (i2 >= 0) {
                if (i2 < returnArr.length) {
                    returnArr[i2] = str;
                    i3 = i2 + 1;
                }
            }
            i2 = i3;
        }
        return returnArr;
    }

    /**
     * Produces seventeen digits running from year down to milliseconds, in the default time zone,
     * so equal-length values sort in time order as strings.
     */
    public static String getTime() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
    }

    /**
     * A null or empty value leaves the view's current text untouched instead of clearing it.
     */
    public static void setTvValue(TextView textView, String value) {
        if (textView == null) {
            LogC.e("LifeUtils", "setTvValue view is null", false);
        } else if (TextUtils.isEmpty(value)) {
            LogC.e("LifeUtils", "setTvValue value is empty", false);
        } else {
            textView.setText(value);
        }
    }

    /**
     * Marks each card 1 ("use") when a pass of its pass type is stored, else 0 ("add"), as the
     * membership add lists do; cards that may be added again stay 0. True when any mark changed.
     */
    public static boolean refreshPassData(Context context, IPassManagerImpl passManager,
        List<BaseServiceCardBean> cards) {
        if (passManager == null || cards == null) {
            LogC.e("LifeUtils", "refreshPassData passManager or cards is null", false);
            return false;
        }
        boolean changed = false;
        for (BaseServiceCardBean card : cards) {
            if (card == null) {
                continue;
            }
            int addState = 0;
            if (card.getIsRepeatAdd() != 1) {
                List<IPassData> passes = passManager.getPassDataListByPassType(card.getPassTypeIdentifier());
                addState = (passes != null && !passes.isEmpty()) ? 1 : 0;
            }
            // Only a real difference sets changed, so a second call over unchanged pass data
            // returns false.
            if (card.getIsAddByPassType() != addState) {
                card.setIsAddByPassType(addState);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * The life card as the main/subtitle bean that the membership product pages read: every
     * service card field is carried over, and the card image becomes the image URL.
     */
    public static MainSubTitleBean buildMainSubTitleBean(BaseServiceCardBean serviceCard) {
        Gson gson = new Gson();
        // The Gson round trip copies only fields whose serialized names exist in MainSubTitleBean
        // and drops the rest. A null serviceCard serializes to "null", which parses back to null,
        // so the bean must be checked before the image URL is set.
        MainSubTitleBean bean = gson.fromJson(gson.toJson(serviceCard), MainSubTitleBean.class);
        if (bean != null && serviceCard instanceof LifeServiceCardBean) {
            bean.setImageUrl(((LifeServiceCardBean) serviceCard).getCardImgUrl());
        }
        return bean;
    }
}
