/*
 * Helpers for the access card community and city flows: they tidy and join area names, pick the
 * user's search city from a live location fix or a cached value, and page popular community names
 * in groups of GROUP_SIZE. A popular-community string chosen by getCurrentCityCommunity is split
 * on bars by parsePopularCommunity. countCommunityGroups counts its groups and getGroupItems
 * slices one page, a chain that getRefreshPopularCommunityList runs. Search history is a
 * Gson-serialized Address list kept under one NFCPreferences key: saveHistoryAccessCard reads it,
 * updateHistoryRecord puts the new record first and caps the list, and the result is written back.
 * Other members parse community JSON, read and write preferences, and tag cell info with an event
 * type.
 */
package com.huawei.wallet.accesscard.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.pay.logic.agreement.FetchCountryCodeHelp;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.ui.entity.CommunityAccessBean;
import com.huawei.wallet.accesscard.ui.entity.CommunityWishBean;
import com.huawei.wallet.card.Address;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Intelligent Access Card city utils
 */
public class AccessCardCityUtil {

    /**
     * Number of communities shown per group.
     */
    public static final int GROUP_SIZE = 5;

    public static final String LOG_TAG = "AccessCardCityUtil";

    /**
     * Removes the district and city suffixes from an area name.
     *
     * @param localizedName the localized area name
     * @param activity activity
     * @param isCommon whether the district suffix is removed too
     * @return the formatted area name
     */
    public static String formatAreaName(String localizedName, Activity activity, boolean isCommon) {
        LogC.info(LOG_TAG, "getAreaName begin");
        // An empty name is returned as given, so a null name comes back as null.
        if (StringUtil.isEmpty(localizedName, true)) {
            LogC.i(LOG_TAG, "getAreaName localizedName is empty", false);
            return localizedName;
        }
        // Each replace drops every occurrence of the character, not only a trailing one. 区 is
        // removed only when isCommon is true, while 市 is removed whenever present, so with
        // isCommon false "X区" stays as is and "Y市" becomes "Y".
        if (localizedName.contains("区") && isCommon) {
            localizedName = localizedName.replace("区", "");
            LogC.i(LOG_TAG, "getAreaName contains 区", false);
        }
        if (localizedName.contains("市")) {
            localizedName = localizedName.replace("市", "");
            LogC.i(LOG_TAG, "getAreaName contains 市", false);
        }
        return localizedName;
    }

    /**
     * Parses the community wish bean.
     * 解析对应的JSON结构
     * @param cellInfoJson  the cell info json
     * @return the community wish bean
     */
    public static CommunityWishBean parseCommunityWishBean(JSONObject cellInfoJson) {
        CommunityWishBean communityWishBean = null;
        // A null input or a missing communityInfo object yields null rather than an empty bean.
        if (cellInfoJson == null) {
            LogC.errorNoPrivacy(LOG_TAG, "getCommunityAccessCardData: cellInfoJson is null", false);
            return null;
        }
        try {
            JSONObject addressDataJson = cellInfoJson.optJSONObject("communityInfo");
            if (addressDataJson == null) {
                LogC.errorNoPrivacy(LOG_TAG, "getCommunityAccessCardData: addressDataJson is null", false);
                return null;
            }
            // Address fields come from the nested communityInfo object, but the support flag and
            // service type are read from the outer cellInfoJson.
            communityWishBean = new CommunityWishBean();
            communityWishBean.setProvinceName(JSONHelper.optString(addressDataJson, "provinceName"));
            communityWishBean.setCityName(JSONHelper.optString(addressDataJson, "cityName"));
            communityWishBean.setAdName(JSONHelper.optString(addressDataJson, "adName"));
            communityWishBean.setLocation(JSONHelper.optString(addressDataJson, "location"));
            communityWishBean.setAddress(JSONHelper.optString(addressDataJson, "address"));
            communityWishBean.setPoiId(JSONHelper.optString(addressDataJson, "poiId"));
            communityWishBean.setCommunityName(JSONHelper.optString(addressDataJson, "name"));
            // The flag is stored as an int: true becomes 1, anything else 0.
            communityWishBean
                .setSupportCommunity(JSONHelper.optBoolean(cellInfoJson, "isSupportCommunity") ? 1 : 0);
            communityWishBean.setServiceType(JSONHelper.optString(cellInfoJson, "serviceType"));
        } catch (JSONException e) {
            LogC.errorNoPrivacy(LOG_TAG, "getCommunityAccessCardData: JSONException", false);
        }
        return communityWishBean;
    }

