/*
 * Keeps a set of intelligent card switching settings as string values inside one JSON object,
 * stored through WalletTaManager's user config, with an in-memory cache for each setting in front
 * of it. Each setting has a value field, a cached flag and its own lock. Its getter fills the
 * cache once through getInfoFromTaSysInfo. Its setter writes through saveInfoToTaSysInfo and
 * updates the cache only when that write succeeds. Every write rewrites the whole JSON object, so
 * saveInfoToTaSysInfo serializes writes with one shared lock, which is always taken after a
 * setting's lock; reloadIntelligentTaInfo clears cache entries so later reads go back to the TA.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.server.payapi.base.nsp.ObjectToJson;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, so the caches are shared by every caller in the process. Nothing here
 * refreshes a cached value on its own: only a setter or reloadIntelligentTaInfo changes it.
 */
public class IntelligentSwitchTaUtil {
    /**
     * Each *_KEY string is used unchanged as a property name inside the stored JSON object by both
     * the read path and the write path. Renaming a key leaves values already stored under the old
     * name unreachable.
     */
    public static final String ACCESS_AND_WHITE_CARD_KEY = "INTELLIGENT_SELECT_CARD_ACCESS_AND_WHITECARD";
    public static final String AID_REFRESH_INTERVAL_KEY = "key_intellgent_aid_refresh_interval";
    public static final String CLOUD_FENCE_SWITCH_KEY = "key_cloud_fence_switch";
    public static final String CLOUD_LOCATION_SWITCH_KEY = "key_cloud_location_switch";
    public static final String CLOUD_SWITCH_KEY = "key_cloud_intellgent_switch";
    /**
     * Event name passed to BaseHianalyticsUtil.reportEvent when a TA read or write fails.
     */
    public static final String EVENT_ID = "IntelligentSwitchCard";
    public static final String FORMATED_AID_LIST_KEY = "intelligent_formated_aid_list";
    public static final String LAST_ACCESS_CARD_KEY = "intelligent_select_card_access";
    public static final String LAST_BANK_CARD_KEY = "intelligent_select_card_bank";
    public static final String LAST_CARD_KEY = "intelligent_select_card_last";
    public static final String LAST_THREE_CARD_KEY = "KEY_INTELLIGENT_SELECT_CARD_THREE";
    public static final String LAST_ACTIVITY_CARD_KEY = "KEY_INTELLIGENT_SELECT_ACTIVITY_CARD_LAST";
    public static final String LOCATION_BASED_SWITCH_KEY = "key_location_based_switch";
    public static final String RF_TIMEOUT_KEY = "key_intellgent_RF_timeout";
    public static final String SWITCH_STATUS_KEY = "intelligent_switch_status";
    public static final String TRAFFIC_CARD_CONTROL_MODE_KEY = "key_traffic_card_control_mode";
    public static final String LOG_TAG = "IntelligentSwitchTaUtil";
    public static final String TRAFFIC_CARD_KEY = "intelligent_select_card_traffic";
    /**
     * One lock per setting guards that setting's value and cached flag together. taSysInfoLock
     * instead guards the read-modify-write of the whole stored object in saveInfoToTaSysInfo.
     */
    public static final Object accessAndWhiteCardLock = new Object();
    public static final Object activityCardLock = new Object();
    public static final Object aidRefreshIntervalLock = new Object();
    public static final Object cloudFenceSwitchLock = new Object();
    public static final Object cloudLocationSwitchLock = new Object();
    public static final Object cloudSwitchLock = new Object();
    public static final Object formatedAidListLock = new Object();
    public static final Object lastAccessCardLock = new Object();
    public static final Object lastBankCardLock = new Object();
    public static final Object lastCardLock = new Object();
    public static final Object threeCardLock = new Object();
    public static final Object locationBasedSwitchLock = new Object();
    public static final Object rfTimeoutLock = new Object();
    public static final Object switchStatusLock = new Object();
    public static final Object taSysInfoLock = new Object();
    public static final Object trafficCardLock = new Object();
    public static final Object trafficModeLock = new Object();
    /**
     * The cached flag is separate from the value because null is a valid cached result. After a
     * missing or failed read the value stays null while the flag is true, so the TA is not asked
     * again.
     */
    public static String aidRefreshInterval = null;
    public static boolean aidRefreshIntervalCached = false;
    public static String cloudFenceSwitch = null;
    public static boolean cloudFenceSwitchCached = false;
    public static String cloudLocationSwitch = null;
    public static boolean cloudLocationSwitchCached = false;
    public static String cloudSwitch = null;
    public static boolean cloudSwitchCached = false;
    public static String formatedAidList = null;
    public static boolean formatedAidListCached = false;
    public static String lastAccessCard = null;
    public static boolean lastAccessCardCached = false;
    public static String lastBankCard = null;
    public static boolean lastBankCardCached = false;
    public static String lastCard = null;
    public static boolean lastCardCached = false;
    public static String lastThreeCard = null;
    public static boolean threeCardCached = false;
    public static String locationBasedSwitch = null;
    public static boolean locationBasedSwitchCached = false;
    public static String rfTimeout = null;
    public static boolean rfTimeoutCached = false;
    public static String switchStatus = null;
    public static boolean switchStatusCached = false;
    public static String trafficMode = null;
    public static boolean trafficModeCached = false;
    /**
     * trafficCardCached and lastTrafficCard have no initializer and start as false and null by
     * Java defaults, the same starting state as the other pairs.
     */
    public static boolean trafficCardCached;

