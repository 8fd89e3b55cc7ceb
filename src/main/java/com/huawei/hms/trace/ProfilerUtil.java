/*
 * Gathers device, memory, app and consent state for profiling and analytics reports, as static
 * helpers built on the core app context from HmsCoreApkInfoUtils. Persistent values (the sampling
 * decision and a random id) live in the "hianalytics_constant" preferences in device-protected
 * storage, reached through getProtectedContext, so later calls and other processes reuse them. The
 * UUID, the system-app flag and the privileged flag are cached in static fields once known, while
 * the "none" results are returned uncached so later calls retry. The country-based consent check
 * runs its lookup on a one-thread executor and waits at most 500 ms for it.
 */
package com.huawei.hms.trace;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.BatteryManager;
import android.os.Debug;
import android.os.PowerManager;
import android.text.TextUtils;

import com.huawei.hms.env.HmsCoreApkInfoUtils;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.CountryUtil;
import com.huawei.hms.fwkcom.utils.FrameworkExecutorsUtil;
import com.huawei.hms.fwkcom.utils.PresetUtil;
import com.huawei.hms.fwkcom.utils.PropertiesUtil;
import com.huawei.hms.fwkcom.utils.SettingsUtils;
import com.huawei.hms.fwkcom.utils.SpUtils;
import com.huawei.hms.managerbase.fwss.sysdb.PrimaryLogHelper;
import com.huawei.hms.managerbase.fwss.sysdb.entity.PrimaryLogEntity;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class ProfilerUtil {
    private static final String TAG = "profiler_util";

    /**
     * Exclusive upper bound for the sampling draw in createSampleStatus, not a seed: one draw in
     * this many keeps sampling on.
     */
    private static final int RANDOM_SEED = 1000;

    private static final String ANALYTICS_STATE = "hw_app_analytics_state";

    private static final int ANALYTICS_STATE_ON = 1;

    /**
     * Bit 3 (value 8) of ApplicationInfo.privateFlags, tested in isPrivilegedApp.
     */
    private static final int PRIVATE_FLAG_PRIVILEGED = 1 << 3;

    /**
     * Longest wait for the country-code lookup; a slower lookup counts as not allowed.
     */
    private static final long WAIT_TIME_MILLISECONDS = 500;

    private static final String IS_SYSTEM_APP = "1";

    private static final String NOT_SYSTEM_APP = "0";

    private static final String THREAD_NAME_PREFIX = "GetCountryCode";

    /**
     * A single worker thread runs the country-code lookups, so the caller only waits on the latch
     * with its timeout.
     */
    private static final ExecutorService EXECUTOR_SERVICE = FrameworkExecutorsUtil.newThreadExecutor(1,
            THREAD_NAME_PREFIX);

    /**
     * Cached id filled by getFwkUuid; null or empty means it has not been loaded in this process
     * yet.
     */
    private static String mFwkUuid = null;

    /**
     * Cached "1" or "0" from isHmsSystemApp; stays null while the core context is unavailable.
     */
    private static String isHmsSystemAppFlag = null;

    /**
     * mIsPrivilegedApp
     */
    private static String mIsPrivilegedApp = null;

    /**
     * create sample status, which will be used only once.
     *
     * @return the sample upload status
     */
    public static boolean createSampleStatus() {
        boolean isSampled = true;
        // The decision is made once: an existing "sample_state" entry is returned as is, so later
        // calls repeat the first result. Without preferences the method reports false and stores
        // nothing.
        SharedPreferences sp = getHianalyticsSpref();
        if (sp == null) {
            return false;
        }

        // get from local
        if (SpUtils.contains(sp, "sample_state")) {
            isSampled = SpUtils.getValue(sp, "sample_state", false);
            Logger.i(TAG, "sample upload state has been exist:" + isSampled);
            return isSampled;
        }
        Logger.i(TAG, "sample upload state will be inited by random.");

        // flush to tag since not exist
        if (new Random().nextInt(RANDOM_SEED) != 0) {
            // nextInt(1000) yields 0 to 999 and only 0 keeps the default true, so about one device
            // in a thousand is sampled; the result is then persisted.
            isSampled = false;
        }
        SpUtils.setValue(sp, "sample_state", isSampled);
        Logger.i(TAG, "sample upload state first be inited:" + isSampled);

        return isSampled;
    }


    /**
     * create uuid
     *
     * @return UUID
     */
    private static String createUUID() {
        // Reuses the id stored under "uuid"; when none exists it generates a random UUID, strips
        // the four hyphens to leave 32 hex characters, and stores it for later calls and
        // processes.
        SharedPreferences sp = getHianalyticsSpref();
        String randomId = SpUtils.getValue(sp, "uuid", "");
        if (TextUtils.isEmpty(randomId)) {
            randomId = UUID.randomUUID().toString().replaceAll("-", "");
            SpUtils.setValue(sp, "uuid", randomId);
            Logger.d(TAG, "[init] app random id is: " + randomId);
        } else {
            Logger.d(TAG, "[exsit] app random id is: " + randomId);
        }
        return randomId;

    }

    /**
     * dumpDeviceInfo
     *
     * @return String
     */
    public static String dumpDeviceInfo() {
        // Reports this process's Java heap, not device RAM: used is total minus free, both in KB,
        // e.g. total 8388608 and free 2097152 bytes give 6144_8192, followed by the screen and
        // charging state of the core app context.
        long total = Runtime.getRuntime().totalMemory();
        long used = total - Runtime.getRuntime().freeMemory();
        StringBuilder sb = new StringBuilder();
        sb.append("{used_total:").append(used / 1024).append("_").append(total / 1024);
        sb.append("screenOff:").append(isScreenOff(HmsCoreApkInfoUtils.getCoreAppContext()))
                .append(",charging:")
                .append(isCharging(HmsCoreApkInfoUtils.getCoreAppContext()));
        sb.append("}");
        return sb.toString();
    }

    /**
     * getDeviceStatus
     *
     * @param context this param is Context
     * @return int
     */
    public static int getDeviceStatus(Context context) {
        // calculate flag and devicestatusmsg
        String deviceStatusMsg = "";
        // Combines two flags into one code: 1 charging with screen on, 2 on battery with screen
        // on, 3 charging with screen off, 4 on battery with screen off.
        boolean charging = isCharging(context);
        int charingFlag;
        if (charging) {
            deviceStatusMsg = deviceStatusMsg + "Charging";
            charingFlag = 1;
        } else {
            deviceStatusMsg = deviceStatusMsg + "NoCharging";
            charingFlag = 0;
        }

        int screenFlag;
        if (isScreenOff(context)) {
            deviceStatusMsg = deviceStatusMsg + "_ScreenOff";
            screenFlag = 0;
        } else {
            screenFlag = 1;
            deviceStatusMsg = deviceStatusMsg + "_ScreenOn";
        }

        int deviceStatus;
        if (charingFlag == 1 && screenFlag == 1) {
            deviceStatus = 1;
        } else if (charingFlag == 0 && screenFlag == 1) {
            deviceStatus = 2;
        } else if (charingFlag == 1 && screenFlag == 0) {
            deviceStatus = 3;
        } else {
            deviceStatus = 4;
        }

        Logger.i(TAG, "getDeviceStatus deviceStatus: " + deviceStatusMsg);
        Logger.d(TAG, "getDeviceStatus flag: " + deviceStatus);
        return deviceStatus;
    }

    /**
     * getFwkUuid: UUID
     *
     * @return String It is UUID
     */
    public static String getFwkUuid() {
        // Loads the persisted id once per process; later calls return the cached value without
        // touching preferences.
        if (TextUtils.isEmpty(mFwkUuid)) {
            mFwkUuid = createUUID();
        }
        return mFwkUuid;
    }

    private static SharedPreferences getHianalyticsSpref() {
        // MODE_MULTI_PROCESS lets several processes share the same file; when the core context is
        // missing, null is passed on to SpUtils.
        return SpUtils.getSpref(getProtectedContext(), "hianalytics_constant",
                Context.MODE_MULTI_PROCESS);
    }

    /**
     * getPrimaryLog
     *
     * @param kitName this param is String
     * @return String
     */
    public static String getPrimaryLog(String kitName) {
        // Returns the stored entry's text only when the kit has a collected primary log; otherwise
        // it returns the fixed message "<kit> without primary log.".
        PrimaryLogHelper primaryLogHelper = new PrimaryLogHelper();
        PrimaryLogEntity primaryLogEntity = primaryLogHelper.queryPrimaryLogByKitName(kitName);
        if (primaryLogEntity != null && primaryLogEntity.isCollected()) {
            return primaryLogEntity.toString();
        } else {
            Logger.d(TAG, kitName + " without primary log.");
            return kitName + " without primary log.";
        }
    }

    /**
     * Get protected context for DE. FWK common utility.
     *
     * @return Protected context for DE.
     */
    public static Context getProtectedContext() {
        Context content = HmsCoreApkInfoUtils.getCoreAppContext();

        if (content == null) {
            Logger.w(TAG, "getProtectedContext failed for core Context is null.");
            return null;
        }
        // Device-protected storage is readable before the user first unlocks the device, so data
        // kept there is reachable during direct boot.
        return content.createDeviceProtectedStorageContext();
    }

    /**
     * getPss.
     *
     * @param context context
     * @param Pids    Pids
     */
    public static int getPss(Context context, int[] Pids) {
        int ret = 0;
        try {
            // Missing or empty input gives 0 rather than an error.
            if (context == null || Pids == null || Pids.length == 0) {
                return ret;
            }
            Object object = context.getSystemService(Context.ACTIVITY_SERVICE);
            if (object instanceof ActivityManager) {
                ActivityManager am = (ActivityManager) object;
                Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo(Pids);
                // Sums total PSS in KB over the requested processes; the loop stops once the
                // running int total turns negative, as an overflow past Integer.MAX_VALUE would
                // leave it. Any exception is logged and the sum so far is returned.
                for (int i = 0; i < memInfo.length; i++) {
                    if (ret < 0) {
                        break;
                    }

                    Debug.MemoryInfo mi = memInfo[i];
                    ret += mi.getTotalPss();
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "getMemInfoFromPid, exception:" + e.getMessage());
        }
        return ret;
    }

    /**
     * get total and used ram
     *
     * @param context context
     * @return LinkedHashMap<String, String> total and used ram
     */
    public static LinkedHashMap<String, String> getRAM(Context context) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        // A null context, a missing service or a failure yields an empty map, so callers check
        // isEmpty before merging it.
        if (context == null) {
            return linkedHashMap;
        }

        try {
            Object object = context.getSystemService(Context.ACTIVITY_SERVICE);
            if (object == null) {
                return linkedHashMap;
            }

            if (object instanceof ActivityManager) {
                ActivityManager am = (ActivityManager) object;
                ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
                // MemoryInfo reports bytes; shifting right by 20 gives whole MiB, e.g. totalMem
                // 8589934592 becomes 8192, and used RAM is total minus available, both truncated.
                am.getMemoryInfo(outInfo);

                // Evaluate RAM according to units of bytes MB
                long totalRam = (outInfo.totalMem >> 20);
                long freeRam = (outInfo.availMem >> 20);
                linkedHashMap.put("total_ram", String.valueOf(totalRam));
                linkedHashMap.put("used_ram", String.valueOf(totalRam - freeRam));
            }

        } catch (Exception e) {
            Logger.w(TAG, "getRAM exception ");
        } catch (Error e) {
            Logger.w(TAG, "getRAM Error");
        }
        return linkedHashMap;
    }

    /**
     * getSystemInfoByKey.
     *
     * @param kvKey kvKey
     */
    public static String getSystemInfoByKey(String kvKey) {
        // Returns the key itself, or "none" when it is null or empty.
        if (TextUtils.isEmpty(kvKey)) {
            return "none";
        }
        Logger.d(TAG, "system_device_info: " + kvKey);
        return kvKey;
    }

    /**
     * getUsedMemory.
     *
     * @return int
     */
    public static int getUsedMemory() {
        long total = Runtime.getRuntime().totalMemory();
        long free = Runtime.getRuntime().freeMemory();
        // Used Java heap in KB, the same figure as the first number in dumpDeviceInfo.
        return (int) ((total - free) / 1024);
    }

    /**
     * isCharging.
     *
     * @param context context
     * @return boolean
     */
    public static boolean isCharging(Context context) {
        boolean isCharging = false;
        if (context == null) {
            return isCharging;
        }
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns the
        // last battery intent without subscribing to updates.
        Intent batteryBroadcast = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryBroadcast != null) {
            SafeIntent safeBatteryBroadcast = new SafeIntent(batteryBroadcast);
            int status = safeBatteryBroadcast.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // Status FULL counts as charging, as does CHARGING; a missing status defaults to -1
            // and counts as not charging.
            isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;
        }
        Logger.d(TAG, "isCharging: " + isCharging);
        return isCharging;
    }

    /**
     * isChinaOrOverseasAllow.
     *
     * @return boolean
     */
    public static boolean isChinaOrOverseasAllow() {
        boolean isAllow = false;
        // A one-element array lets the worker thread hand back the code, since the anonymous
        // Runnable can only capture final locals.
        final String[] countryCode = {null};
        final CountDownLatch latch = new CountDownLatch(1);
        EXECUTOR_SERVICE.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    countryCode[0] = CountryUtil.getCountryCode();
                } catch (Exception e) {
                    Logger.e(TAG, "[isChinaOrOverseasAllow] exception: e:", e);
                } catch (Error e) {
                    Logger.e(TAG, "[isChinaOrOverseasAllow] catch Error: e:", e);
                }
                // Counted down after both catch blocks, so the waiting caller is released even
                // when the lookup throws; countryCode then stays null.
                latch.countDown();
            }
        });

        try {
            // await returns false when 500 ms pass first; the lookup keeps running on the executor
            // but its result is ignored.
            isAllow = latch.await(WAIT_TIME_MILLISECONDS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Logger.e(TAG, "synchronize getCountryCode is error");
            return false;
        }

        if (!isAllow) {
            Logger.i(TAG, "getCountryCode timeout");
            return false;
        }

        if (TextUtils.isEmpty(countryCode[0])) {
            return false;
        }

        // Codes that CountryUtil.isChina accepts are allowed outright; any other country needs the
        // analytics setting to equal 1, with 0 as the default when unset.
        isAllow = CountryUtil.isChina(countryCode[0]);
        Logger.d(TAG, "[isChina] ? " + isAllow);

        // overseas
        if (!isAllow) {
            isAllow = SettingsUtils.getValue(ANALYTICS_STATE, 0) == ANALYTICS_STATE_ON;
            Logger.d(TAG, "[isChina] ? " + isAllow);
        }

        Logger.d(TAG, "[isChinaOrOverseasAllow] ? " + isAllow);
        return isAllow;
    }

    /**
     * isHmsSysApp: system app
     *
     * @return true This is system app
     */
    public static boolean isHmsSysApp() {
        // True only for "1"; "0" and "none" both give false.
        return TextUtils.equals(isHmsSystemApp(), "1");
    }

    /**
     * isHmsSystemApp
     *
     * @return Call back isHmsSystemApp
     */
    public static String isHmsSystemApp() {
        // Only a determined "1" or "0" is cached; the "none" result for a missing context is not
        // stored, so the next call tries again.
        if (!TextUtils.isEmpty(isHmsSystemAppFlag)) {
            return isHmsSystemAppFlag;
        }

        Context context = HmsCoreApkInfoUtils.getCoreAppContext();
        if (context == null) {
            Logger.e(TAG, "Invalid context.");
            return "none";
        }

        isHmsSystemAppFlag = PresetUtil.isSystemApp(context, HmsCoreApkInfoUtils.getPackageName(context))
                ? IS_SYSTEM_APP : NOT_SYSTEM_APP;

        Logger.d(TAG, "isHmsSystemAppFlag: " + isHmsSystemAppFlag);

        return isHmsSystemAppFlag;
    }

    /**
     * is privileged app
     *
     * @return string, "true" or "false", or "none" if it cannot be determined
     */
    public static String isPrivilegedApp() {
        // mIsPrivilegedApp has cache
        if (!TextUtils.isEmpty(mIsPrivilegedApp)) {
            return mIsPrivilegedApp;
        }

        Context context = HmsCoreApkInfoUtils.getCoreAppContext();
        if (context == null) {
            Logger.e(TAG, "Invalid context.");
            return "none";
        }

        ApplicationInfo info = context.getApplicationInfo();
        if (info == null) {
            Logger.e(TAG, "Invalid applicationInfo.");
            return "none";
        }

        // reflection PrivateFlags info
        Field field = null;
        // privateFlags is a hidden field of ApplicationInfo, so it is read by reflection; a
        // missing field yields "none".
        try {
            field = info.getClass().getDeclaredField("privateFlags");
            Field[] fields = new Field[] {field};
            AccessibleObject.setAccessible(fields, true);
        } catch (NoSuchFieldException e) {
            Logger.e(TAG, "get privateFlags failed: ", e.getMessage());
            return "none";
        }

        Object object = null;
        try {
            object = field.get(info);
            if (object instanceof Integer) {
                // Example: privateFlags 0x9 has bit 8 set and gives "true", 0x1 gives "false".
                // Only this path caches a result; a non-Integer value falls through to "none".
                boolean isPrivileged = (((Integer) object) & PRIVATE_FLAG_PRIVILEGED) != 0;
                mIsPrivilegedApp = String.valueOf(isPrivileged);
                Logger.d(TAG, "mIsPrivilegedApp: " + mIsPrivilegedApp);
                return mIsPrivilegedApp;
            }
        } catch (IllegalAccessException e) {
            Logger.e(TAG, "get privateFlags failed: ", e.getMessage());
            return "none";
        }

        return "none";
    }

    /**
     * isScreenOff.
     *
     * @param context context
     * @return boolean
     */
    public static boolean isScreenOff(Context context) {
        // The screen counts as off whenever PowerManager reports the device is not interactive; no
        // context or no service reports it as on.
        if (context == null) {
            return false;
        }
        Object object = context.getSystemService(Context.POWER_SERVICE);
        if (object == null) {
            return false;
        }
        if (object instanceof PowerManager) {
            PowerManager pm = (PowerManager) object;
            return !pm.isInteractive();
        }
        return true;
    }

    /**
     * registerScreenStatusReceiver.
     *
     * @param context context
     */
    public static void registerScreenStatusReceiver(Context context) {
    }

    /**
     * romConfigEnable
     *
     * @return whether statistics are enabled in rom.properties
     */
    public static boolean romConfigEnable() {
        boolean enable = PropertiesUtil.isEnableStat();
        Logger.d(TAG, "HA in rom.properties " + enable);
        return enable;
    }
}