    /**
     * Gets community groups.推荐小区进行组数分配
     *
     * @param popularCommunityList the popularCommunity list
     * @return the community groups
     */
    public static int countCommunityGroups(ArrayList<String> popularCommunityList) {
        // Ceiling division: 12 names give 12 / 5 = 2 full groups plus 1 for the remainder of 2, so
        // 3. 10 names give exactly 2, and an empty list gives 0. The list must not be null.
        int groups = (popularCommunityList.size() / GROUP_SIZE) + (popularCommunityList.size() % GROUP_SIZE > 0 ? 1 : 0);
        LogC.i(LOG_TAG, "getCommunityGroups groups is  == " + groups, false);
        return groups;
    }

    /**
     * Gets complete city name 获取完整的地址
     *
     * @param district district
     * @param city city
     * @return complete city name
     */
    public static String getCompleteCityName(String district, String city) {
        // An empty city yields "" even when a district is present.
        if (StringUtil.isEmpty(city, true)) {
            LogC.errorNoPrivacy(LOG_TAG, "getCompleteCityName city is empty", false);
            return "";
        }
        if (!StringUtil.isEmpty(district, true)) {
            // The district comes first, joined by a comma and a space, so district "A" and city
            // "B" give "A, B".
            city = district + ", " + city;
        } else {
            // 当一个地方区（district）为空
            LogC.i(LOG_TAG, "getCompleteCityName district is empty", false);
        }
        return city;
    }

    /**
     * Gets current city community.进行热门小区数据的解析
     *
     * @param communityAccessCardList the community access card list
     * @param thisCityName the this city name
     * @return the current city community
     */
    public static ArrayList<String> getCurrentCityCommunity(List<CommunityAccessBean> communityAccessCardList, String thisCityName) {
        LogC.info(LOG_TAG, "getCurrentCityCommunity");
        ArrayList<String> popularSuggestyList = new ArrayList<>();
        // Null or empty input gives a new empty list, never null.
        if (communityAccessCardList == null || communityAccessCardList.size() == 0) {
            LogC.i(LOG_TAG, "getCurrentCityCommunity popularSuggesty is empty", false);
            return popularSuggestyList;
        }
        // Every bean is checked and a later match overwrites an earlier one, so the last bean
        // whose city equals thisCityName wins. thisCityName must be non-null once the list has
        // entries.
        for (CommunityAccessBean bean : communityAccessCardList) {
            if (thisCityName.equals(bean.getPopularCommunityCity())) {
                popularSuggestyList = parsePopularCommunity(bean.getPopularCommunity());
            }
        }
        LogC.i(LOG_TAG, "getCurrentCityCommunity popularSuggestyList size: == " + popularSuggestyList.size(), false);
        return popularSuggestyList;
    }

    /**
     * Gets refresh popular community list.点击刷新小区列表时，分配新的页数
     *
     * @param popularCommunity the popular community
     * @param page the page index
     * @return the refresh popular community list
     */
    public static ArrayList<String> getRefreshPopularCommunityList(ArrayList<String> popularCommunity, int page) {
        LogC.i(LOG_TAG, "getRefreshPopularCommunityList begin :", false);
        // Null or empty input is returned itself, so a null list comes back as null rather than as
        // an empty list.
        if (popularCommunity == null || popularCommunity.size() == 0) {
            LogC.i(LOG_TAG, "getRefreshPopularCommunityList popularCommunity is empty", false);
            return popularCommunity;
        }
        // The group count is recomputed from the list, so getGroupItems knows which page is the
        // last and gives it the leftover names.
        int maxNum = countCommunityGroups(popularCommunity);
        ArrayList<String> arrayList = getGroupItems(page, maxNum, popularCommunity);
        LogC.i(LOG_TAG, "getRefreshPopularCommunityList arrayList size == " + arrayList.size(), false);
        return arrayList;
    }