    public static String lastTrafficCard;
    public static boolean accessAndWhiteCardCached = false;
    public static String lastAccessAndWhiteCard = null;
    public static String lastActivityCard = null;
    public static boolean activityCardCached = false;

    /**
     * Parses a JSON object string into an untyped map with Gson. It returns null for null or empty
     * input and for any parse failure; each failure is logged, not rethrown. Gson's untyped map
     * turns JSON numbers into Double and booleans into Boolean, so those values never come back as
     * String.
     */
    public static Map<String, Object> stringToMap(String defaultStr) {
        Map<String, Object> totalConfigs = null;
        try {
            if (!TextUtils.isEmpty(defaultStr)) {
                Map<String, Object> tempMap = new Gson().fromJson(defaultStr, Map.class);
                totalConfigs = tempMap;
                return totalConfigs;
            }
        } catch (JsonSyntaxException e) {
            LogC.error(LOG_TAG, "JsonSyntaxException", false);
            return totalConfigs;
        } catch (NoClassDefFoundError e2) {
            LogC.error(LOG_TAG, "NoClassDefFoundError", false);
            return totalConfigs;
        } catch (Exception e3) {
            LogC.error(LOG_TAG, "Exception", false);
            return totalConfigs;
        }
        return totalConfigs;
    }

    /**
     * Returns the cached value if the flag is set; otherwise it reads the value once from the TA
     * and caches the result, null included. Holding the lock across the TA read keeps two threads
     * from loading the same setting at once.
     */
    public static String getAidRefreshInterval(Context context) {
        synchronized (aidRefreshIntervalLock) {
            if (aidRefreshIntervalCached) {
                String str = aidRefreshInterval;
                return str;
            }
            // A null result is still cached below, so a failed read is not retried until
            // reloadIntelligentTaInfo clears the flag.
            String string = getInfoFromTaSysInfo(context, AID_REFRESH_INTERVAL_KEY);
            aidRefreshInterval = string;
            aidRefreshIntervalCached = true;

            return string;
        }
    }

    /**
     * Lazy cached read of CLOUD_FENCE_SWITCH_KEY. As with every getter here, a null result is
     * cached as well.
     */
    public static String getCloudFenceSwitch(Context context) {
        synchronized (cloudFenceSwitchLock) {
            if (cloudFenceSwitchCached) {
                String str = cloudFenceSwitch;
                return str;
            }
            String string = getInfoFromTaSysInfo(context, CLOUD_FENCE_SWITCH_KEY);
            cloudFenceSwitch = string;
            cloudFenceSwitchCached = true;

            return string;
        }
    }

    /**
     * Lazy cached read of CLOUD_LOCATION_SWITCH_KEY under its own lock, so it never waits on reads
     * of other settings.
     */
    public static String getCloudLocationSwitch(Context context) {
        synchronized (cloudLocationSwitchLock) {
            if (cloudLocationSwitchCached) {
                String str = cloudLocationSwitch;
                return str;
            }
            String string = getInfoFromTaSysInfo(context, CLOUD_LOCATION_SWITCH_KEY);
            cloudLocationSwitch = string;
            cloudLocationSwitchCached = true;

            return string;
        }
    }

    /**
     * Lazy cached read of CLOUD_SWITCH_KEY. A stored "1" comes back as the string "1"; any parsing
     * is left to callers.
     */
    public static String getCloudSwitch(Context context) {
        synchronized (cloudSwitchLock) {
            if (cloudSwitchCached) {
                String str = cloudSwitch;
                return str;
            }
            String string = getInfoFromTaSysInfo(context, CLOUD_SWITCH_KEY);
            cloudSwitch = string;
            cloudSwitchCached = true;

            return string;
        }
    }

    /**
     * Lazy cached read of the string under FORMATED_AID_LIST_KEY. The string is returned as
     * stored, with no splitting here.
     */
    public static String getFormatedAidList(Context context) {
        synchronized (formatedAidListLock) {
            if (formatedAidListCached) {
                String str = formatedAidList;
                return str;
            }
            String string = getInfoFromTaSysInfo(context, FORMATED_AID_LIST_KEY);
            formatedAidList = string;
            formatedAidListCached = true;

            return string;
        }
    }

