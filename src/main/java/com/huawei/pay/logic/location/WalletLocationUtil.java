/*
 * Static helpers for the device's location state and the app's saved location data. The city code,
 * adcode and city are stored encrypted in BasePreferences. The time of the last code save goes to
 * NFCPreferences, and together with the in-memory locationCached flag it lets the background save
 * run once per validity window. The time of the last permission request, also in NFCPreferences,
 * keeps the permission prompt at least 48 hours apart. The class can also start the HMS
 * location-settings resolution from a live activity and, on a positive result, ask
 * WalletHmsLocationManager to refresh the location.
 */
package com.huawei.pay.logic.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.LocationManager;
import android.text.TextUtils;

import com.huawei.hms.common.ResolvableApiException;
import com.huawei.hms.location.LocationSettingsStates;
import com.huawei.nfc.carrera.storage.sp.BasePreferences;
import com.huawei.pay.logic.location.constant.WalletLocationConstant;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;

/**
 * 地理位置相关工具类
 */
public class WalletLocationUtil {
    /**
     * Shared tag for every log line here; saveLocationCodeAsync also passes it to the thread pool
     * as the task tag.
     */
    public static final String logTag = WalletLocationUtil.class.getSimpleName();

    // 地理位置相关时间戳
    public static final String timestampKey = "wallet_location_timestamp";

    // 申请国内交通卡服务权限提示间隔48小时
    public static final long permissionTipIntervalMillis = 172800000L;

    // 内存标记定位开关
    public static boolean locationCached = false;

    /**
     * 读取加密SharedPreferences对应key的值
     *
     * @param context Context
     * @param key     String
     * @param def     String
     * @return String
     */
    public static String getEncryptedSp(Context context, String key, String def) {
        // A null context yields the empty string, not def; otherwise the stored text, or def when
        // nothing is stored, is passed through decryptAegisPersistentString.
        if (context != null) {
            return new CommonAegisAESManager().decryptAegisPersistentString(
                    BasePreferences.getInstance(context).getString(key, def));
        }
        LogC.infoDetail(logTag, "encryptedGetSp context == null", false);
        return "";
    }

    /**
     * 存储加密SharedPreferences对应key的值
     *
     * @param context Context
     * @param key     String
     * @param value   String
     */
    public static void putEncryptedSp(Context context, String key, String value) {
        // With a null context nothing is written and nothing is logged; the value is encrypted
        // before storing, so it must be read back through getEncryptedSp.
        if (context != null) {
            String encryptString = new CommonAegisAESManager().encryptAegisPersistentString(value);
            BasePreferences pref = BasePreferences.getInstance(context);
            pref.putString2(key, encryptString);
        }
    }

    /**
     * 获取地理位置城市名，district+city
     *
     * @param district String 区县，district
     * @param city String 城市
     * @return String
     */
    public static String getCompleteCityName(String district, String city) {
        // Joins district before city with ", ", e.g. district "A" and city "B" give "A, B"; when
        // only one is non-empty that one is returned alone, and null counts as empty.
        if (TextUtils.isEmpty(city) && TextUtils.isEmpty(district)) {
            LogC.warn(logTag, "getCompleteCityName city and district is empty", false);
            return "";
        } else if (TextUtils.isEmpty(district)) {
            LogC.infoDetail(logTag, "getCompleteCityName district is empty", false);
            return city;
        } else if (TextUtils.isEmpty(city)) {
            LogC.infoDetail(logTag, "getCompleteCityName city is empty", false);
            return district;
        } else {
            LogC.infoDetail(logTag, "getCompleteCityName city and district is not empty", false);
            StringBuilder city2 = new StringBuilder();
            return city2.append(district).append(", ").append(city).toString();
        }
    }

    /**
     * 获取本地存储的城市code，adcode
     *
     * @param context Context
     * @return String
     */
    public static String getLocationAdcode(Context context) {
        // This getter and the two below read encrypted values written by saveLocationCodes and
        // saveLocationCity, and return "" when nothing was stored or the context is null.
        String adcode = getEncryptedSp(context, WalletLocationConstant.AD_CODE_KEY,
                WalletLocationConstant.EMPTY_STRING);
        return adcode;
    }

    /**
     * 获取本地存储的城市code，citycode
     *
     * @param context Context
     * @return String
     */
    public static String getLocationCitycode(Context context) {
        String cityCode = getEncryptedSp(context, WalletLocationConstant.CITY_CODE_KEY,
                WalletLocationConstant.EMPTY_STRING);
        return cityCode;
    }