    /**
     * parseAddressList 将缓存下来的地址列表解析成addressList
     *
     * @param dataFromDb json data
     * @return addressList
     */
    public static ArrayList<Address> parseAddressList(String dataFromDb) {
        ArrayList<Address> addressList = new ArrayList<>();
        // Null input gives an empty list. Any other input is handed to Gson as a JSON array of
        // Address objects.
        if (dataFromDb == null) {
            return addressList;
        }
        try {
            Type type = new TypeToken<ArrayList<Address>>() {
            }.getType();
            addressList = new Gson().fromJson(dataFromDb, type);
        } catch (JsonSyntaxException exception) {
            LogC.errorNoPrivacy(LOG_TAG, "getDataListFromBean JsonSyntaxException", false);
            addressList.clear();
        }
        return addressList;
    }

    /**
     * Gets group items. 根据每组获取内容
     *
     * @param type the group index
     * @param maxNum 组数
     * @param listGroup the list group
     * @return the group items
     */
    public static ArrayList<String> getGroupItems(int type, int maxNum, ArrayList<String> listGroup) {
        LogC.i(LOG_TAG, "getGroupItems maxNum == " + maxNum + " typeNum == " + type, false);
        ArrayList<String> groupItems = new ArrayList<>();
        // Pages before the last end at (type + 1) * GROUP_SIZE, while the last page and any index
        // past it run to the end of the list. With 12 names and maxNum 3, page 0 gives indices 0
        // to 4, page 1 gives 5 to 9 and page 2 gives 10 to 11. Page 3 starts at 15, past the size,
        // so it adds nothing. maxNum must match the list, as countCommunityGroups computes it, or
        // get() can run past the end.
        int lastPosition = (type < maxNum - 1) ? (type + 1) * GROUP_SIZE : listGroup.size();
        for (int i = type * GROUP_SIZE; i < lastPosition; i++) {
            groupItems.add(listGroup.get(i));
        }
        return groupItems;
    }

    /**
     * getStringFromSp 从sp中获取内容
     *
     * @param context context
     * @param path path of sp
     * @return stringFromSp
     */
    public static String getStringFromSp(Context context, String path) {
        // Reads the shared NFCPreferences store that saveStringToSp writes; a missing key yields
        // "".
        NFCPreferences nfcPreferences = NFCPreferences.getInstance(context);
        return nfcPreferences.getString(path, "");
    }

    /**
     * Gets info by sp 从sharedPreferences获取地址
     *
     * @param context the context
     * @param key the key
     * @return the info by sp
     */
    public static String getInfoBySp(Context context, String key) {
        LogC.info(LOG_TAG, "getInfoBySp");
        if (context != null) {
            // The value comes from the private life_weather preferences file and is stored
            // encrypted, so it is decrypted before it is returned. A missing key hands "" to the
            // decryptor.
            SharedPreferences sharedPreferences = context.getSharedPreferences("life_weather", Context.MODE_PRIVATE);
            String locationCity = sharedPreferences.getString(key, "");
            String decryptLocation = CommonAegisAESManager.getInstance().decryptAegisPersistentString(locationCity);
            return decryptLocation;
        } else {
            LogC.error(LOG_TAG, "getInfoBySp");
            return "";
        }
    }

    /**
     * Parse popular community array list.
     *
     * @param data the data
     * @return the array list
     */
    public static ArrayList<String> parsePopularCommunity(String data) {
        ArrayList<String> arrayList = new ArrayList<>();
        // TextUtils.isEmpty treats null and "" alike, and both give an empty list.
        if (TextUtils.isEmpty(data)) {
            LogC.i(LOG_TAG, "getPopularCommunity popularCommunity is empty", false);
            return arrayList;
        }
        // String.split drops trailing empty pieces, so "A|B|" gives [A, B] while "A||B" keeps an
        // empty middle entry. A string with no bar becomes a one-element list.
        if (data.contains("|")) {
            String[] result;
            result = data.split("\\|");
            for (String str : result) {
                arrayList.add(str);
            }
            LogC.i(LOG_TAG, "getPopularCommunity contains", false);
        } else {
            arrayList.add(data);
            LogC.i(LOG_TAG, "getPopularCommunity not contains", false);
        }
        LogC.i(LOG_TAG, "getPopularCommunity arrayList size == " + arrayList.size(), false);
        return arrayList;
    }