    /**
     * Fetches the entire stored config string, parses it and returns the entry for key only if
     * that entry is a String; every failure returns null instead of throwing. Example: stored
     * {"key_cloud_intellgent_switch":"1"} gives "1" for CLOUD_SWITCH_KEY, while
     * {"key_cloud_intellgent_switch":1} parses to Double 1.0 and gives null. It takes no lock, so
     * it can run while saveInfoToTaSysInfo is rewriting the config.
     */
    public static String getInfoFromTaSysInfo(Context context, String key) {
        // A key that StringUtil.isEmpty judges empty is rejected and reported before the TA is
        // touched.
        if (StringUtil.isEmpty(key, true)) {
            LogC.error(LOG_TAG, "getInfoFromTaSysInfo, key is empty", false);
            BaseHianalyticsUtil.reportEvent(EVENT_ID, "getInfoFromTaSysInfo, key is empty");
            return null;
        }
        try {
            // The whole config is fetched on every cache miss, because the TA holds all settings
            // as one JSON string.
            String defaultStr = WalletTaManager.getInstance(context).getUserConfigInfo();
            if (defaultStr == null) {
                LogC.error(LOG_TAG, "getInfoFromTaSysInfo defaultStr is null", false);
                BaseHianalyticsUtil.reportEvent(EVENT_ID, "getInfoFromTaSysInfo defaultStr is null");
                return null;
            }
            // Unparseable content gives null here. Unlike a null config string, this case is only
            // logged and not reported.
            Map<String, Object> totalConfigs = stringToMap(defaultStr);
            if (totalConfigs == null) {
                LogC.error(LOG_TAG, "getInfoFromTaSysInfo totalConfigs is null", false);
                return null;
            }
            LogC.error(LOG_TAG, "getInfoFromTaSysInfo totalConfigs map.size:" + totalConfigs.size(), false);
            Object data = totalConfigs.get(key);
            if (data == null) {
                LogC.error(LOG_TAG, "getInfoFromTaSysInfo, no key in sysInfo, key=" + key, false);
                return null;
            } else if (data instanceof String) {
                LogC.info(LOG_TAG, "getInfoFromTaSysInfo, success, key=" + key, false);
                return (String) data;
            } else {
                LogC.error(LOG_TAG, "getInfoFromTaSysInfo, value is not instanceof String, key=" + key, false);
                return null;
            }
        } catch (WalletTaException.WalletTaSystemErrorException e02) {
            LogC.error(LOG_TAG, "getInfoFromTaSysInfo WalletTaSystemErrorException", false);
            BaseHianalyticsUtil.reportEvent(EVENT_ID, "getInfoFromTaSysInfo WalletTaSystemErrorException");
            return null;
        }
    }

    /**
     * Lazy cached read under ACCESS_AND_WHITE_CARD_KEY. That key is upper case, unlike most
     * others, and must match the stored name exactly.
     */
    public static String getLastAccessAndWhiteCard(Context context) {
        synchronized (accessAndWhiteCardLock) {
            if (accessAndWhiteCardCached) {
                String str = lastAccessAndWhiteCard;
                return str;
            }
            String string = getInfoFromTaSysInfo(context, ACCESS_AND_WHITE_CARD_KEY);
            lastAccessAndWhiteCard = string;
            accessAndWhiteCardCached = true;

            return string;
        }
    }

    /**
     * Lazy cached read under LAST_ACCESS_CARD_KEY. It shares lastAccessCardLock with
     * saveLastAccessCardToTaSysInfo, so a read cannot interleave with that save.
     */
    public static String getLastAccessCard(Context context) {
        synchronized (lastAccessCardLock) {
            if (lastAccessCardCached) {
                String str = lastAccessCard;
                return str;
            }
            String string = getInfoFromTaSysInfo(context, LAST_ACCESS_CARD_KEY);
            lastAccessCard = string;
            lastAccessCardCached = true;

            return string;
        }
    }

    /**
     * Lazy cached read under LAST_ACTIVITY_CARD_KEY, guarded by activityCardLock.
     */
    public static String getLastActivityCard(Context context) {
        synchronized (activityCardLock) {
            if (activityCardCached) {
                String str = lastActivityCard;
                return str;
            }
            String string = getInfoFromTaSysInfo(context, LAST_ACTIVITY_CARD_KEY);
            lastActivityCard = string;
            activityCardCached = true;

            return string;
        }
    }

    /**
     * Lazy cached read under LAST_BANK_CARD_KEY into lastBankCard.
     */
    public static String getLastBankCard(Context context) {
        synchronized (lastBankCardLock) {
            if (lastBankCardCached) {
                String str = lastBankCard;
                return str;
            }
            String string = getInfoFromTaSysInfo(context, LAST_BANK_CARD_KEY);
            lastBankCard = string;
            lastBankCardCached = true;

            return string;
        }
    }

    /**
     * Lazy cached read under LAST_CARD_KEY into lastCard.
     */
    public static String getLastCard(Context context) {
        synchronized (lastCardLock) {
            if (lastCardCached) {
                String str = lastCard;
                return str;
            }
            String string = getInfoFromTaSysInfo(context, LAST_CARD_KEY);
            lastCard = string;
            lastCardCached = true;

            return string;
        }
    }

    /**
     * Lazy cached read under LAST_THREE_CARD_KEY. Its flag is threeCardCached and its lock is
     * threeCardLock.
     */
    public static String getLastThreeCard(Context context) {
        synchronized (threeCardLock) {
            if (threeCardCached) {
                String str = lastThreeCard;
                return str;
            }
            String string = getInfoFromTaSysInfo(context, LAST_THREE_CARD_KEY);
            lastThreeCard = string;
            threeCardCached = true;

            return string;
        }
    }

    /**
     * Lazy cached read under TRAFFIC_CARD_KEY into lastTrafficCard.
     */
    public static String getLastTrafficCard(Context context) {
        synchronized (trafficCardLock) {
            if (trafficCardCached) {
                String str = lastTrafficCard;
                return str;
            }
            String string = getInfoFromTaSysInfo(context, TRAFFIC_CARD_KEY);
            lastTrafficCard = string;
            trafficCardCached = true;

            return string;
        }
    }

    /**
     * Lazy cached read under LOCATION_BASED_SWITCH_KEY.
     */
    public static String getLocationBasedSwitch(Context context) {
        synchronized (locationBasedSwitchLock) {
            if (locationBasedSwitchCached) {
                String str = locationBasedSwitch;
                return str;
            }
            String string = getInfoFromTaSysInfo(context, LOCATION_BASED_SWITCH_KEY);
            locationBasedSwitch = string;
            locationBasedSwitchCached = true;

            return string;
        }
    }