    /**
     * 获取本地存储的城市名，city
     *
     * @param context Context
     * @return str
     */
    public static String getLocationCity(Context context) {
        String city = getEncryptedSp(context, WalletLocationConstant.CITY_KEY,
                WalletLocationConstant.EMPTY_STRING);
        return city;
    }

    /**
     * 获取申请定位权限时间
     *
     * @param context Context
     * @return long
     */
    public static long getPermissionRequestTime(Context context) {
        NFCPreferences preferences = NFCPreferences.getInstance(context);
        // Uses the same literal key as savePermissionRequestTime; 0 means no request was recorded,
        // which isPermissionTipAvailable treats as long ago.
        return preferences.getLong("key_request_location_permission_time_by_transportation", 0);
    }

    /**
     * 将String类型的地理纬度，latitude，转为Double类型
     *
     * @param latitude String 地理纬度
     * @return Double
     */
    public static double parseLatitude(String latitude) {
        // Null or empty text gives 0.0, while text that fails to parse gives DEFAULT_LATITUDE, so
        // the two failure cases return different values.
        double latitudeNum = 0.0D;
        if (!TextUtils.isEmpty(latitude)) {
            try {
                latitudeNum = Double.parseDouble(latitude);
                LogC.infoDetail(logTag, "getStringLatitudeToDouble locationLongitude", false);
            } catch (NumberFormatException e) {
                LogC.error(logTag, "NumberFormatException");
                latitudeNum = WalletLocationConstant.DEFAULT_LATITUDE;
            }
        } else {
            LogC.infoDetail(logTag, "getStringLatitudeToDouble locationLongitude is empty", false);
        }
        return latitudeNum;
    }

    /**
     * 将String类型的地理经度，longitude，转为Double类型
     *
     * @param longitude String 地理经度
     * @return Double
     */
    public static double parseLongitude(String longitude) {
        // Mirrors parseLatitude: 0.0 for null or empty text, DEFAULT_LONGITUDE when parsing fails.
        double longitudeNum = 0.0D;
        if (!TextUtils.isEmpty(longitude)) {
            try {
                longitudeNum = Double.parseDouble(longitude);
                LogC.infoDetail(logTag, "getStringLatitudeToDouble locationLongitude", false);
            } catch (NumberFormatException e) {
                LogC.error(logTag, "NumberFormatException");
                longitudeNum = WalletLocationConstant.DEFAULT_LONGITUDE;
            }
        } else {
            LogC.infoDetail(logTag, "getStringLatitudeToDouble locationLongitude is empty", false);
        }
        return longitudeNum;
    }

    /**
     * 获取手机定位模式
     *
     * @return String
     */
    public static String getLocationMode() {
        // GPS is checked first. On devices where RomVersionUtil.isNewHonorApi() is true,
        // isGpsEnabled can report true from the network provider alone, so those devices get
        // GPS_MODE with only network location on.
        if (isGpsEnabled()) {
            return WalletLocationConstant.LocationMode.GPS_MODE;
        } else if (isNetworkEnabled()) {
            return WalletLocationConstant.LocationMode.WIFI_MODE;
        } else {
            return WalletLocationConstant.LocationMode.OTHER_MODE;
        }
    }

