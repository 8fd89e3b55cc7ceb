/*
 * Loads one merged table of string settings and caches it in static fields, then answers boolean,
 * int and string lookups from it. The first lookup through readBooleanValue, readIntValue or
 * getPropertiesValue calls initProperties. That method either asks the copy of this class loaded
 * by the context's class loader to do the load through reflection, or loads directly. A direct
 * load reads the candidate files under assets/config/ in the "manager" kit APK, then
 * config/rom.properties from the context's own assets, and a later file overrides keys from an
 * earlier one. Missing keys and unparsable numbers fall back to the caller's default.
 */
package com.huawei.hms.fwkcom.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Trace;
import android.text.TextUtils;

import com.huawei.hms.app.CoreApplication;
import com.huawei.hms.env.HmsCoreApkInfoUtils;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.krcfs.DeviceInfoUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class RomPropertiesReader {
    public static final String DEFAULT_HMS_PACKAGENAME = "hms";
    private static final String LEVEL_HIGH = "H";
    private static final String LEVEL_MIDDLE = "M";
    private static final String LEVEL_LOW = "L";
    /**
     * Upper bound on the container process count, used only when HmsCoreApkInfoUtils.isSuperApp is
     * true; other apps are capped at MAX_CONTAINER_NUM.
     */
    private static final int MAX_NEST_CONTAINER_NUM = 10;
    public static final int MAX_CONTAINER_NUM = 3;
    private static final String TAG = "fwui_rpr";
    private static final String ROM_PROPERTIES = "rom.properties";
    private static final String PATH_CONFIG = "config";
    private static final String ASSETS_CONFIG = "assets/config/";
    private static final String SUFFIX = ".properties";
    private static final String PACKAGENAME_HWID = "com.huawei.hwid";
    private static final String PACKAGENAME_HMS = "com.huawei.hms";
    private static final String HYPHEN = "-";
    /**
     * Thresholds in whole gigabytes, as returned by getTotalMemory: 6 or more maps to level H, 3
     * or less to level L.
     */
    private static final int MEM_HIGH = 6;
    private static final int MEM_LOW = 3;
    /**
     * Bytes per gigabyte (2^30 = 1073741824); the product still fits in an int, so it does not
     * overflow.
     */
    private static final long BYTE_LENGTH = 1024 * 1024 * 1024;
    /**
     * Set true only at the end of initProperties. Because it is volatile, each thread sees it, and
     * until then every lookup enters the synchronized initProperties.
     */
    private static volatile boolean sInit = false;
    private static volatile Properties sProperties;
    /**
     * Set only when initProperties gets a non-null context. Until then the methods that pass
     * sMyContext pass null, and initialization falls back to the core base context.
     */
    private static Context sMyContext;
    /**
     * Allowed values of remote_config_switch; getRemoteConfigStatus maps anything outside 0..2
     * back to REMOTE_CONFIG_CLOUD.
     */
    public static final int REMOTE_CONFIG_CLOUD = 0;
    public static final int REMOTE_CONFIG_LOCAL = 1;
    public static final int REMOTE_CONFIG_CLOSE = 2;

    /**
     * Reads enable_secontainer with default false. Any exception thrown by initialization or
     * lookup is logged and also gives false; the next two methods follow the same pattern for
     * their keys.
     */
    public static boolean checkEnableSECProperty() {
        try {
            return readBooleanValue("enable_secontainer", sMyContext, false);
        } catch (Exception e) {
            Logger.w(TAG, "Read enable_secontainer exception");
        }
        return false;
    }

    public static boolean isEnableCoreKit() {
        try {
            return readBooleanValue("enable_core_kit", sMyContext, false);
        } catch (Exception e) {
            Logger.w(TAG, "Read enableCoreKit exception");
        }
        return false;
    }

    public static boolean isEnableCheckSign() {
        try {
            return readBooleanValue("enable_check_sign", sMyContext, false);
        } catch (Exception e) {
            Logger.w(TAG, "Read enable_check_sign exception");
        }
        return false;
    }

    private static void setMyContext(Context context) {
        sMyContext = context;
    }

    /**
     * Returns four file names, ordered from general to specific. They are loaded in this order, so
     * a more specific file overrides a general one. Example: package "hms", device feature string
     * X and 8 GB gives hms.properties, hms-H.properties, hms-X.properties and hms-X-H.properties.
     */
    private static List<String> getCandidatePropertyList(Context context) {

        String packageName = getPropertyPackageName(context);
        String deviceFeature = String.valueOf(DeviceInfoUtil.getDeviceFeature(context));
        int memoryInfo = getTotalMemory(context);
        String memLevel;

        // A result of 0 means the memory size could not be read, and it is treated as level H.
        if (memoryInfo != 0) {
            // Example: 7 gives H, 3 gives L, and 4 or 5 give M.
            if (memoryInfo >= MEM_HIGH) {
                memLevel = LEVEL_HIGH;
            } else if (memoryInfo <= MEM_LOW) {
                memLevel = LEVEL_LOW;
            } else {
                memLevel = LEVEL_MIDDLE;
            }
        } else {
            memLevel = LEVEL_HIGH;
        }

        List<String> candidateList = new ArrayList<>();
        candidateList.add(packageName + SUFFIX);
        candidateList.add(packageName + HYPHEN + memLevel + SUFFIX);
        candidateList.add(packageName + HYPHEN + deviceFeature + SUFFIX);
        candidateList.add(packageName + HYPHEN + deviceFeature + HYPHEN + memLevel + SUFFIX);
        return candidateList;
    }

    private static int getTotalMemory(Context context) {
        try {
            ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return 0;
            }
            activityManager.getMemoryInfo(mInfo);
            // Integer division drops the fraction, and the +1 rounds up. For example 5.6 GB
            // becomes 5, then 6, which is level H.
            long totalMemory = mInfo.totalMem / BYTE_LENGTH;
            return (int) totalMemory + 1;
        } catch (Exception e) {
            Logger.e(TAG, "getTotalMemory Exception " + e.getMessage());
        }
        return 0;
    }

    /**
     * Read whether it is full-function package.
     *
     * @return True is full-function package, false is not full-function package.
     */
    public static boolean isEnableFullFunction() {
        // These feature switches default to true when the key is absent. They pass no context, so
        // a first call initializes from CoreApplication.getCoreBaseContext().
        return readBooleanValue("enable_full_function", true);
    }

    /**
     * Read whether provided persist support(e.g FCM, websocket persisteng capability)
     *
     * @return True is supported persist, false is not supported.
     */
    public static boolean isEnablePersistProcess() {
        return readBooleanValue("enable_persist_process", true);
    }

    /**
     * Read whether enable automatical update feature
     *
     * @return True is supported automatical update, false is not supported.
     */
    public static boolean isEnableAutoUpdate() {
        return readBooleanValue("enable_auto_update", true);
    }

    /**
     * Read whether it is enabled Ekr feature.
     *
     * @return True is enable ekr, false is not.
     */
    public static boolean isEnableEkr() {
        return readBooleanValue("enable_ekr", true);
    }

    /**
     * Read whether it is enabled GRS feature.
     *
     * @return True is enable grs, false is not.
     */
    public static boolean isEnableGRS() {
        return readBooleanValue("enable_grs", true);
    }

    public static int getReclaimThreshold(Context context) {
        int num = readIntValue("reclaim_threshold", context, 0);
        // Negative configured values are clamped to 0.
        return num >= 0 ? num : 0;
    }

    public static int getDatabaseMode(String type, Context context) {
        return readIntValue(type, context, 0);
    }

    public static int getContainerProcessNum() {
        int conNum = readIntValue("number_container_process", null, MAX_CONTAINER_NUM);
        // For a super app, values 1..10 are accepted; otherwise only 1..3. A missing key, zero, a
        // negative value or one above the cap gives 3. Example: 8 gives 8 for a super app and 3
        // otherwise.
        if (HmsCoreApkInfoUtils.isSuperApp(sMyContext) && conNum <= MAX_NEST_CONTAINER_NUM && conNum > 0) {
            return conNum;
        } else if (conNum > 0 && conNum <= MAX_CONTAINER_NUM) {
            return conNum;
        } else {
            return MAX_CONTAINER_NUM;
        }
    }

    public static int getRemoteConfigStatus() {
        int status = readIntValue("remote_config_switch", null, REMOTE_CONFIG_CLOUD);
        // Example: 5 or -1 becomes REMOTE_CONFIG_CLOUD (0).
        if (status < REMOTE_CONFIG_CLOUD || status > REMOTE_CONFIG_CLOSE) {
            status = REMOTE_CONFIG_CLOUD;
        }
        return status;
    }

    private static boolean readBooleanValue(String key, boolean defaultValue) {
        return readBooleanValue(key, null, defaultValue);
    }

    /**
     * The value "volatile" (any case) defers to EmuiUtil.isEMUI() at each call. Any other
     * non-empty value is true only if it equals "true" ignoring case, so "yes" gives false. An
     * empty or missing value gives the default.
     */
    public static boolean readBooleanValue(String key, Context context, boolean defaultValue) {
        // Unsynchronized fast path. initProperties is synchronized and returns the cached table if
        // another thread loaded it first.
        if (!sInit) {
            initProperties(context);
        }
        if (sProperties != null) {
            String property = sProperties.getProperty(key);
            if (!TextUtils.isEmpty(property)) {
                if (property.equalsIgnoreCase("volatile")) {
                    // 动态
                    return EmuiUtil.isEMUI();
                }
                return property.equalsIgnoreCase("true");
            }
        }
        return defaultValue;
    }

    /**
     * Returns the package name of the properties file.This ensures that the configuration of hmscore
     * will be used uniformly after the HMSCORE code is integrated in hwid.
     *
     * @return package name of the properties file.
     */
    public static String getPropertyPackageName(Context context) {
        // A prefix match, so any package starting with com.huawei.hwid or com.huawei.hms shares
        // the "hms" file prefix. Other packages use their own name.
        if (!context.getPackageName().startsWith(PACKAGENAME_HWID)
                && !context.getPackageName().startsWith(PACKAGENAME_HMS)) {
            return context.getPackageName();
        } else {
            return DEFAULT_HMS_PACKAGENAME;
        }
    }

    /**
     * Read rom.properties file to initialize configuration information.
     *
     * @param context sdk context
     * @return properties of rom.properties.
     */
    public static synchronized Properties initProperties(Context context) {
        if (sProperties != null) {
            return sProperties;
        }
        long now = System.currentTimeMillis();
        Trace.beginSection("initProperties");
        // A null context falls back to the core base context and leaves sMyContext unchanged.
        if (context == null) {
            context = CoreApplication.getCoreBaseContext();
        } else {
            setMyContext(context);
        }
        ClassLoader loader = RomPropertiesReader.class.getClassLoader();
        ClassLoader contextLoader = context.getClassLoader();
        // Static state is kept per loaded class. When the context uses a different class loader,
        // the copy of this class in that loader is asked to load, or to return its cache, and this
        // copy adopts the result.
        if (loader == contextLoader) {
            initPropertiesBySelf(context);
        } else {
            initPropertiesByHms(contextLoader, context);
            // If the reflective path yielded nothing, the table is built here from this context.
            if (sProperties == null) {
                initPropertiesBySelf(context);
            }
        }

        // Set after sProperties is assigned, so a thread that sees sInit as true skips
        // initialization and reads the finished table.
        sInit = true;
        Logger.i(TAG, "loadProperties finish, properties is " + sProperties + " cost:"+(System.currentTimeMillis()-now));
        Trace.endSection();
        return sProperties;
    }

    private static void initPropertiesByHms(ClassLoader loader, Context context) {
        Trace.beginSection("initPropertiesByHms");
        try {
            Class<?> clz = loader.loadClass(RomPropertiesReader.class.getName());
            Method method = clz.getDeclaredMethod("initProperties", Context.class);
            method.setAccessible(true);
            // The receiver is null because initProperties is static. It runs under the other
            // class's own lock.
            Object result = method.invoke(null, context);
            // A null or non-Properties result leaves sProperties null, and that triggers the
            // direct load in initProperties.
            if (result instanceof Properties) {
                sProperties = (Properties) result;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException e) {
            Logger.w(TAG, "initPropertiesByHms error:" + e.getMessage());
        }
        Trace.endSection();
    }

    private static void initPropertiesBySelf(Context context) {
        Trace.beginSection("initPropertiesBySelf");
        // Both sources load into a local object that is published in one assignment, so the shared
        // field never holds a half-filled table.
        Properties localProperties = new Properties();
        loadPropertiesFromManager(context, localProperties);
        // Loaded after the manager APK files, so keys in the host's rom.properties win.
        loadPropertiesFromHost(context, localProperties);
        sProperties = localProperties;
        Trace.endSection();
    }

    public static String getSuperAppPermissionHandlerAction() {
        try {
            // Needs sMyContext from an earlier initProperties call with a non-null context.
            // Without it, the method returns "" and loads nothing.
            if (sMyContext == null) {
                Logger.e(TAG, "getRequestPermissionAction myContext is null.");
                return "";
            }
            if (!sInit) {
                initProperties(sMyContext);
            }

            if (sProperties == null) {
                Logger.e(TAG, "getRequestPermissionAction sProperties is null.");
                return "";
            }
            return sProperties.getProperty("request_permission_action", "");
        } catch (Exception e) {
            Logger.e(TAG, "getRequestPermissionAction Exception " + e.getMessage());
            return "";
        }
    }

    private static void loadPropertiesFromManager(Context context, Properties localProperties) {
        String managerPath = FwkInitUtils.getFwkKitApkPath(context, "manager");
        if (TextUtils.isEmpty(managerPath)) {
            Logger.w(TAG, "loadPropertiesFromManager managerPath is empty");
            return;
        }
        // Any exception while opening the APK or walking the list ends the manager load, but keys
        // already loaded into localProperties stay.
        try (ZipFile managerApk = new ZipFile(managerPath)) {
            List<String> list = getCandidatePropertyList(context);
            for (String prop : list) {
                ZipEntry entry = managerApk.getEntry(ASSETS_CONFIG + prop);
                if (entry == null) {
                    continue;
                }
                // A read error on one entry is logged, and the loop goes on to the next candidate.
                try (InputStream in = managerApk.getInputStream(entry)) {
                    localProperties.load(in);
                } catch (IOException e) {
                    Logger.w(TAG, "localProperties load error:" + e.getMessage());
                }
            }
        } catch (Exception e1) {
            Logger.w(TAG, "loadPropertiesFromManager Can not read properties. " + e1.getMessage());
        }
    }

    private static void loadPropertiesFromHost(Context context, Properties localProperties) {
        InputStream in = null;
        // A missing host file is expected, so it is logged at debug level only.
        try {
            in = context.getAssets().open(PATH_CONFIG + File.separator + ROM_PROPERTIES);
            localProperties.load(in);
        } catch (Exception e) {
            Logger.d(TAG, "loadPropertiesFromHost no romproperty file " + e.getMessage());
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * Parses with Integer.parseInt, so a value such as "abc" logs and returns the default, as a
     * missing key does.
     */
    public static int readIntValue(String key, Context context, int defaultValue) {
        if (!sInit) {
            initProperties(context);
        }
        if (sProperties != null) {
            try {
                String value = sProperties.getProperty(key);
                if (value != null) {
                    return Integer.parseInt(value);
                }
            } catch (NumberFormatException e) {
                Logger.i(TAG, "readIntValue NumberFormatException");
            }
        }
        return defaultValue;
    }

    /**
     * Returns null when the key is absent or no table was loaded.
     */
    public static String getPropertiesValue(String key, Context context) {
        if (!sInit) {
            initProperties(context);
        }
        if (sProperties != null) {
            return sProperties.getProperty(key);
        }
        return null;
    }
}