    /**
     * Lazy cached read under RF_TIMEOUT_KEY. The value comes back as a string, not a number.
     */
    public static String getRfTimeout(Context context) {
        synchronized (rfTimeoutLock) {
            if (rfTimeoutCached) {
                String str = rfTimeout;
                return str;
            }
            String string = getInfoFromTaSysInfo(context, RF_TIMEOUT_KEY);
            rfTimeout = string;
            rfTimeoutCached = true;

            return string;
        }
    }

    /**
     * Works like the other getters, but on a cache miss it also passes the loaded value, even
     * null, to NFCPreferences under SWITCH_STATUS_KEY. A cache hit skips that copy.
     */
    public static String getSwitchStatus(Context context) {
        synchronized (switchStatusLock) {
            if (switchStatusCached) {
                String str = switchStatus;
                return str;
            }
            String string = getInfoFromTaSysInfo(context, SWITCH_STATUS_KEY);
            switchStatus = string;
            switchStatusCached = true;
            NFCPreferences.getInstance(context).putString(SWITCH_STATUS_KEY, switchStatus);
            return string;
        }
    }

    /**
     * Lazy cached read under TRAFFIC_CARD_CONTROL_MODE_KEY into trafficMode.
     */
    public static String getTrafficMode(Context context) {
        synchronized (trafficModeLock) {
            if (trafficModeCached) {
                String str = trafficMode;
                return str;
            }
            String string = getInfoFromTaSysInfo(context, TRAFFIC_CARD_CONTROL_MODE_KEY);
            trafficMode = string;
            trafficModeCached = true;

            return string;
        }
    }
    /**
     * Writes a new value to the TA and caches it. A null value is refused, and a value equal to
     * the current field is skipped without a TA write. The parameter shadows the static field,
     * hence the class-qualified name for the field. The cache changes only if saveInfoToTaSysInfo
     * returns true, so a failed write leaves the old cached value in place.
     */
    public static void saveAidRefreshIntervalToTaSysInfo(Context context, String aidRefreshInterval) {
        synchronized (aidRefreshIntervalLock) {
            if (aidRefreshInterval == null) {
                LogC.error(LOG_TAG, "saveAidRefreshIntervalToTaSysInfo, aidRefreshInterval is null", false);
                return;
            }
            String str = aidRefreshInterval;
            // When nothing is cached the field is null, so equals is false and the write goes
            // ahead. Example: with "30" cached, saving "30" returns here, while saving "60" goes
            // on to the TA write.
            if (str.equals(IntelligentSwitchTaUtil.aidRefreshInterval)) {
                LogC.info(LOG_TAG, "saveAidRefreshIntervalToTaSysInfo, aidRefreshInterval no change, return aidRefreshIntervalCache, aidRefreshInterval=" + str, false);
                return;
            }
            // This setting's lock stays held while saveInfoToTaSysInfo takes taSysInfoLock. That
            // fixes the lock order for every setter: setting lock first, then taSysInfoLock.
            if (saveInfoToTaSysInfo(context,AID_REFRESH_INTERVAL_KEY, str)) {
                IntelligentSwitchTaUtil.aidRefreshInterval = str;
                aidRefreshIntervalCached = true;
            }
        }
    }

    /**
     * Write-through setter for CLOUD_FENCE_SWITCH_KEY, with the same null, no-change and
     * success-only caching rules as saveAidRefreshIntervalToTaSysInfo.
     */
    public static void saveCloudFenceSwitchToTaSysInfo(Context context, String cloudFenceSwitch) {
        synchronized (cloudFenceSwitchLock) {
            if (cloudFenceSwitch == null) {
                LogC.error(LOG_TAG, "saveCloudLocationSwitchToTaSysInfo, cloudFenceSwitch is null", false);
                return;
            }
            String str = cloudFenceSwitch;
            if (str.equals(IntelligentSwitchTaUtil.cloudFenceSwitch)) {
                LogC.info(LOG_TAG, "saveCloudLocationSwitchToTaSysInfo, cloudFenceSwitch no change, return cloudSwitchCache, cloudFenceSwitch=" + str, false);
                return;
            }
            if (saveInfoToTaSysInfo(context, CLOUD_FENCE_SWITCH_KEY, str)) {
                IntelligentSwitchTaUtil.cloudFenceSwitch = str;
                cloudFenceSwitchCached = true;
            }
        }
    }

    /**
     * Write-through setter for CLOUD_LOCATION_SWITCH_KEY. The parameter shadows the field, so the
     * comparison and the cache update name the class explicitly.
     */
    public static void saveCloudLocationSwitchToTaSysInfo(Context context, String cloudLocationSwitch) {
        synchronized (cloudLocationSwitchLock) {
            if (cloudLocationSwitch == null) {
                LogC.error(LOG_TAG, "saveCloudLocationSwitchToTaSysInfo, cloudLocationSwitch is null", false);
                return;
            }
            String str = cloudLocationSwitch;
            if (str.equals(IntelligentSwitchTaUtil.cloudLocationSwitch)) {
                LogC.info(LOG_TAG, "saveCloudLocationSwitchToTaSysInfo, cloudLocationSwitch no change, return cloudSwitchCache, cloudLocationSwitch=" + str, false);
                return;
            }
            if (saveInfoToTaSysInfo(context, CLOUD_LOCATION_SWITCH_KEY, str)) {
                IntelligentSwitchTaUtil.cloudLocationSwitch = str;
                cloudLocationSwitchCached = true;
            }
        }
    }

