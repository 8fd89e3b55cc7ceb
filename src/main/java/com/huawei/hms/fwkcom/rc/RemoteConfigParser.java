/*
 * Turns remote configuration strings, which are JSON text, into typed settings objects, lists and
 * maps. Every public method takes one string: most expect a JSON array of objects, read each
 * element, and hand it to a private helper that pulls out the required and optional keys. Blank or
 * unparseable input gives an empty collection, null, or a defaults object, and which one differs
 * by method. Missing keys drop a single element in lenient methods, but make getRMASConfig and
 * getKitServiceInfos return null for the whole input. Upgrade timing numbers pass through
 * getIntValue and correctValue, which replace out-of-range values with a default.
 */
package com.huawei.hms.fwkcom.rc;

import android.text.TextUtils;

import com.huawei.hms.env.FrameworkApi;
import com.huawei.hms.fwkcom.eventlog.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigParser {
    private static final String TAG = "RC_Parser";

    /**
     * Returns three kinds of result that callers must tell apart. An empty list means the input
     * was blank or the text is not a JSON array. Null means at least one element was not an
     * object, or lacked a required interval key, and any entries already collected are discarded.
     * A filled list means every object element parsed. Only exceptions from building or reading
     * the array itself reach the outer catch, because the inner catch handles each element.
     */
    public static List<RMASConfig> getRMASConfig(String grsContent) {
        List<RMASConfig> info = new ArrayList();
        if (TextUtils.isEmpty(grsContent)) {
            Logger.e(TAG, "getRMASConfig is blank");
            return info;
        }
        try {
            JSONArray jsonArray = new JSONArray(grsContent);
            int i = 0;
            while (i < jsonArray.length()) {
                try {
                    // getJSONObject throws when the element is not a JSON object, for example a
                    // bare number, so that case lands in the inner catch and nulls the whole
                    // result.
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object == null) {
                        Logger.d(TAG, "getRMASConfig object is null");
                    } else {
                        RMASConfig rMASConfig = getRMASConfig(object);
                        // A single incomplete element fails the whole config instead of being
                        // skipped, unlike getBindInfos and most of the other list parsers.
                        if (rMASConfig == null) {
                            return null;
                        }
                        info.add(rMASConfig);
                    }
                    // The index only advances after an element is handled; every failure path
                    // returns, so the loop cannot spin on one index.
                    i++;
                } catch (JSONException ex) {
                    Logger.e(TAG, "failed to parse jsonArray for configure server. JSONException:", ex);
                    return null;
                }
            }
            return info;
        } catch (JSONException ex2) {
            return info;
        }
    }

    /**
     * The three interval keys are required and checked in nesting order:
     * coreServiceCrashDaysInterval, activityCrashHoursInterval, then fwkCrashDaysInterval. The
     * first one missing is logged and gives null. The thresholds are optional and default to 10,
     * 10 and 2, and model defaults to an empty string. For example,
     * {"coreServiceCrashDaysInterval":3,"activityCrashHoursInterval":1,"fwkCrashDaysInterval":7}
     * yields RMASConfig(3, 10, 1, 2, 7, 10, ""). A value getInt cannot turn into an int throws,
     * and the method returns null.
     */
    private static RMASConfig getRMASConfig(JSONObject object) {
        try {
            if (object.has("coreServiceCrashDaysInterval")) {
                int coreServiceCrashDaysInterval = object.getInt("coreServiceCrashDaysInterval");
                if (object.has("activityCrashHoursInterval")) {
                    int activityCrashHoursInterval = object.getInt("activityCrashHoursInterval");
                    if (object.has("fwkCrashDaysInterval")) {
                        int fwkCrashDaysInterval = object.getInt("fwkCrashDaysInterval");
                        int fwkCrashThres = 10;
                        if (object.has("fwkCrashThres")) {
                            fwkCrashThres = object.getInt("fwkCrashThres");
                        }
                        int coreServiceCrashThres = 10;
                        if (object.has("coreServiceCrashThres")) {
                            coreServiceCrashThres = object.getInt("coreServiceCrashThres");
                        }
                        int activityCrashThres = 2;
                        if (object.has("activityCrashThres")) {
                            activityCrashThres = object.getInt("activityCrashThres");
                        }
                        String model = "";
                        if (object.has("model")) {
                            model = object.getString("model");
                        }
                        // The constructor pairs each interval with its threshold (core, activity,
                        // fwk), which is not the order the keys are read in, so keep the argument
                        // order matched to the constructor when adding fields.
                        return new RMASConfig(coreServiceCrashDaysInterval, coreServiceCrashThres, activityCrashHoursInterval, activityCrashThres, fwkCrashDaysInterval, fwkCrashThres, model);
                    }
                    Logger.d(TAG, "can not find fwkCrashDaysInterval");
                    return null;
                }
                Logger.d(TAG, "can not find activityCrashHoursInterval");
                return null;
            }
            Logger.d(TAG, "can not find coreServiceCrashDaysInterval");
            return null;
        } catch (JSONException ex) {
            Logger.e(TAG, "failed to parse jsonArray for configure server. JSONException:", ex);
            return null;
        }
    }

    /**
     * The range is inclusive on both ends, and an out-of-range value is replaced by defaultValue,
     * not moved to the nearest bound. With range 1..3650 and default 3650, an input of 0 becomes
     * 3650, not 1, and 5000 also becomes 3650. keyDescription is used only in the log message.
     */
    private static int correctValue(String keyDescription, int value, int minValue, int maxValue, int defaultValue) {
        int correctedValue = value;
        if (correctedValue < minValue || correctedValue > maxValue) {
            Logger.d(TAG, "The configured value of %s [%d] is invalid and reset to default value [%d].", keyDescription, Integer.valueOf(correctedValue), Integer.valueOf(defaultValue));
            correctedValue = defaultValue;
        }
        return correctedValue;
    }

    /**
     * Each element needs a non-empty packageName plus at least one of className or actionName.
     * optString yields an empty string for a missing key, so one of the two may be empty in the
     * stored BindInfo. Elements that fail are skipped one by one. Text that is not a JSON array
     * falls into the empty outer catch and returns whatever was collected, which is an empty list
     * at that point.
     */
    public static List<BindInfo> getBindInfos(String strBindSeverInfos) {
        List<BindInfo> info = new ArrayList();
        if (TextUtils.isEmpty(strBindSeverInfos)) {
            Logger.d(TAG, "getBindInfos is blank");
            return info;
        }
        try {
            JSONArray sourceArray = new JSONArray(strBindSeverInfos);
            for (int i = 0; i < sourceArray.length(); i++) {
                try {
                    JSONObject jSONObject = sourceArray.getJSONObject(i);
                    if (jSONObject == null) {
                        Logger.e(TAG, "current getBindInfos object is null index " + i);
                    } else {
                        String packageName = jSONObject.optString("packageName");
                        if (!TextUtils.isEmpty(packageName)) {
                            String className = jSONObject.optString("className");
                            String actionName = jSONObject.optString("actionName");
                            if (TextUtils.isEmpty(className) && TextUtils.isEmpty(actionName)) {
                                Logger.d(TAG, "Error Info pkg-" + packageName + ", cls-" + className + ", action-" + actionName);
                            } else {
                                BindInfo srvInfo = new BindInfo(packageName, className, actionName);
                                // The bind interval defaults to two hours, 7,200,000 ms, when the
                                // key is absent or optLong cannot read it as a number. The unbind
                                // interval defaults to 0.
                                srvInfo.bindIntervals = jSONObject.optLong("bind_intervals", TimeUnit.HOURS.toMillis(2));
                                srvInfo.unbindIntervals = jSONObject.optLong("unbind_intervals", 0);
                                Logger.d(TAG, "srvInfo-" + srvInfo.toString());
                                info.add(srvInfo);
                            }
                        }
                    }
                } catch (JSONException ex) {
                    Logger.e(TAG, "getBindInfos ,JSONException:", ex);
                }
            }
        } catch (JSONException e) {
        }
        return info;
    }

    /**
     * Returns the first element that has both durationInMinute and cntThreshold, as
     * IntPair(duration, count), and ignores all later elements. For
     * [{"durationInMinute":5},{"durationInMinute":10,"cntThreshold":3}] the first element is
     * logged and skipped, and the result is IntPair(10, 3). Null comes back for blank input, text
     * that is not an array, or no qualifying element.
     */
    public static IntPair getCoreDieThreshold(String coreDie) {
        if (TextUtils.isEmpty(coreDie)) {
            Logger.d(TAG, "getCoreDieThreshold array is null");
            return null;
        }
        try {
            JSONArray sourceArray = new JSONArray(coreDie);
            for (int i = 0; i < sourceArray.length(); i++) {
                try {
                    JSONObject jSONObject = sourceArray.getJSONObject(i);
                    if (jSONObject == null) {
                        Logger.e(TAG, "current getCoreDieThreshold object is null index " + i);
                    } else if (jSONObject.has("durationInMinute")) {
                        int durationThreshold = jSONObject.getInt("durationInMinute");
                        if (jSONObject.has("cntThreshold")) {
                            int dieCntThreshold = jSONObject.getInt("cntThreshold");
                            return new IntPair(durationThreshold, dieCntThreshold);
                        }
                        Logger.d(TAG, "dieCntThreshold can't find cntThreshold");
                    } else {
                        Logger.d(TAG, "durationThreshold can't find durationInMinute");
                    }
                } catch (JSONException ex) {
                    Logger.e(TAG, "getCoreDieThreshold JSONException:", ex);
                }
            }
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Plain delegation: the result is exactly parseListFromConfig on the same string.
     */
    public static List<String> getGrayForSilentUpgrade(String grayForSilent) {
        return parseListFromConfig(grayForSilent);
    }

    /**
     * An absent key, a null object or an empty name returns defaultValue without a range check. A
     * present key is read by getIntValue and then range-checked by correctValue. For example,
     * silentUpgradeCpuUsageRate 150 with range 0..100 becomes 80. A value that is not a number
     * comes back from getIntValue as the default, which then passes the range check when the
     * default lies inside the range.
     */
    private static int getIntParamValue(JSONObject jsonObject, String configName, int minValue, int maxValue, int defaultValue) {
        if (jsonObject == null || TextUtils.isEmpty(configName) || !jsonObject.has(configName)) {
            return defaultValue;
        }
        return correctValue(configName, getIntValue(jsonObject, configName, defaultValue), minValue, maxValue, defaultValue);
    }

    /**
     * Never throws and never range-checks. It falls back to defaultValue for a null object, a
     * missing key, or a value getInt rejects, logging each case. Callers that need bounds pass the
     * result on to correctValue.
     */
    private static int getIntValue(JSONObject jsonObject, String key, int defaultValue) {
        int i = defaultValue;
        if (jsonObject == null) {
            Logger.e(TAG, "getIntValue object is null");
            return i;
        }
        if (jsonObject.has(key)) {
            try {
                i = jsonObject.getInt(key);
            } catch (JSONException ex) {
                Logger.e(TAG, "getIntValue JSONException:", ex);
            }
        } else {
            Logger.d(TAG, "can not find " + key);
        }
        return i;
    }

    /**
     * An element is kept only if parseHmsVersionInfobyKit finds hmsCoreVersionCode and the element
     * also has a kitBlacklist key. initKitInfo then fills that same KitBreakerInfo with the
     * blacklist records. A kitBlacklist that is not an array makes getJSONArray throw, and the
     * inner catch skips only that element. Blank input, or text that is not a JSON array, yields
     * an empty list.
     */
    public static List<KitBreakerInfo> getKitBreakerInfos(String strBlackList) {
        List<KitBreakerInfo> infos = new ArrayList();
        if (TextUtils.isEmpty(strBlackList)) {
            Logger.d(TAG, "parserKitBreakerInfos is blank");
            return infos;
        }
        try {
            JSONArray sourceArray = new JSONArray(strBlackList);
            for (int i = 0; i < sourceArray.length(); i++) {
                try {
                    JSONObject jSONObject = sourceArray.getJSONObject(i);
                    if (jSONObject == null) {
                        Logger.e(TAG, "current parserKitBreakerInfos object is null index " + i);
                    } else {
                        KitBreakerInfo kitBreakerInfo = parseHmsVersionInfobyKit(jSONObject);
                        if (kitBreakerInfo != null) {
                            JSONArray kitBlockArrrycfg;
                            if (jSONObject.has("kitBlacklist")) {
                                kitBlockArrrycfg = jSONObject.getJSONArray("kitBlacklist");
                                KitBreakerInfo kitBlockcfgInfo = initKitInfo(kitBreakerInfo, kitBlockArrrycfg);
                                if (kitBlockcfgInfo != null) {
                                    infos.add(kitBlockcfgInfo);
                                }
                            } else {
                                Logger.e(TAG, "parserKitBreakerInfos can not find kitBlocklist skip!");
                            }
                        }
                    }
                } catch (JSONException ex) {
                    Logger.e(TAG, "parserKitBreakerInfos ,JSONException:", ex);
                }
            }
        } catch (JSONException e) {
        }
        return infos;
    }

    /**
     * Strict parser. Each object element must have packageName and serviceName, and a missing key
     * or a read error returns null for the whole input instead of skipping the element. Blank
     * input, or text that is not a JSON array, gives an empty list instead.
     */
    public static List<KitServiceInfo> getKitServiceInfos(String kitServiceInfoString) {
        List<KitServiceInfo> kitServiceInfos = new ArrayList();
        if (TextUtils.isEmpty(kitServiceInfoString)) {
            Logger.e(TAG, "getKitServiceInfos is blank");
            return kitServiceInfos;
        }
        try {
            JSONArray jsonArray = new JSONArray(kitServiceInfoString);
            int i = 0;
            while (i < jsonArray.length()) {
                try {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object == null) {
                        Logger.d(TAG, "getKitServiceInfos object is null");
                    } else {
                        if (object.has("packageName")) {
                            String packageName = object.getString("packageName");
                            if (object.has("serviceName")) {
                                kitServiceInfos.add(new KitServiceInfo(packageName, object.getString("serviceName")));
                            } else {
                                Logger.d(TAG, "can not find serviceName");
                                return null;
                            }
                        } else {
                            Logger.d(TAG, "can not find packageName");
                            return null;
                        }
                    }
                    i++;
                } catch (JSONException ex) {
                    Logger.e(TAG, "failed to parse jsonArray for configure server. JSONException:", ex);
                    return null;
                }
            }
            return kitServiceInfos;
        } catch (JSONException ex2) {
            return kitServiceInfos;
        }
    }

    /**
     * Expects a JSON object, not an array, and starts from the preferred value "bundle". There is
     * no blank check: an empty string makes the JSONObject constructor throw, so "bundle" remains.
     * The same default is kept when the object lacks preferred, through getStringValue's fallback.
     */
    public static KitUpgradePolicy getKitUpgradePolicy(String kitUpgFlagString) {
        KitUpgradePolicy kitUpgradePolicy = new KitUpgradePolicy("bundle");
        try {
            JSONObject jsonObject = new JSONObject(kitUpgFlagString);
            kitUpgradePolicy.setPreferred(getStringValue(jsonObject, "preferred", "bundle"));
        } catch (JSONException ex) {
            Logger.e(TAG, "getKitUpgradePolicy parse exception: ", ex);
        }
        return kitUpgradePolicy;
    }

    /**
     * Each element of the array is applied in order over running values, so when two elements set
     * the same key the later one wins. Blank input, or text that is not an array, returns the
     * all-defaults config built below. An exception inside one element, such as getBoolean on a
     * value that is not a boolean, stops reading that element but keeps what it had already
     * assigned.
     */
    public static KitUpgradeTimeConfig getKitUpgradeTimeConfig(String kitBusinessString) {
        JSONArray sourceArray;
        int cpNoNotificationInterval = 3650;
        int cpForceShowUpgWindowInterval = 3650;
        int silentUpgradeInterval = 7;
        int silentUpgradeTaskInterval = 120;
        int silentUpgradeScreenOffInterval = 9;
        int silentUpgradeCpuUsageRate = 80;
        int silentUpgradeCpuGap = 250;
        int forceUpgradeTimeInterval = 1;
        int minForceUpgradeNewVersionInterval = 3650;
        int maxForceUpgradeNewVersionInterval = 3650;
        int startHour = 0;
        int endHour = 6;
        boolean isByMobileNetWork = false;
        String excludeTimePeriod = "";
        int recUpgRemindInterval = 48;
        // Built up front so that the blank-input and bad-JSON paths return the same defaults that
        // the local variables start with.
        KitUpgradeTimeConfig kitUpgradeTimeConfig = new KitUpgradeTimeConfig(cpNoNotificationInterval, cpForceShowUpgWindowInterval, silentUpgradeInterval, silentUpgradeTaskInterval, silentUpgradeScreenOffInterval, silentUpgradeCpuUsageRate, silentUpgradeCpuGap, excludeTimePeriod, forceUpgradeTimeInterval, startHour, endHour, isByMobileNetWork, minForceUpgradeNewVersionInterval, maxForceUpgradeNewVersionInterval, recUpgRemindInterval);
        if (TextUtils.isEmpty(kitBusinessString)) {
            Logger.e(TAG, "KitUpgradeTimeConfig is blank");
            return kitUpgradeTimeConfig;
        }
        try {
            sourceArray = new JSONArray(kitBusinessString);
            for (int i = 0; i < sourceArray.length(); i++) {
                try {
                    JSONObject object = sourceArray.getJSONObject(i);
                    if (object.has("cpNoNotificationTimeInterval")) {
                        cpNoNotificationInterval = getIntValue(object, "cpNoNotificationTimeInterval", 3650);
                        // Read with a default, then range-checked. An input of 0 becomes 3650, and
                        // an input of 30 stays 30.
                        cpNoNotificationInterval = correctValue("cpNoNotificationTimeInterval", cpNoNotificationInterval, 1, 3650, 3650);
                    }
                    if (object.has("cpForceShowUpgWindowTimeInterval")) {
                        cpForceShowUpgWindowInterval = getIntValue(object, "cpForceShowUpgWindowTimeInterval", 3650);
                        cpForceShowUpgWindowInterval = correctValue("forceNotificationTimeInterval", cpForceShowUpgWindowInterval, 1, 3650, 3650);
                    }
                    if (object.has("silentUpgradeTimeInterval")) {
                        silentUpgradeInterval = getIntValue(object, "silentUpgradeTimeInterval", 7);
                        silentUpgradeInterval = correctValue("silentUpgradeTimeInterval", silentUpgradeInterval, 1, 3650, 7);
                    }
                    // Unlike the keys guarded by has(), these five assignments run for every
                    // element. An element without one of these keys resets it to the default. For
                    // example, with [{"silentUpgradeCpuGap":500},{"forceUpgradeTimeInterval":2}]
                    // the CPU gap ends as 250, not 500.
                    silentUpgradeTaskInterval = getIntParamValue(object, "silentUpgradeTaskInterval", 15, 3650, 120);
                    silentUpgradeScreenOffInterval = getIntParamValue(object, "silentUpgradeScreenOffInterval", 1, 3650, 9);
                    silentUpgradeCpuUsageRate = getIntParamValue(object, "silentUpgradeCpuUsageRate", 0, 100, 80);
                    silentUpgradeCpuGap = getIntParamValue(object, "silentUpgradeCpuGap", 1, 5000, 250);
                    excludeTimePeriod = getStringValue(object, "silentUpgradeExcludeTimePeriod", "");
                    if (object.has("forceUpgradeTimeInterval")) {
                        forceUpgradeTimeInterval = getIntValue(object, "forceUpgradeTimeInterval", 1);
                        forceUpgradeTimeInterval = correctValue("forceUpgradeTimeInterval", forceUpgradeTimeInterval, 1, 3650, 1);
                    }
                    if (object.has("silentUpgradeStartHour")) {
                        startHour = getIntValue(object, "silentUpgradeStartHour", 0);
                        // Both hour bounds allow 0 through 24 inclusive, and nothing checks that
                        // the start hour is before the end hour. A start hour of 25 becomes 0, and
                        // an end hour of 30 becomes 6.
                        startHour = correctValue("silentUpgradeStartHour", startHour, 0, 24, 0);
                    }
                    if (object.has("silentUpgradeEndHour")) {
                        endHour = getIntValue(object, "silentUpgradeEndHour", 6);
                        endHour = correctValue("silentUpgradeEndHour", endHour, 0, 24, 6);
                    }
                    if (object.has("silentUpgradeByMobileNetwork")) {
                        // getBoolean accepts a JSON boolean or the strings "true" and "false".
                        // Anything else throws and ends processing of this element.
                        isByMobileNetWork = object.getBoolean("silentUpgradeByMobileNetwork");
                    }
                    if (object.has("minForceUpgradeNewVersionInterval")) {
                        minForceUpgradeNewVersionInterval = getIntValue(object, "minForceUpgradeNewVersionInterval", 3650);
                        minForceUpgradeNewVersionInterval = correctValue("minForceUpgradeNewVersionInterval", minForceUpgradeNewVersionInterval, 1, 3650, 3650);
                    }
                    if (object.has("maxForceUpgradeNewVersionInterval")) {
                        maxForceUpgradeNewVersionInterval = getIntValue(object, "maxForceUpgradeNewVersionInterval", 3650);
                        maxForceUpgradeNewVersionInterval = correctValue("maxForceUpgradeNewVersionInterval", maxForceUpgradeNewVersionInterval, 1, 3650, 3650);
                    }
                    if (object.has("recUpgRemindInterval")) {
                        // This is the only interval stored without a correctValue range check, so
                        // any int, including 0 or a negative value, passes through.
                        recUpgRemindInterval = getIntValue(object, "recUpgRemindInterval", 48);
                    }
                } catch (JSONException ex) {
                    Logger.e(TAG, "parser force upgrade time JSONException:", ex);
                }
            }
            // Rebuilt only after all elements are read, using the same argument order as the
            // defaults object above; keep the two calls in step.
            kitUpgradeTimeConfig = new KitUpgradeTimeConfig(cpNoNotificationInterval, cpForceShowUpgWindowInterval, silentUpgradeInterval, silentUpgradeTaskInterval, silentUpgradeScreenOffInterval, silentUpgradeCpuUsageRate, silentUpgradeCpuGap, excludeTimePeriod, forceUpgradeTimeInterval, startHour, endHour, isByMobileNetWork, minForceUpgradeNewVersionInterval, maxForceUpgradeNewVersionInterval, recUpgRemindInterval);
            Logger.d(TAG, "kitUpgradeTimeConfig:%s", kitUpgradeTimeConfig.toString());
            return kitUpgradeTimeConfig;
        } catch (JSONException e) {
            return kitUpgradeTimeConfig;
        }
    }

    /**
     * Maps the ram value to the threshold value. An element missing either key is skipped. A
     * repeated ram value overwrites the earlier one through HashMap.put, so
     * [{"ram":4,"threshold":100},{"ram":4,"threshold":200}] gives {4=200}. Blank input, or text
     * that is not an array, yields an empty map.
     */
    public static HashMap<Integer, Integer> getMemThreshold(String supportRamAndThreshold) {
        HashMap<Integer, Integer> elemThreshold = new HashMap();
        if (TextUtils.isEmpty(supportRamAndThreshold)) {
            Logger.d(TAG, "getMemThreshold is blank");
            return elemThreshold;
        }
        try {
            JSONArray sourceArray = new JSONArray(supportRamAndThreshold);
            for (int i = 0; i < sourceArray.length(); i++) {
                try {
                    JSONObject jSONObject = sourceArray.getJSONObject(i);
                    if (jSONObject == null) {
                        Logger.e(TAG, "current getMemThreshold object is null index " + i);
                    } else if (!jSONObject.has("ram")) {
                        Logger.d(TAG, "getMemThreshold can't find ram");
                    } else {
                        int ram = jSONObject.getInt("ram");
                        if (jSONObject.has("threshold")) {
                            elemThreshold.put(Integer.valueOf(ram), Integer.valueOf(jSONObject.getInt("threshold")));
                        } else {
                            Logger.d(TAG, "getMemThreshold can't find threshold");
                        }
                    }
                } catch (JSONException ex) {
                    Logger.e(TAG, "getMemThreshold JSONException:", ex);
                }
            }
        } catch (JSONException e) {
        }
        return elemThreshold;
    }

    /**
     * Plain delegation: the result is exactly parseListFromConfig on the same string.
     */
    public static List<String> getPackageBlockConfig(String packageList) {
        return parseListFromConfig(packageList);
    }

    /**
     * Lenient: an element that parsePkgConfig rejects, or that throws, is skipped and the rest are
     * kept. Blank input, or text that is not a JSON array, gives an empty list.
     */
    public static List<PackageConfigInfo> getPackageConfigInfos(String pkgConfigString) {
        List<PackageConfigInfo> pkgInfos = new ArrayList();
        if (TextUtils.isEmpty(pkgConfigString)) {
            Logger.e(TAG, "getPackageConfigInfos is blank");
            return pkgInfos;
        }
        try {
            JSONArray jsonArray = new JSONArray(pkgConfigString);
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object == null) {
                        Logger.d(TAG, "getPackageConfigInfos object is null");
                    } else {
                        PackageConfigInfo pkgInfo = parsePkgConfig(object);
                        if (pkgInfo != null) {
                            pkgInfos.add(pkgInfo);
                        }
                    }
                } catch (JSONException ex) {
                    Logger.e(TAG, "failed to parse PackageConfigInfo.JSONException:", ex);
                }
            }
        } catch (JSONException e) {
        }
        return pkgInfos;
    }

    /**
     * Each element needs ram, reportThreshold and restartThreshold, and becomes ram mapped to
     * IntPair(report, restart). If one is missing, the element is skipped. A later element with
     * the same ram replaces an earlier one.
     */
    public static HashMap<Integer, IntPair> getPersistMem(String supportRamAndThreshold) {
        HashMap<Integer, IntPair> elemThreshold = new HashMap();
        if (TextUtils.isEmpty(supportRamAndThreshold)) {
            Logger.d(TAG, "getPersistMem is blank");
            return elemThreshold;
        }
        try {
            JSONArray sourceArray = new JSONArray(supportRamAndThreshold);
            for (int i = 0; i < sourceArray.length(); i++) {
                try {
                    JSONObject jSONObject = sourceArray.getJSONObject(i);
                    if (jSONObject == null) {
                        Logger.e(TAG, "current getPersistMem object is null index " + i);
                    } else if (!jSONObject.has("ram")) {
                        Logger.d(TAG, "getPersistMem can't find ram");
                    } else {
                        int ram = jSONObject.getInt("ram");
                        if (!jSONObject.has("reportThreshold")) {
                            Logger.d(TAG, "getPersistMem can't find reportThreshold");
                        } else {
                            int reportThreshold = jSONObject.getInt("reportThreshold");
                            if (jSONObject.has("restartThreshold")) {
                                elemThreshold.put(Integer.valueOf(ram), new IntPair(reportThreshold, jSONObject.getInt("restartThreshold")));
                            } else {
                                Logger.d(TAG, "getPersistMem can't find restartThreshold");
                            }
                        }
                    }
                } catch (JSONException ex) {
                    Logger.e(TAG, "getPersistMem JSONException:", ex);
                }
            }
        } catch (JSONException e) {
        }
        return elemThreshold;
    }

    /**
     * The top-level parse is split out so that text which is not a JSON array is logged and
     * returns an empty list. A read error inside any element returns null, throwing away entries
     * already built. A missing packageName, processName or priority only skips that element.
     */
    public static List<ProcessInfo> getProcessInfos(String processInfoString) {
        List<ProcessInfo> processInfos = new ArrayList();
        if (TextUtils.isEmpty(processInfoString)) {
            Logger.e(TAG, "getProcessInfos is blank");
            return processInfos;
        }
        JSONArray jsonArray;
        int i;
        try {
            jsonArray = new JSONArray(processInfoString);
            i = 0;
        } catch (JSONException e) {
            Logger.e(TAG, "getProcessInfos JSONException: ", e);
            return processInfos;
        }
        while (i < jsonArray.length()) {
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                if (object == null) {
                    Logger.d(TAG, "getProcessInfos object is null");
                } else if (object.has("packageName")) {
                    String packageName = object.getString("packageName");
                    if (object.has("processName")) {
                        String processName = object.getString("processName");
                        // -1 marks "no priority found". The order of precedence is:
                        // processPriority first. secProcessPriority replaces it only when
                        // minApiLevel is also present and FrameworkApi.VERSION.KAMS_INT is at
                        // least minApiLevel. primaryProcessPriority overrides both. For
                        // {"processPriority":2,"secProcessPriority":5,"minApiLevel":3}, KAMS_INT 4
                        // gives 5 and KAMS_INT 2 gives 2. A configured value of -1 is
                        // indistinguishable from absent, so the element is dropped.
                        int processPriority = -1;
                        if (object.has("processPriority")) {
                            processPriority = object.getInt("processPriority");
                        }
                        if (object.has("secProcessPriority") && object.has("minApiLevel")) {
                            int secProcessPriority = object.getInt("secProcessPriority");
                            int minApiLevel = object.getInt("minApiLevel");
                            if (FrameworkApi.VERSION.KAMS_INT >= minApiLevel) {
                                processPriority = secProcessPriority;
                            } else {
                                Logger.d(TAG, "minApiLevel " + minApiLevel + " not supported , current kams api level is " + FrameworkApi.VERSION.KAMS_INT);
                            }
                        }
                        if (object.has("primaryProcessPriority")) {
                            processPriority = object.getInt("primaryProcessPriority");
                            Logger.i(TAG, "primaryProcessPriority = " + processPriority);
                        }
                        if (processPriority == -1) {
                            Logger.d(TAG, "can not find processPriority");
                        } else {
                            ProcessInfo processInfo = new ProcessInfo(packageName, processName, processPriority);
                            processInfos.add(processInfo);
                        }
                    } else {
                        Logger.e(TAG, "can not find processName");
                    }
                } else {
                    Logger.e(TAG, "can not find packageName");
                }
                i++;
            } catch (JSONException ex) {
                Logger.e(TAG, "failed to parse jsonArray for configure server. JSONException:", ex);
                return null;
            }
        }
        return processInfos;
    }

    /**
     * Keeps ram and threshold as strings. getString turns a number into its text, so
     * {"ram":4,"threshold":100} stores "4" mapped to "100". An element missing either key is
     * skipped, and duplicate ram keys keep the last value.
     */
    public static HashMap<String, String> getRamThreshold(String ramAndThresholds) {
        HashMap<String, String> elemThreshold = new HashMap();
        if (TextUtils.isEmpty(ramAndThresholds)) {
            Logger.d(TAG, "parseRamThreshold is blank");
            return elemThreshold;
        }
        try {
            JSONArray sourceArray = new JSONArray(ramAndThresholds);
            for (int i = 0; i < sourceArray.length(); i++) {
                try {
                    JSONObject jSONObject = sourceArray.getJSONObject(i);
                    if (jSONObject == null) {
                        Logger.e(TAG, "current parseRamThreshold object is null index " + i);
                    } else if (!jSONObject.has("ram")) {
                        Logger.d(TAG, "parseRamThreshold can't find ram");
                    } else if (jSONObject.has("threshold")) {
                        elemThreshold.put(jSONObject.getString("ram"), jSONObject.getString("threshold"));
                    } else {
                        Logger.d(TAG, "parseRamThreshold can't find threshold");
                    }
                } catch (JSONException ex) {
                    Logger.e(TAG, "parseRamThreshold JSONException:", ex);
                }
            }
        } catch (JSONException e) {
        }
        return elemThreshold;
    }

    /**
     * Expects a JSON object and returns its recoverSN as a string. Blank input, invalid JSON, or a
     * missing recoverSN key all give null.
     */
    public static String getRecoverBlobSN(String strBlob) {
        if (TextUtils.isEmpty(strBlob)) {
            Logger.e(TAG, "getRecoverBlobSN is blank");
            return null;
        }
        try {
            JSONObject jsObject = new JSONObject(strBlob);
            String recoverBlobSN = null;
            if (jsObject.has("recoverSN")) {
                recoverBlobSN = jsObject.getString("recoverSN");
            }
            return recoverBlobSN;
        } catch (JSONException ex) {
            Logger.e(TAG, "failed to parse RecoverBlobSN. JSONException:", ex);
            return null;
        }
    }

    /**
     * An element is used only when both fwkVersionCode and level are arrays. optJSONArray returns
     * null for a missing key or a value that is not an array, and such elements are skipped
     * silently. parseBreakerInfo may still reject the element when no version string is non-empty.
     */
    public static List<SEContainerBreakerInfo> getSEContainerBreakerInfos(String strSecBreak) {
        List<SEContainerBreakerInfo> listSecBreakList = new ArrayList();
        if (TextUtils.isEmpty(strSecBreak)) {
            Logger.e(TAG, "getSEContainerBreak is blank");
            return listSecBreakList;
        }
        try {
            JSONArray sourceArray = new JSONArray(strSecBreak);
            for (int i = 0; i < sourceArray.length(); i++) {
                try {
                    JSONObject jSONObject = sourceArray.getJSONObject(i);
                    if (jSONObject == null) {
                        Logger.e(TAG, "current getSEContainerBreakerInfos object is null index " + i);
                    } else {
                        JSONArray jsonListVer = jSONObject.optJSONArray("fwkVersionCode");
                        if (jsonListVer != null) {
                            JSONArray jsonListVer1 = jSONObject.optJSONArray("level");
                            if (jsonListVer1 != null) {
                                // The argument order is levels first, then version codes.
                                SEContainerBreakerInfo secBrInfo = parseBreakerInfo(jsonListVer1, jsonListVer);
                                if (secBrInfo != null) {
                                    listSecBreakList.add(secBrInfo);
                                }
                            }
                        }
                    }
                } catch (JSONException ex) {
                    Logger.e(TAG, "failed to parse jsonArray for configure server. JSONException:", ex);
                }
            }
        } catch (JSONException e) {
        }
        return listSecBreakList;
    }

    /**
     * Null comes back for blank input, any JSON error, or an outer object without SecAllowList,
     * even after devices were collected. Inside one SecAllowList, an entry lacking brands or
     * osVersions ends that inner list (break), keeping earlier entries and going on to the next
     * outer element. For
     * [{"brands":"a","osVersions":"1"},{"brands":"b"},{"brands":"c","osVersions":"2"}] only (a, 1)
     * is kept.
     */
    public static List<DeviceInfo> getSecAllowDevices(String secAllowDeviceList) {
        if (TextUtils.isEmpty(secAllowDeviceList)) {
            return null;
        }
        try {
            List<DeviceInfo> deviceInfos = new ArrayList();
            JSONArray jsonArray = new JSONArray(secAllowDeviceList);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                if (object != null) {
                    if (!object.has("SecAllowList")) {
                        return null;
                    }
                    JSONArray array = object.getJSONArray("SecAllowList");
                    int j = 0;
                    while (j < array.length()) {
                        JSONObject object1 = array.getJSONObject(j);
                        if (object1 != null) {
                            if (!object1.has("brands")) {
                                break;
                            }
                            String brands = object1.getString("brands");
                            if (!object1.has("osVersions")) {
                                break;
                            }
                            deviceInfos.add(new DeviceInfo(brands, object1.getString("osVersions")));
                        }
                        j++;
                    }
                }
            }
            return deviceInfos;
        } catch (JSONException e) {
            Logger.w(TAG, "getSecBlockDevices failed:" + e.getMessage());
            return null;
        }
    }

    /**
     * Plain delegation: the result is exactly parseListFromConfig on the same string.
     */
    public static List<String> getSilentInstallConfig(String secAllowDeviceList) {
        return parseListFromConfig(secAllowDeviceList);
    }

    /**
     * The string counterpart of getIntValue. It falls back to defaultValue for a null object, a
     * missing key, or a getString failure, and never throws.
     */
    private static String getStringValue(JSONObject jsonObject, String key, String defaultValue) {
        String str = defaultValue;
        if (jsonObject == null) {
            Logger.e(TAG, "getStringValue object is null");
            return str;
        }
        if (jsonObject.has(key)) {
            try {
                str = jsonObject.getString(key);
            } catch (JSONException ex) {
                Logger.e(TAG, "getStringValue JSONException:", ex);
            }
        } else {
            Logger.d(TAG, "can not find " + key);
        }
        return str;
    }

    /**
     * Needs name and a subPkgs array. Each sub-package is read with getString, so one unreadable
     * entry makes the whole VirtualPkg null rather than skipping that entry.
     */
    private static VirtualPkg getVirtualPkg(JSONObject jSONObject) {
        try {
            List<String> subPkgs = new ArrayList();
            if (jSONObject.has("name")) {
                String virtualName = jSONObject.getString("name");
                if (jSONObject.has("subPkgs")) {
                    JSONArray jsonArray = jSONObject.getJSONArray("subPkgs");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        subPkgs.add(jsonArray.getString(i));
                    }
                    return new VirtualPkg(virtualName, subPkgs);
                }
                Logger.d(TAG, "can not find subPkgs");
                return null;
            }
            Logger.d(TAG, "can not find name");
            return null;
        } catch (JSONException ex) {
            Logger.e(TAG, "failed to parse jsonArray for configure server. JSONException:", ex);
            return null;
        }
    }

    /**
     * There is no per-element try, so a JSON error on one element, such as a non-object entry,
     * jumps to the outer catch. The list then returns with the entries gathered before it, and
     * later elements are never read.
     */
    public static List<VirtualPkg> getVirtualPkgInfo(String virtualPkgInfo) {
        List<VirtualPkg> virtualPkgList = new ArrayList();
        if (TextUtils.isEmpty(virtualPkgInfo)) {
            Logger.e(TAG, "getVirtualPkgInfo is blank");
            return virtualPkgList;
        }
        try {
            JSONArray jsonArray = new JSONArray(virtualPkgInfo);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                if (object == null) {
                    Logger.d(TAG, "getVirtualPkgInfo object is null");
                } else {
                    VirtualPkg virtualPkg = getVirtualPkg(object);
                    if (virtualPkg != null) {
                        virtualPkgList.add(virtualPkg);
                    }
                }
            }
        } catch (JSONException ex) {
            Logger.e(TAG, "failed to parse jsonArray for configure server. JSONException:", ex);
        }
        return virtualPkgList;
    }

    /**
     * Fills and returns the same KitBreakerInfo it was given, and null in gives null out.
     * Blacklist entries that jsonObject2KitInfo rejects are dropped. A null or empty array sets an
     * empty record list. If getJSONObject throws on an entry, setKitInfos is never reached, so the
     * returned object carries no records from this array.
     */
    private static KitBreakerInfo initKitInfo(KitBreakerInfo kitInfo, JSONArray kitBlackListArry) {
        KitBreakerInfo kitBreakerInfo = kitInfo;
        if (kitBreakerInfo == null) {
            return kitBreakerInfo;
        }
        try {
            List<KitInfoRecord> kitInfoRecords = new ArrayList();
            if (kitBlackListArry != null && kitBlackListArry.length() > 0) {
                for (int j = 0; j < kitBlackListArry.length(); j++) {
                    KitInfoRecord kitInfoRecord = jsonObject2KitInfo(kitBlackListArry.getJSONObject(j));
                    if (kitInfoRecord != null) {
                        kitInfoRecords.add(kitInfoRecord);
                    }
                }
            }
            kitBreakerInfo.setKitInfos(kitInfoRecords);
            return kitBreakerInfo;
        } catch (JSONException ex) {
            Logger.e(TAG, "initKitInfo JSONException:", ex);
            return kitBreakerInfo;
        }
    }

    /**
     * kitName, kitPackageName and kitVersionCode are all required and checked in that order. The
     * first missing one is logged and gives null. All three are stored as strings, including the
     * version code.
     */
    private static KitInfoRecord jsonObject2KitInfo(JSONObject jSONObject) {
        if (jSONObject == null) {
            Logger.d(TAG, "jsonObject2PhoneConfig object is null");
            return null;
        }
        KitInfoRecord phoneInfo = new KitInfoRecord();
        try {
            if (jSONObject.has("kitName")) {
                phoneInfo.setKitName(jSONObject.getString("kitName"));
                if (jSONObject.has("kitPackageName")) {
                    phoneInfo.setKitPackgaeName(jSONObject.getString("kitPackageName"));
                    if (jSONObject.has("kitVersionCode")) {
                        phoneInfo.setVersionCode(jSONObject.getString("kitVersionCode"));
                        return phoneInfo;
                    }
                    Logger.d(TAG, "can not find kitVersionCode skip");
                    return null;
                }
                Logger.d(TAG, "can not find kitPackageName skip");
                return null;
            }
            Logger.d(TAG, "can not find kitName skip");
            return null;
        } catch (JSONException ex) {
            Logger.e(TAG, "jsonObject2PhoneConfig JSONException:", ex);
            return null;
        }
    }

    /**
     * kitName is mandatory and read in its own try block. apiLevel has a separate block so that a
     * missing or non-numeric apiLevel falls back to 1 without losing the already-set kitName.
     */
    private static SubKit jsonObject2SubKit(JSONObject jsonObject) {
        SubKit subKit = new SubKit();
        try {
            if (jsonObject.has("kitName")) {
                subKit.setKitName(jsonObject.getString("kitName"));
            } else {
                Logger.e(TAG, "can not find key '" + "kitName" + "', do not parse this subkit");
                return null;
            }
        } catch (JSONException ex) {
            Logger.e(TAG, "failed to parse " + "kitName" + " to SubKit. JSONException:", ex);
            return null;
        }
        try {
            if (jsonObject.has("apiLevel")) {
                subKit.setApiLevel(jsonObject.getInt("apiLevel"));
            } else {
                subKit.setApiLevel(1);
                Logger.d(TAG, "can not find key '" + "apiLevel" + "', default as 1.");
            }
        } catch (JSONException ex2) {
            Logger.e(TAG, "failed to parse " + "apiLevel" + " to SubKit. use default value " + 1 + ",JSONException:", ex2);
            subKit.setApiLevel(1);
        }
        return subKit;
    }

    /**
     * Version strings are collected first, and empty ones are skipped. With none left, the method
     * returns null without looking at levels. Each level of "l1" or "l2", in any letter case, sets
     * the matching flag; other values are only logged. For example, versions ["100",""] and levels
     * ["L1","x"] give versionCode ["100"] with only the L1 flag set.
     */
    private static SEContainerBreakerInfo parseBreakerInfo(JSONArray jsonlevel, JSONArray jsonversionCode) {
        SEContainerBreakerInfo secBrInfo = new SEContainerBreakerInfo();
        List<String> tmpListver = new ArrayList();
        for (int i = 0; i < jsonversionCode.length(); i++) {
            String strVer = jsonversionCode.optString(i);
            if (strVer.isEmpty()) {
                Logger.d(TAG, "the element " + "versionCode" + " is empty");
            } else {
                tmpListver.add(strVer);
            }
        }
        if (tmpListver.isEmpty()) {
            Logger.d(TAG, "all versions is empty, no need read levels");
            return null;
        }
        secBrInfo.setVersionCode(tmpListver);
        for (int j = 0; j < jsonlevel.length(); j++) {
            String strLevel = jsonlevel.optString(j);
            if (strLevel.isEmpty()) {
                Logger.d(TAG, "the element " + "level" + " is empty");
            } else if ("l1".equalsIgnoreCase(strLevel)) {
                secBrInfo.setBreakL1(true);
            } else if ("l2".equalsIgnoreCase(strLevel)) {
                secBrInfo.setBreakL2(true);
            } else {
                Logger.i(TAG, "error message");
            }
        }
        return secBrInfo;
    }

    /**
     * Creates the KitBreakerInfo that initKitInfo later fills. It returns null unless
     * hmsCoreVersionCode is present and readable as a string.
     */
    private static KitBreakerInfo parseHmsVersionInfobyKit(JSONObject jSONObject) {
        if (jSONObject == null) {
            Logger.d(TAG, "parseHmsVersionInfobyKit object is null");
            return null;
        }
        KitBreakerInfo kitBreakerInfo = new KitBreakerInfo();
        try {
            if (jSONObject.has("hmsCoreVersionCode")) {
                kitBreakerInfo.setHmsCoreVersionCode(jSONObject.getString("hmsCoreVersionCode"));
                return kitBreakerInfo;
            }
            Logger.e(TAG, "parseHmsVersionInfobyKit can not find hmsCoreVersionCode skip");
            return null;
        } catch (JSONException ex) {
            Logger.e(TAG, "parseHmsVersionInfobyKit JSONException:", ex);
            return null;
        }
    }

    /**
     * Reads each array element with getString, so numbers come through as their text, and elements
     * getString rejects are skipped one by one. Blank input, or text that is not an array, returns
     * an empty list, the latter without a log.
     */
    public static List<String> parseListFromConfig(String content) {
        List<String> listContent = new ArrayList();
        if (TextUtils.isEmpty(content)) {
            Logger.e(TAG, "parseListFromConfig is blank");
            return listContent;
        }
        try {
            JSONArray jsonArray = new JSONArray(content);
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    listContent.add(jsonArray.getString(i));
                } catch (JSONException e) {
                    Logger.d(TAG, "add parseListFromConfig fail");
                }
            }
        } catch (JSONException e2) {
        }
        return listContent;
    }

    /**
     * packageName and subKits are required. prePackageNames, autoInstall and forceKitUpgrade
     * default to "", false and false. invalidVersionCode and recUpgVer stay null when absent,
     * which is distinct from an empty list when present but empty. versionCode defaults to 1
     * through getIntValue. Any read error in the required or list fields returns null for this
     * package.
     */
    private static PackageConfigInfo parsePkgConfig(JSONObject pkgObject) {
        try {
            if (pkgObject.has("packageName")) {
                String packageName = pkgObject.getString("packageName");
                String prePackageNames = "";
                if (pkgObject.has("prePackageNames")) {
                    prePackageNames = pkgObject.getString("prePackageNames");
                }
                if (pkgObject.has("subKits")) {
                    JSONArray subKitCfgArray = pkgObject.getJSONArray("subKits");
                    List<SubKit> subKits = new ArrayList();
                    for (int i = 0; i < subKitCfgArray.length(); i++) {
                        // jsonObject2SubKit returns null for a sub-kit without kitName, and that
                        // null is added to the list as is, so subKits may hold null entries.
                        subKits.add(jsonObject2SubKit(subKitCfgArray.getJSONObject(i)));
                    }
                    boolean autoInstall = false;
                    if (pkgObject.has("autoInstall")) {
                        autoInstall = pkgObject.getBoolean("autoInstall");
                    }
                    boolean forceKitUpdate = false;
                    if (pkgObject.has("forceKitUpgrade")) {
                        forceKitUpdate = pkgObject.getBoolean("forceKitUpgrade");
                        Logger.d(TAG, "pkg name:" + packageName + ",forceKitUpdate:" + forceKitUpdate);
                    }
                    ArrayList<Integer> invalidVersionCodeInfos = null;
                    if (pkgObject.has("invalidVersionCode")) {
                        invalidVersionCodeInfos = new ArrayList();
                        putVersionCodeIntoList(pkgObject.getJSONArray("invalidVersionCode"), invalidVersionCodeInfos, packageName);
                    }
                    List<String> recUpgVerList = null;
                    if (pkgObject.has("recUpgVer")) {
                        recUpgVerList = new ArrayList();
                        JSONArray jsonArray = pkgObject.getJSONArray("recUpgVer");
                        for (int i2 = 0; i2 < jsonArray.length(); i2++) {
                            recUpgVerList.add(jsonArray.getString(i2));
                        }
                    }
                    // The sixth constructor argument is always null here.
                    return new PackageConfigInfo(packageName, getIntValue(pkgObject, "versionCode", 1), prePackageNames, autoInstall, subKits, null, forceKitUpdate, invalidVersionCodeInfos, recUpgVerList);
                }
                Logger.d(TAG, "can not find %s", "subKits");
                return null;
            }
            Logger.d(TAG, "can not find %s", "packageName");
            return null;
        } catch (JSONException ex) {
            Logger.e(TAG, "failed to parse PackageConfigInfo.JSONException:", ex);
            return null;
        }
    }

    /**
     * Each element is turned into text and then parsed with Integer.valueOf, so 100 and "100" both
     * add 100. Values such as "1.5" or "abc" throw NumberFormatException, and that element alone
     * is skipped. The list passed in is filled in place.
     */
    private static void putVersionCodeIntoList(JSONArray array, List<Integer> list, String pkgName) {
        for (int j = 0; j < array.length(); j++) {
            try {
                String invalidVersion = array.get(j).toString();
                list.add(Integer.valueOf(invalidVersion));
                Logger.d(TAG, "pkg name:" + pkgName + ",invalidVersion:" + invalidVersion);
            } catch (JSONException | NumberFormatException e) {
                Logger.d(TAG, "An error occured while get invalid version");
            }
        }
    }
}