    /**
     * 判断GPS位置服务是否开启
     *
     * @return boolean
     */
    public static boolean isGpsEnabled() {
        // Uses the application context from BaseCommonContext, so no caller context is needed; a
        // missing LocationManager counts as disabled.
        LocationManager locationManager =
                (LocationManager) BaseCommonContext.getInstance().getContext()
                        .getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            boolean gpsStatue = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // When RomVersionUtil.isNewHonorApi() is true, an enabled network provider is enough
            // for this method to return true.
            if (!gpsStatue && RomVersionUtil.isNewHonorApi()) {
                // 荣耀手机gps关闭，只开网络定位也可以正常使用
                gpsStatue = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                LogC.infoDetail(logTag, "Honor NETWORK_PROVIDER statue is open : " + gpsStatue, false);
            }
            LogC.infoDetail(logTag, "GPS_PROVIDER statue is open : " + gpsStatue, false);
            return gpsStatue;
        }
        return false;
    }

    /**
     * 判断时间戳是否有效
     *
     * @param context Context
     * @param locationTimestamp long
     * @return boolean
     */
    public static boolean isLocationTimestampValid(Context context, long locationTimestamp) {
        long lastTimeStamp = NFCPreferences.getInstance(context).getLong(timestampKey, 0);
        // locationTimestamp acts as a maximum age, not a point in time: valid when now minus the
        // last save time is at most this value. E.g. saved at 1,000,000, now 1,200,000, maximum
        // age 300,000: 200,000 ≤ 300,000, so valid. With no save, the stored 0 makes the age the
        // whole epoch time, so the cache is invalid.
        boolean valid = locationTimestamp >= (System.currentTimeMillis() - lastTimeStamp);
        if (!valid) {
            // Clearing the flag lets the next saveLocationCodeAsync call write fresh codes.
            locationCached = false;
        }
        return valid;
    }

    /**
     * 地理位置服务查询
     *
     * @param context Context
     * @return boolean
     */
    public static boolean isLocationEnabled(Context context) {
        LogC.infoDetail(logTag, "isLocationEnabled start", false);
        if (context == null) {
            LogC.warn(logTag, "isLocationEnabled context is null", false);
            return false;
        }
        // Reads the system "location_mode" setting; any non-zero value counts as on, and 0, which
        // is also the default when unread, counts as off.
        return CommonUtil.getSettingsInt(context, "location_mode", 0) != 0;
    }

    /**
     * Same check, using the application context from BaseCommonContext.
     */
    public static boolean isLocationEnabled() {
        return isLocationEnabled(BaseCommonContext.getInstance().getContext());
    }

    /**
     * Alias of isLocationEnabled(), which checks the system location mode, unlike isGpsEnabled and
     * isNetworkEnabled, which ask LocationManager per provider.
     */
    public static boolean isLocationServiceEnabled() {
        return isLocationEnabled();
    }

    /**
     * 判断网络位置服务是否开启
     *
     * @return boolean 网络位置信息是否开启
     */
    public static boolean isNetworkEnabled() {
        LocationManager locationManager =
                (LocationManager) BaseCommonContext.getInstance().getContext()
                        .getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        boolean networkStatue = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        LogC.infoDetail(logTag, "NETWORK_PROVIDER statue is open : " + networkStatue, false);
        return networkStatue;
    }

    /**
     * 判断是否可以启动hms定位权限申请提示框
     *
     * @param context Context
     * @return boolean
     */
    public static boolean isPermissionTipAvailable(Context context) {
        long lastTimeStamp = getPermissionRequestTime(context);
        long currentTimeStamp = System.currentTimeMillis();
        // With the absolute gap, a stored time in the future must also be 48 hours away. E.g. a
        // request 10 hours ago gives 36,000,000 < 172,800,000, so false; with no request ever, the
        // stored 0 makes the gap huge, so true.
        long diff = Math.abs(currentTimeStamp - lastTimeStamp);
        boolean result = (diff >= permissionTipIntervalMillis);
        LogC.info(logTag, "isPermissionTipAvailable = " + result);
        return diff >= permissionTipIntervalMillis;
    }

    /**
     * 本项目存储定位获取到的城市命名和citycode
     *
     * @param context Context
     * @param locationCityCode String
     * @param adcode String
     */
    public static void saveLocationCodes(Context context,
                                         String locationCityCode,
                                         String adcode) {

        // The flag is set before the writes so that saveLocationCodeAsync stops scheduling further
        // saves; the timestamp written next starts the window that isLocationTimestampValid
        // checks.
        locationCached = true;
        NFCPreferences preferences = NFCPreferences.getInstance(context);
        preferences.putLong(timestampKey,System.currentTimeMillis());
        // The city code is written on every call, while an empty adcode leaves any earlier stored
        // adcode in place.
        putEncryptedSp(context, WalletLocationConstant.CITY_CODE_KEY, locationCityCode);
        if (!TextUtils.isEmpty(adcode)) {
            putEncryptedSp(context, WalletLocationConstant.AD_CODE_KEY, adcode);
        }
    }

    /**
     * 缓存角标city到本地
     *
     * @param context Context
     * @param city String
     */
    public static void saveLocationCity(Context context, String city) {
        // Writes only the city; the timestamp and locationCached are left unchanged.
        putEncryptedSp(context, WalletLocationConstant.CITY_KEY, city);
    }

    /**
     * 本项目存储定位获取到的城市命名
     *
     * @param context Context
     * @param locationCityCode String
     */
    public static void saveLocationCode(Context context, String locationCityCode) {
        // Passes an empty adcode, so only the city code and the timestamp change and the stored
        // adcode is kept.
        saveLocationCodeAsync(context, locationCityCode, WalletLocationConstant.EMPTY_STRING);
    }

    /**
     * 本项目存储定位获取到的城市命名
     *
     * @param context Context
     * @param locationCityCode String
     * @param adcode String
     */
    public static void saveLocationCodeAsync(Context context,
                                             String locationCityCode,
                                             String adcode) {

        // Schedules the save only while locationCached is false, so after one save later calls do
        // nothing until isLocationTimestampValid finds it expired. The write runs later on a pool
        // thread, not before this method returns.
        if (!locationCached) {
            ThreadPoolFactory.executeByType(10010, logTag,
                    "saveLocationCodeToSp", () -> {
                        WalletLocationUtil.saveLocationCodes(context,
                                locationCityCode, adcode);
                    });
        }
    }

    /**
     * 存储申请定位权限时间戳
     *
     * @param context Context
     */
    public static void savePermissionRequestTime(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        NFCPreferences preferences = NFCPreferences.getInstance(context);
        // Must use the same key that getPermissionRequestTime reads.
        preferences.putLong("key_request_location_permission_time_by_transportation", currentTimeMillis);
    }

    /**
     * Adcode 6位截断
     *
     * @param adcode String
     * @return String
     */
    public static String truncateToAdcode(String adcode) {
        // Keeps the first ADCODE_LENGTH characters, e.g. "123456789" gives "123456"; null, empty
        // or shorter input gives "".
        if (StringUtil.isEmpty(adcode) || adcode.length() < WalletLocationConstant.ADCODE_LENGTH) {
            return WalletLocationConstant.EMPTY_STRING;
        }
        return adcode.substring(0, WalletLocationConstant.ADCODE_LENGTH);
    }

    /**
     * 引导开启hms定位
     *
     * @param context Context
     * @param response ResolvableApiException
     * @return boolean
     */
    public static boolean startHmsSettingResolution(Context context,
                                                    ResolvableApiException response) {
        // The resolution needs a live Activity to start from; any other context, or a finishing or
        // destroyed activity, returns false without starting anything.
        if (!(context instanceof Activity)) {
            // 异常情况
            return false;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            // 异常情况
            return false;
        }
        LogC.info(logTag, "checkAndStartHmsSetting activity:"
                + activity.getLocalClassName());
        try {
            // On true, the resolution screen has been started and its outcome comes back to the
            // activity under HMS_SETTING_REQUEST_CODE, for handleHmsSettingResult; a
            // SendIntentException gives false.
            response.startResolutionForResult(activity, WalletLocationConstant.HMS_SETTING_REQUEST_CODE);
            return true;
        } catch (IntentSender.SendIntentException e) {
            LogC.error(logTag, "SendIntentException");
        }
        return false;
    }

    /**
     * 处理引导开启hms定位后的结果逻辑
     *
     * @param context Context
     * @param cityCode String
     * @param resultCode int
     * @param data intent
     */
    public static void handleHmsSettingResult(Context context,
                                              String cityCode,
                                              int resultCode,
                                              Intent data) {
        // A null intent ends handling before the result code is checked, so even RESULT_OK without
        // data does not refresh the location.
        if (data == null) {
            LogC.error(logTag, "dealHmsCoreSettingResult data is null");
            return;
        }

        switch (resultCode) {
            case Activity.RESULT_OK:
                // The settings state is only logged; the refresh runs on RESULT_OK whatever
                // isHMSLocationUsable reports.
                LocationSettingsStates locationSettingsStates = LocationSettingsStates.fromIntent(data);
                LogC.info(logTag, "isHMSLocationUsable = " + locationSettingsStates.isHMSLocationUsable());
                WalletHmsLocationManager.getInstance().refreshLocation(context, cityCode, true);
                break;
            case Activity.RESULT_CANCELED:
                LogC.error(logTag, "dealHmsCoreSettingResult canceled.");
                break;
            default:
                LogC.error(logTag, "dealHmsCoreSettingResult default.");
                break;
        }
    }

    /** The saved location (and its city) is no older than validMillis. */
    public static boolean isLocationValid(Context context, long validMillis) {
        // Delegates to isLocationTimestampValid, so an expired result also clears locationCached.
        return isLocationTimestampValid(context, validMillis);
    }

    /**
     * Same check as isLocationValid, under another name.
     */
    public static boolean isCityCacheValid(Context context, long validMillis) {
        return isLocationTimestampValid(context, validMillis);
    }

    /** The location permission may be asked for again (the tip interval has passed). */
    public static boolean canRequestLocation(Context context) {
        // Delegates to isPermissionTipAvailable, so it is false within 48 hours of the last stored
        // request time.
        return isPermissionTipAvailable(context);
    }

    /**
     * Same result as canRequestLocation.
     */
    public static boolean canRequestLocationPermission(Context context) {
        return isPermissionTipAvailable(context);
    }

    /** A permission request ended: its time starts the interval before the next one. */
    public static void onPermissionRequestFinished(Context context) {
        savePermissionRequestTime(context);
    }

    /**
     * Stores the current time exactly as onPermissionRequestFinished does, so a denial also waits
     * out the full interval.
     */
    public static void onPermissionDenied(Context context) {
        savePermissionRequestTime(context);
    }
}