    /**
     * Write-through setter for CLOUD_SWITCH_KEY. Example: with "0" cached, saving "1" writes to
     * the TA and caches "1" only if that write returns true.
     */
    public static void saveCloudSwitchToTaSysInfo(Context context, String cloudSwitch) {
        synchronized (cloudSwitchLock) {
            if (cloudSwitch == null) {
                LogC.error(LOG_TAG, "saveCloudSwitchToTaSysInfo, cloudSwitch is null", false);
                return;
            }
            String str = cloudSwitch;
            if (str.equals(IntelligentSwitchTaUtil.cloudSwitch)) {
                LogC.info(LOG_TAG, "saveCloudSwitchToTaSysInfo, cloudSwitch no change, return cloudSwitchCache, cloudSwitch=" + str, false);
                return;
            }
            if (saveInfoToTaSysInfo(context, CLOUD_SWITCH_KEY, str)) {
                IntelligentSwitchTaUtil.cloudSwitch = str;
                cloudSwitchCached = true;
            }
        }
    }

    /**
     * Skips the TA write only when the new list string equals the cached one character for
     * character; the same entries in another order count as a change.
     */
    public static void saveFormatedAidListToTaSysInfo(Context context, String formatedAidStr) {
        synchronized (formatedAidListLock) {
            if (formatedAidStr == null) {
                LogC.error(LOG_TAG, "saveFormatedAidListToTaSysInfo, formatedAidStr is null", false);
                return;
            }
            String str = formatedAidStr;
            if (str.equals(formatedAidList)) {
                LogC.info(LOG_TAG, "saveFormatedAidListToTaSysInfo, formatedAidStr no change, return formatedAidStrCache, formatedAidStr=" + str, false);
                return;
            }
            if (saveInfoToTaSysInfo(context, FORMATED_AID_LIST_KEY, str)) {
                formatedAidList = str;
                formatedAidListCached = true;
            }
        }
    }

    /**
     * Performs a read-modify-write of the whole stored JSON object: it reads the current string,
     * parses it, puts key=value and writes the re-serialized object back. It returns true only
     * after setUserConfigInfo returns normally; every rejected input or caught TA error returns
     * false. Example: stored {"a":"x"} with key "b" and value "y" writes {"a":"x","b":"y"}, and
     * key "a" with value "z" replaces the old entry.
     */
    public static boolean saveInfoToTaSysInfo(Context context, String key, String value) {
        if (StringUtil.isEmpty(key, true)) {
            LogC.error(LOG_TAG, "saveInfoToTaSysInfo, key is empty", false);
            BaseHianalyticsUtil.reportEvent(EVENT_ID, "saveInfoToTaSysInfo, key is empty");
            return false;
        } else if (value == null) {
            String str = "saveInfoToTaSysInfo, value is empty, key=" + key;
            LogC.error(LOG_TAG, str, false);
            BaseHianalyticsUtil.reportEvent(EVENT_ID, str);
            return false;
        } else {
            // Makes the read and the write back one step for every caller of this method, so two
            // saves of different keys cannot each drop the other's entry. Reads through
            // getInfoFromTaSysInfo are not held off by this lock.
            synchronized (taSysInfoLock) {
                String defaultStr = null;
                try {
                    defaultStr = WalletTaManager.getInstance(context).getUserConfigInfo();
                } catch (WalletTaException.WalletTaSystemErrorException e) {
                    // This error code is tolerated and handled as if nothing were stored yet
                    if (e.getCode() != 4294901768L) {
                        // For any other error code nothing is written. With the tolerated code,
                        // defaultStr stays null, so the object written below starts from an empty
                        // map and holds only this key.
                        LogC.error(LOG_TAG, "saveInfoToTaSysInfo WalletTaSystemErrorException when getInfo, key=" + key, false);
                        return false;
                    }
                }
                Map<String, Object> totalConfigs = null;
                try {
                    // A missing or empty config starts a fresh map, so the first save creates the
                    // stored object.
                    if (TextUtils.isEmpty(defaultStr)) {
                        LogC.info(LOG_TAG, "saveInfoToTaSysInfo defaultStr is null", false);
                        totalConfigs = new HashMap();
                    } else {
                        // Stored content that cannot be parsed is left untouched: the method fails
                        // rather than replacing that content with a map holding only this key.
                        totalConfigs = stringToMap(defaultStr);
                        if (totalConfigs == null) {
                            LogC.info(LOG_TAG, "saveInfoToTaSysInfo totalConfigs from stringToMap is null", false);
                            return false;
                        }
                        LogC.info(LOG_TAG, "saveInfoToTaSysInfo totalConfigs map.size:" + totalConfigs.size(), false);
                    }
                    // put replaces any older value under the same key, so the stored object never
                    // holds a key twice.
                    totalConfigs.put(key, value);
                    // A null result from ObjectToJson counts as a failure before anything is
                    // written.
                    String userConfigStr = ObjectToJson.toJson(totalConfigs);
                    if (userConfigStr == null) {
                        LogC.error(LOG_TAG, "saveInfoToTaSysInfo userConfigStr is null", false);
                        BaseHianalyticsUtil.reportEvent(EVENT_ID, "saveInfoToTaSysInfo userConfigStr is null");
                        return false;
                    }
                    // If this write throws WalletTaSystemErrorException, the catch below returns
                    // false and the calling setter leaves its cache unchanged.
                    WalletTaManager.getInstance(context).setUserConfigInfo(userConfigStr);
                    LogC.info(LOG_TAG, "saveInfoToTaSysInfo end and success, key=" + key, false);
                    return true;
                } catch (WalletTaException.WalletTaSystemErrorException e2) {
                    LogC.error(LOG_TAG, "saveInfoToTaSysInfo WalletTaSystemErrorException, key=" + key, false);
                    return false;
                }
            }
        }
    }