    /**
     * Gets search city.获取用户的位置信息
     *
     * @param activity the activity
     * @return the search city
     */
    public static String getSearchCity(Activity activity) {
        String cityName;
        // The live location is used only when both the fine and the coarse location permissions
        // are granted and the system location mode is on. Otherwise the cached city is used.
        if (PermissionsUtil.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
            && PermissionsUtil.hasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) && isLocationEnabled(
            activity)) {
            WalletHmsLocationManager locationManager = WalletHmsLocationManager.getInstance();
            // An empty district is passed, so the result is the location manager's city as it is,
            // or "" when that city is empty.
            cityName
                = getCompleteCityName("", locationManager.getCity());

            // Each live lookup also passes the latitude and longitude, with the open-access scene
            // and purpose string ids, to AccessCardUtils.reportPersonalLocation.
            AccessCardUtils.reportPersonalLocation(activity,
                locationManager.getLatitude(),
                locationManager.getLongitude(),
                R.string.personal_info_collect_scene_open_access,
                R.string.personal_info_collect_purpose_open_access);
            LogC.i(LOG_TAG, "getSearchCity get location", false);
        } else {
            // Fallback: the decrypted locationCity value from the life_weather file, or the
            // default-city string resource when that value is empty.
            String locationCity = AccessCardCityUtil.getInfoBySp(activity, "locationCity");
            if (StringUtil.isEmpty(locationCity, true)) {
                cityName = activity.getResources().getString(ResourceUtil.getStringId(activity, "hw_life_city_default_city"));
                LogC.i(LOG_TAG, "getSearchCity default", false);
            } else {
                cityName = locationCity;
                LogC.i(LOG_TAG, "getSearchCity locationCity", false);
            }
        }
        return cityName;
    }

    /**
     * Is location enabled boolean.检测GPS是否开启
     *
     * @param context the context
     * @return the boolean
     */
    public static boolean isLocationEnabled(Context context) {
        LogC.i(LOG_TAG, "isLocationEnabled start", false);
        // A null context or content resolver counts as location off.
        if (context == null || context.getContentResolver() == null) {
            LogC.errorNoPrivacy(LOG_TAG, "isLocationEnabled context is null", false);
            return false;
        }
        try {
            // 获取当前定位模式的值
            int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            // Any mode other than LOCATION_MODE_OFF counts as enabled, whatever its accuracy
            // level.
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } catch (Settings.SettingNotFoundException e) {
            // a missing setting counts as location disabled
        }
        return false;
    }

    /**
     * Is china region boolean.
     *
     * @param context the context
     * @return the boolean
     */
    public static boolean isChinaRegion(Context context) {
        // When signed out, the country code from FetchCountryCodeHelp is compared with "CN". When
        // signed in, AccountComonUtil.isChina2 decides.
        boolean isLogin = AccountManager.getInstance().isAccountLogin(context);
        if (!isLogin) {
            return "CN".equals(FetchCountryCodeHelp.getCountryCodeFromGrs());
        } else {
            boolean isNearCN = AccountComonUtil.isChina2();
            LogC.i(LOG_TAG, "AccountComonUtil isChina" + isNearCN, false);
            return isNearCN;
        }
    }

    /**
     * getResourceUri
     *
     * @param context the context
     * @param id the id
     * @return the resource uri
     */
    public static String getResourceUri(Context context, int id) {
        Resources resources = context.getResources();
        StringBuilder builder = new StringBuilder();
        builder.append(resources.getResourcePackageName(id))
            .append('/')
            .append(resources.getResourceTypeName(id))
            .append('/')
            .append(resources.getResourceEntryName(id));
        return Uri.parse("android.resource://" + builder)
            .toString();
    }

    /**
     * Save data to shared preference 将json数据写入持久化储存
     *
     * @param context Context
     * @param path path of sp
     * @param storeInfoString storeInfoString
     */
    public static void saveStringToSp(Context context, String path, String storeInfoString) {
        // Writes into the same NFCPreferences store that getStringFromSp reads.
        NFCPreferences nfcPreferences = NFCPreferences.getInstance(context);
        nfcPreferences.putString(path, storeInfoString);
    }

    /**
     * saveHistoryAccessCard
     * 保存historyData到 sp中
     *
     * @param context context
     * @param newRecord new record
     * @param isClear whether all history is deleted
     */
    public static void saveHistoryAccessCard(Context context, Address newRecord, boolean isClear) {
        LogC.i(LOG_TAG, "saveHistoryAccessCard begin isDeleteAllHistory: == " + isClear, false);
        // Clearing writes "" under the key instead of removing it, and updateHistoryRecord treats
        // an empty string as no history.
        if (isClear) {
            saveStringToSp(context, "access_search_history", "");
        } else {
            String path = "access_search_history";
            String historyRecord = getStringFromSp(context, path);
            String recordSaveString = updateHistoryRecord(historyRecord, newRecord);
            saveStringToSp(context, "access_search_history", recordSaveString);
            LogC.i(LOG_TAG, "saveHistoryAccessCard end", false);
        }
    }

    /**
     * updateHistoryRecord 获取并跟新本地地历史列表
     *
     * @param historyRecord historyRecord
     * @param newRecord newRecord
     * @return historyStr
     */
    public static String updateHistoryRecord(String historyRecord, Address newRecord) {
        LogC.i(LOG_TAG, "updateHistoryRecord begin: ", false);
        // A null record returns the stored string unchanged, so the caller writes back exactly
        // what it read.
        if (newRecord == null) {
            LogC.i(LOG_TAG, "updateHistoryRecord newRecord is empty, abandon it. ", false);
            return historyRecord;
        }
        ArrayList<Address> addressArrayList = new ArrayList<>();
        // Empty history starts the list with just the new record.
        if (StringUtil.isEmpty(historyRecord, true)) {
            addressArrayList.add(newRecord);
            LogC.i(LOG_TAG, "updateHistoryRecord first add: ", false);
        } else {
            ArrayList<Address> historyList = parseAddressList(historyRecord);
            // the new record goes first, followed by at most two older distinct records
            addressArrayList.add(newRecord);
            for (Address address : historyList) {
                // Older records with an empty community name, or with the same name as the new
                // record, are skipped. The others keep their order until three entries are held,
                // so history [A, B, C, D] with new record B becomes [B, A, C].
                if (TextUtils.isEmpty(address.getCommunityName()) || address.getCommunityName()
                    .equals(newRecord.getCommunityName())) {
                    continue;
                } else if (addressArrayList.size() >= 3) {
                    break;
                } else {
                    addressArrayList.add(address);
                }
            }
            LogC.i(LOG_TAG, "updateHistoryRecord length removeItem size is: " + addressArrayList.size(), false);
        }
        // The list is serialized back to a JSON array, the form that parseAddressList reads.
        return new Gson().toJson(addressArrayList);

    }

    /**
     * Save is refresh weather to sp,天气信息刷新状态
     * 保存是否刷新状态
     *
     * @param context the context
     * @param isRefresh the is refresh
     */
    public static void saveIsRefreshWeatherToSp(Context context, boolean isRefresh) {
        LogC.i(LOG_TAG, "saveIsRefreshWeatherToSp isRefresh = " + isRefresh, false);
        if (context != null) {
            // 将编辑好的数据提交保存
            SharedPreferences.Editor editor = context.getSharedPreferences("life_weather", Context.MODE_PRIVATE).edit();
            editor.putBoolean("isRefreshWeather", isRefresh);
            editor.apply();
        } else {
            LogC.errorNoPrivacy(LOG_TAG, "saveIsRefreshWeatherToSp context is null", false);
        }
    }

    /**
     * Sets commonity event type. 为上传参数添加区分字段eventType
     *
     * @param cellInfo cellInfo
     * @return commonityEventType string
     */
    public static String addEventTypeToCellInfo(String cellInfo) {
        LogC.i(LOG_TAG, "setCommonityEventType begin", false);
        // Empty input gives "", and so does input that fails to parse as a JSON object.
        if (StringUtil.isEmpty(cellInfo, true)) {
            LogC.errorNoPrivacy(LOG_TAG, "setCommonityEventType cellInfo == null", false);
            return "";
        }
        try {
            StringBuilder builder = new StringBuilder();
            // The account name is fetched before parsing. Only its last character goes into the
            // tag, or "0" when there is no name, so a name ending in 7 gives eventType
            // "UserClick_7".
            String logonId = NFCAccountManager.getAccountName2();
            JSONObject jsonData = new JSONObject(cellInfo);
            if (TextUtils.isEmpty(logonId)) {
                logonId = "0";
            } else {
                logonId = logonId.substring(logonId.length() - 1);
            }
            builder.append("UserClick_").append(logonId);
            // put overwrites any eventType the input already has; the rest of the object is kept.
            jsonData.put("eventType", builder.toString());
            return jsonData.toString();
        } catch (JSONException exception) {
            LogC.errorNoPrivacy(LOG_TAG, "setCommonityEventType Something wrong when get jsonData", false);
            return "";
        }
    }
}