    /**
     * Write-through setter for ACCESS_AND_WHITE_CARD_KEY, caching into lastAccessAndWhiteCard only
     * after a successful TA write.
     */
    public static void saveLastAccessAndWhiteCardToTaSysInfo(Context context, String lastAccessAndwhiteCardStr) {
        synchronized (accessAndWhiteCardLock) {
            if (lastAccessAndwhiteCardStr == null) {
                LogC.error(LOG_TAG, "saveLastAccessCardToTaSysInfo, lastAccessCard is null", false);
                return;
            }
            String str = lastAccessAndwhiteCardStr;
            if (str.equals(lastAccessAndWhiteCard)) {
                LogC.info(LOG_TAG, "saveLastAccessAndwhiteCardToTaSysInfo, lastAccessAndwhiteCard no change, return lastAccessAndWhiteCardCache, lastAccessAndwhiteCard=" + str, false);
                return;
            }
            if (saveInfoToTaSysInfo(context, ACCESS_AND_WHITE_CARD_KEY, str)) {
                lastAccessAndWhiteCard = str;
                accessAndWhiteCardCached = true;
            }
        }
    }

    /**
     * Write-through setter for LAST_ACCESS_CARD_KEY with the usual null, no-change and
     * success-only caching rules.
     */
    public static void saveLastAccessCardToTaSysInfo(Context context, String lastAccessCardStr) {
        synchronized (lastAccessCardLock) {
            if (lastAccessCardStr == null) {
                LogC.error(LOG_TAG, "saveLastAccessCardToTaSysInfo, lastAccessCard is null", false);
                return;
            }
            String str = lastAccessCardStr;
            if (str.equals(lastAccessCard)) {
                LogC.info(LOG_TAG, "saveLastAccessCardToTaSysInfo, lastAccessCard no change, return lastAccessCardCache, lastAccessCard=" + str, false);
                return;
            }
            if (saveInfoToTaSysInfo(context, LAST_ACCESS_CARD_KEY, str)) {
                lastAccessCard = str;
                lastAccessCardCached = true;
            }
        }

    }

    /**
     * Write-through setter for LAST_ACTIVITY_CARD_KEY under activityCardLock.
     */
    public static void saveLastActivityCardToTaSysInfo(Context context, String lastActivityCardStr) {
        synchronized (activityCardLock) {
            if (lastActivityCardStr == null) {
                LogC.error(LOG_TAG, "saveLastActivityCardToTaSysInfo, lastAccessCard is null", false);
                return;
            }
            String str = lastActivityCardStr;
            // TextUtils.equals is used here instead of String.equals; because str is known to be
            // non-null, the result is the same.
            if (TextUtils.equals(str, lastActivityCard)) {
                LogC.info(LOG_TAG, "saveLastActivityCardToTaSysInfo, lastActivityCard no change, return lastActivityCardCache, lastActivityCard=" + str, false);
                return;
            }
            if (saveInfoToTaSysInfo(context, LAST_ACTIVITY_CARD_KEY, str)) {
                lastActivityCard = str;
                activityCardCached = true;
            }
        }
    }

    /**
     * Write-through setter for LAST_BANK_CARD_KEY; a repeated value makes no TA call.
     */
    public static void saveLastBankCardToTaSysInfo(Context context, String lastBankCardStr) {
        synchronized (lastBankCardLock) {
            if (lastBankCardStr == null) {
                LogC.error(LOG_TAG, "saveLastBankCardToTaSysInfo, lastBankCard is null", false);
                return;
            }
            String str = lastBankCardStr;
            if (str.equals(lastBankCard)) {
                LogC.info(LOG_TAG, "saveLastBankCardToTaSysInfo, lastBankCard no change, return lastBankCardCache, lastBankCard=" + str, false);
                return;
            }
            if (saveInfoToTaSysInfo(context, LAST_BANK_CARD_KEY, str)) {
                lastBankCard = str;
                lastBankCardCached = true;
            }
        }
    }

    /**
     * Write-through setter for LAST_CARD_KEY; a repeated value makes no TA call.
     */
    public static void saveLastCardToTaSysInfo(Context context, String lastCardStr) {
        synchronized (lastCardLock) {
            if (lastCardStr == null) {
                LogC.error(LOG_TAG, "saveLastCardToTaSysInfo, lastCard is null", false);
                return;
            }
            String str = lastCardStr;
            if (str.equals(lastCard)) {
                LogC.info(LOG_TAG, "saveLastCardToTaSysInfo, lastCard no change, return lastCardCache, lastCard=" + str, false);
                return;
            }
            if (saveInfoToTaSysInfo(context, LAST_CARD_KEY, str)) {
                lastCard = str;
                lastCardCached = true;
            }
        }
    }

    /**
     * Write-through setter for LAST_THREE_CARD_KEY. The whole string is compared, so any change
     * inside it triggers a full config rewrite.
     */
    public static void saveLastThreeCardToTaSysInfo(Context context, String lastThreeCardStr) {
        synchronized (threeCardLock) {
            if (lastThreeCardStr == null) {
                LogC.error(LOG_TAG, "saveLastThreeCardToTaSysInfo, lastThreeCard is null", false);
                return;
            }
            String str = lastThreeCardStr;
            if (str.equals(lastThreeCard)) {
                LogC.info(LOG_TAG, "saveLastThreeCardToTaSysInfo, lastThreeCard no change, return lastThreeCard", false);
                return;
            }
            if (saveInfoToTaSysInfo(context, LAST_THREE_CARD_KEY, str)) {
                lastThreeCard = str;
                threeCardCached = true;
            }
        }
    }

    /**
     * Write-through setter for TRAFFIC_CARD_KEY, caching into lastTrafficCard.
     */
    public static void saveLastTrafficCardToTaSysInfo(Context context, String trafficCardStr) {
        synchronized (trafficCardLock) {
            if (trafficCardStr == null) {
                LogC.error(LOG_TAG, "saveLastTrafficCardToTaSysInfo, lastTrafficCard is null", false);
                return;
            }
            String str = trafficCardStr;
            if (str.equals(lastTrafficCard)) {
                LogC.info(LOG_TAG, "saveLastTrafficCardToTaSysInfo, lastTrafficCard no change, return lastTrafficCardCache, lastTrafficCard=" + str, false);
                return;
            }
            if (saveInfoToTaSysInfo(context, TRAFFIC_CARD_KEY, str)) {
                lastTrafficCard = str;
                trafficCardCached = true;
            }
        }
    }

    /**
     * Write-through setter for LOCATION_BASED_SWITCH_KEY.
     */
    public static void saveLocationBasedSwitchToTaSysInfo(Context context, String locationBasedSwitchStr) {
        synchronized (locationBasedSwitchLock) {
            if (locationBasedSwitchStr == null) {
                LogC.error(LOG_TAG, "saveLocationBasedSwitchToTaSysInfo, locationBasedSwitch is null", false);
                return;
            }
            String str = locationBasedSwitchStr;
            if (str.equals(locationBasedSwitch)) {
                LogC.info(LOG_TAG, "saveLocationBasedSwitchToTaSysInfo, locationBasedSwitch no change, return locationBasedSwitchCache, locationBasedSwitch=" + str, false);
                return;
            }
            if (saveInfoToTaSysInfo(context, LOCATION_BASED_SWITCH_KEY, str)) {
                locationBasedSwitch = str;
                locationBasedSwitchCached = true;
            }
        }

    }

    /**
     * Write-through setter for RF_TIMEOUT_KEY. The value is stored as given, with no numeric
     * check.
     */
    public static void saveRfTimeoutToTaSysInfo(Context context, String rfTimeoutStr) {
        synchronized (rfTimeoutLock) {
            if (rfTimeoutStr == null) {
                LogC.error(LOG_TAG, "saveRfTimeoutToTaSysInfo, rfTimeout is null", false);
                return;
            }
            String str = rfTimeoutStr;
            if (str.equals(rfTimeout)) {
                LogC.info(LOG_TAG, "saveRfTimeoutToTaSysInfo, rfTimeout no change, return rfTimeOutCache, rfTimeout=" + str, false);
                return;
            }
            if (saveInfoToTaSysInfo(context, RF_TIMEOUT_KEY, str)) {
                rfTimeout = str;
                rfTimeoutCached = true;
            }
        }
    }

    /**
     * Write-through setter that, after a successful TA write, also copies the new status into
     * NFCPreferences. After a failed write, neither the cache nor the preference changes.
     */
    public static void saveSwitchStatusToTaSysInfo(Context context, String switchStatusStr) {
        synchronized (switchStatusLock) {
            if (switchStatusStr == null) {
                LogC.error(LOG_TAG, "saveSwitchStatusToTaSysInfo, formatedAidStr is null", false);
                return;
            }
            String str = switchStatusStr;
            if (str.equals(switchStatus)) {
                LogC.info(LOG_TAG, "saveSwitchStatusToTaSysInfo, status no change, return switchStatusCache, status=" + str, false);
                return;
            }
            if (saveInfoToTaSysInfo(context, SWITCH_STATUS_KEY, str)) {
                switchStatus = str;
                switchStatusCached = true;
                NFCPreferences.getInstance(context).putString(SWITCH_STATUS_KEY, str);
            }
        }
    }

    /**
     * Write-through setter for TRAFFIC_CARD_CONTROL_MODE_KEY, caching into trafficMode.
     */
    public static void saveTrafficModeToTaSysInfo(Context context, String trafficModeStr) {
        synchronized (trafficModeLock) {
            if (trafficModeStr == null) {
                LogC.error(LOG_TAG, "saveTrafficModeToTaSysInfo, trafficMode is null", false);
                return;
            }
            String str = trafficModeStr;
            if (str.equals(trafficMode)) {
                LogC.info(LOG_TAG, "saveTrafficModeToTaSysInfo, trafficMode no change, return trafficModeCache, trafficMode=" + str, false);
                return;
            }
            if (saveInfoToTaSysInfo(context, TRAFFIC_CARD_CONTROL_MODE_KEY, str)) {
                trafficMode = str;
                trafficModeCached = true;
            }
        }

    }

    /**
     * Another process changed the value stored under key: its cached copy here is dropped, so the
     * next read loads it from the TA again. An unknown key drops every cached value.
     */
    public static void reloadIntelligentTaInfo(Context context, String key) {
        // context is not used. Each branch clears one setting under that setting's lock and
        // touches neither the TA data nor NFCPreferences. A null key matches no branch and falls
        // through to the clear-all branch.
        if (AID_REFRESH_INTERVAL_KEY.equals(key)) {
            synchronized (aidRefreshIntervalLock) {
                // Nulling the value along with the flag also means the next save compares against
                // null and always writes.
                aidRefreshInterval = null;
                aidRefreshIntervalCached = false;
            }
        } else if (CLOUD_FENCE_SWITCH_KEY.equals(key)) {
            synchronized (cloudFenceSwitchLock) {
                cloudFenceSwitch = null;
                cloudFenceSwitchCached = false;
            }
        } else if (CLOUD_LOCATION_SWITCH_KEY.equals(key)) {
            synchronized (cloudLocationSwitchLock) {
                cloudLocationSwitch = null;
                cloudLocationSwitchCached = false;
            }
        } else if (CLOUD_SWITCH_KEY.equals(key)) {
            synchronized (cloudSwitchLock) {
                cloudSwitch = null;
                cloudSwitchCached = false;
            }
        } else if (FORMATED_AID_LIST_KEY.equals(key)) {
            synchronized (formatedAidListLock) {
                formatedAidList = null;
                formatedAidListCached = false;
            }
        } else if (ACCESS_AND_WHITE_CARD_KEY.equals(key)) {
            synchronized (accessAndWhiteCardLock) {
                lastAccessAndWhiteCard = null;
                accessAndWhiteCardCached = false;
            }
        } else if (LAST_ACCESS_CARD_KEY.equals(key)) {
            synchronized (lastAccessCardLock) {
                lastAccessCard = null;
                lastAccessCardCached = false;
            }
        } else if (LAST_ACTIVITY_CARD_KEY.equals(key)) {
            synchronized (activityCardLock) {
                lastActivityCard = null;
                activityCardCached = false;
            }
        } else if (LAST_BANK_CARD_KEY.equals(key)) {
            synchronized (lastBankCardLock) {
                lastBankCard = null;
                lastBankCardCached = false;
            }
        } else if (LAST_CARD_KEY.equals(key)) {
            synchronized (lastCardLock) {
                lastCard = null;
                lastCardCached = false;
            }
        } else if (LAST_THREE_CARD_KEY.equals(key)) {
            synchronized (threeCardLock) {
                lastThreeCard = null;
                threeCardCached = false;
            }
        } else if (LOCATION_BASED_SWITCH_KEY.equals(key)) {
            synchronized (locationBasedSwitchLock) {
                locationBasedSwitch = null;
                locationBasedSwitchCached = false;
            }
        } else if (RF_TIMEOUT_KEY.equals(key)) {
            synchronized (rfTimeoutLock) {
                rfTimeout = null;
                rfTimeoutCached = false;
            }
        } else if (SWITCH_STATUS_KEY.equals(key)) {
            synchronized (switchStatusLock) {
                switchStatus = null;
                switchStatusCached = false;
            }
        } else if (TRAFFIC_CARD_CONTROL_MODE_KEY.equals(key)) {
            synchronized (trafficModeLock) {
                trafficMode = null;
                trafficModeCached = false;
            }
        } else if (TRAFFIC_CARD_KEY.equals(key)) {
            synchronized (trafficCardLock) {
                lastTrafficCard = null;
                trafficCardCached = false;
            }
        } else {
            // Each recursive call passes a known key, so the recursion ends after one level. The
            // locks are taken one at a time, never nested.
            reloadIntelligentTaInfo(context, AID_REFRESH_INTERVAL_KEY);
            reloadIntelligentTaInfo(context, CLOUD_FENCE_SWITCH_KEY);
            reloadIntelligentTaInfo(context, CLOUD_LOCATION_SWITCH_KEY);
            reloadIntelligentTaInfo(context, CLOUD_SWITCH_KEY);
            reloadIntelligentTaInfo(context, FORMATED_AID_LIST_KEY);
            reloadIntelligentTaInfo(context, ACCESS_AND_WHITE_CARD_KEY);
            reloadIntelligentTaInfo(context, LAST_ACCESS_CARD_KEY);
            reloadIntelligentTaInfo(context, LAST_ACTIVITY_CARD_KEY);
            reloadIntelligentTaInfo(context, LAST_BANK_CARD_KEY);
            reloadIntelligentTaInfo(context, LAST_CARD_KEY);
            reloadIntelligentTaInfo(context, LAST_THREE_CARD_KEY);
            reloadIntelligentTaInfo(context, LOCATION_BASED_SWITCH_KEY);
            reloadIntelligentTaInfo(context, RF_TIMEOUT_KEY);
            reloadIntelligentTaInfo(context, SWITCH_STATUS_KEY);
            reloadIntelligentTaInfo(context, TRAFFIC_CARD_CONTROL_MODE_KEY);
            reloadIntelligentTaInfo(context, TRAFFIC_CARD_KEY);
        }
    }
}
