/*
 * Static helpers for package metadata, device facts and factory-install paths. Package data comes
 * from an IKimsManager: getPackageInfo falls back to getPackageInfoEx, and assemblePackageInfo
 * then fills each component array with its own call. generatePackageInfo clears whatever the
 * caller's flags did not ask for. The factory-installed path is resolved once under the class lock
 * and kept in a static field; the config and module directories are derived from it. The process
 * name is cached in a volatile field. Other helpers read battery level, RAM, ABIs and user id, and
 * decide from system properties and an allow list whether the secure container may be enabled.
 */
package com.huawei.hms.fwkcom.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hms.env.HmsCoreApkInfoUtils;
import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.krcfs.HwBuildEx;
import com.huawei.hms.fwkcom.rc.DeviceInfo;
import com.huawei.hms.fwksdk.core.IKimsManager;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommonUtils {
    /**
     * Success code of checkKitComplete; the private codes 1 to 4 that follow report, in order, a
     * bad argument, a missing package manager, an unparsable archive and a missing signature.
     */
    public static final int KIT_OK = 0;

    private static final int DEFAULT_APK_VERSION = 0;

    private static final int ERROR_ARG_ERR = 1;

    private static final int ERROR_PM_NULL = 2;

    private static final int ERROR_PARSE_PACKAGE_INFO = 3;

    private static final int ERROR_SIGN_NULL = 4;

    /**
     * Package flag that matches only the factory-installed version of a package.
     */
    private static final int MATCH_FACTORY_ONLY = 0x200000;

    /**
     * tag
     */
    private static final String TAG = "utils";

    /**
     * BATTERY_LEVEL
     */
    private static final String BATTERY_LEVEL = "level";

    /**
     * BATTERY_SCALE
     */
    private static final String BATTERY_SCALE = "scale";

    /**
     * Read only before Android P to learn the process name; its first line holds the command line
     * that started the process.
     */
    private static final String PROC_CMDLINE = "/proc/self/cmdline";

    /**
     * DEFAULT_HMS_APK_PATH
     */
    private static final String DEFAULT_HMS_APK_PATH = "/system/app/HMS/HMS.apk";

    /**
     * BATTERY_POWER_THRESHOLD
     */
    private static final int BATTERY_POWER_THRESHOLD = 20;
    /**
     * Number of uids reserved for each user.
     */
    private static final int PER_USER_RANGE = 100000;

    /**
     * Null or empty until getPrecastHMSPath first runs; that method is synchronized on the class,
     * so it reads and writes this field under one lock.
     */
    private static String preCastHmsApkPath;

    /**
     * Maps an ABI name to its instruction set.
     */
    public static final Map<String, String> ABI_TO_INSTRUCTION_SET_MAP = Collections.unmodifiableMap(
        new HashMap<String, String>() {
            {
                // getInstructionSet throws for any key missing from this map; both 32-bit ARM ABIs
                // map to "arm", both arm64 variants map to "arm64", and the remaining ABIs map to
                // their own names.
                put("armeabi", "arm");
                put("armeabi-v7a", "arm");
                put("mips", "mips");
                put("mips64", "mips64");
                put("x86", "x86");
                put("x86_64", "x86_64");
                put("arm64-v8a", "arm64");
                put("arm64-v8a-hwasan", "arm64");
                put("riscv64", "riscv64");
            }
        });
    /**
     * An empty string means "not resolved yet". The field is volatile but not locked, so two
     * threads can both resolve the name, and the later write wins.
     */
    private static volatile String sProcessName = "";

    /**
     * Checks, in order, the arguments, the package manager, whether the archive parses with its
     * signatures, and whether the first signature is non-null, returning the first matching error
     * code; for example, an archive that cannot be parsed yields 3.
     */
    public static int checkKitComplete(Context context, String apkPath) {
        if (context == null || TextUtils.isEmpty(apkPath)) {
            return ERROR_ARG_ERR;
        }
        PackageManager pkgManager = context.getPackageManager();
        if (pkgManager == null) {
            return ERROR_PM_NULL;
        }

        PackageInfo pkgInfo = pkgManager.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (pkgInfo == null) {
            return ERROR_PARSE_PACKAGE_INFO;
        }

        Signature[] signatures = pkgInfo.signatures;
        if (signatures == null || signatures.length == 0) {
            return ERROR_SIGN_NULL;
        }
        // Only the first signature is inspected; any further signatures are ignored.
        if (signatures[0] != null) {
            return KIT_OK;
        }
        return ERROR_SIGN_NULL;
    }

    /**
     * get context by device protected storage context
     *
     * @param paramContext Context
     * @return Context
     */
    public static Context createDeviceProtectedStorageContext(Context paramContext) {
        Context directBootContext = null;
        // The device protected context is only created when the context is not null.
        if (paramContext != null) {
            directBootContext = paramContext.createDeviceProtectedStorageContext();
        }
        if (directBootContext == null) {
            Logger.e(TAG, "get context failed!");
        }
        return directBootContext;
    }

    /**
     * assemble package info
     *
     * @param pkgInfo        PackageInfo
     * @param kimsManager    IKimsManager
     * @param packageName    String
     * @throws RemoteException RemoteException
     */
    public static void assemblePackageInfo(PackageInfo pkgInfo, IKimsManager kimsManager,
                                           String packageName) throws RemoteException {
        // Each component kind is fetched with its own getPackageInfoEx call and only the matching
        // array is copied over. A null reply leaves that array of pkgInfo as it was, and a
        // RemoteException stops the sequence with the earlier arrays already assigned.
        final int activity = 1;
        final int service = 4;
        final int provider = 8;
        final int receiver = 2;
        PackageInfo innerPkgInfo = kimsManager.getPackageInfoEx(packageName, activity);
        if (innerPkgInfo != null) {
            pkgInfo.activities = innerPkgInfo.activities;
        }
        innerPkgInfo = kimsManager.getPackageInfoEx(packageName, service);
        if (innerPkgInfo != null) {
            pkgInfo.services = innerPkgInfo.services;
        }
        innerPkgInfo = kimsManager.getPackageInfoEx(packageName, receiver);
        if (innerPkgInfo != null) {
            pkgInfo.receivers = innerPkgInfo.receivers;
        }
        innerPkgInfo = kimsManager.getPackageInfoEx(packageName, provider);
        if (innerPkgInfo != null) {
            pkgInfo.providers = innerPkgInfo.providers;
        }
    }

    /**
     * Modifies the object passed in and returns it; metadata and shared library files are cleared
     * unless the flags request them.
     */
    private static ApplicationInfo generateApplicationInfo(ApplicationInfo applicationInfo,
                                                           int flag) {
        if (applicationInfo == null) {
            return applicationInfo;
        }

        if ((flag & PackageManager.GET_META_DATA) == 0) {
            applicationInfo.metaData = null;
        }
        if ((flag & PackageManager.GET_SHARED_LIBRARY_FILES) == 0) {
            applicationInfo.sharedLibraryFiles = null;
        }
        return applicationInfo;
    }

    /**
     * Clear the parts of the package info that the flags do not request
     *
     * @param p    PackageInfo
     * @param flag int
     * @return PackageInfo Result
     */
    public static PackageInfo generatePackageInfo(PackageInfo p, int flag) {
        // Modifies p in place and returns the same object. For example, with flag set to
        // GET_ACTIVITIES only, receivers, services, providers, all three permission arrays,
        // metadata and shared library files are all set to null.
        if (p == null) {
            return p;
        }

        if ((flag & PackageManager.GET_ACTIVITIES) == 0) {
            p.activities = null;
        }
        if ((flag & PackageManager.GET_RECEIVERS) == 0) {
            p.receivers = null;
        }
        if ((flag & PackageManager.GET_SERVICES) == 0) {
            p.services = null;
        }
        if ((flag & PackageManager.GET_PROVIDERS) == 0) {
            p.providers = null;
        }
        if ((flag & PackageManager.GET_PERMISSIONS) == 0) {
            p.requestedPermissions = null;
            p.permissions = null;
            p.requestedPermissionsFlags = null;
        }
        p.applicationInfo = generateApplicationInfo(p.applicationInfo, flag);
        return p;
    }

    /**
     * getApkPackageInfo
     *
     * @param context     Context
     * @param apkFilePath apkFilePath
     * @return PackageInfo
     */
    public static PackageInfo getApkPackageInfo(final Context context, final String apkFilePath) {
        // Returns null when the context is null, the path is empty, the package manager is null,
        // the archive cannot be parsed, or a RuntimeException is thrown.
        PackageInfo pkgInfo = null;
        if (context == null || StringUtils.isEmpty(apkFilePath)) {
            Logger.e(TAG, "failed to get apk pkg info, context is null or apk file path is empth");
            return pkgInfo;
        }
        try {
            PackageManager pkgManager = context.getPackageManager();
            if (pkgManager == null) {
                Logger.w(TAG, "getApkPackageInfo pkgManager is null!");
                return pkgInfo;
            }
            pkgInfo = pkgManager.getPackageArchiveInfo(apkFilePath, PackageManager.GET_CONFIGURATIONS);
        } catch (RuntimeException RuntimeExc) {
            Logger.e(TAG, "getApkPackageInfo exception:", RuntimeExc);
        }
        return pkgInfo;
    }

    /**
     * getDefaultHmsApkPath
     *
     * @return String
     */
    private static String getDefaultHmsApkPath() {
        // Tries the fixed subpath under the system root's "priv-app" directory first, then under
        // "app". The "app" path is returned even when neither file exists, so the result is never
        // null or empty.
        String rootDirectory = Environment.getRootDirectory().getAbsolutePath() + File.separator;
        String partName = File.separator + "HMS" + File.separator + "HMS.apk";
        // look in priv-app first, then fall back to app
        String defaultPath = rootDirectory + "priv-app" + partName;
        File tmpFile = new File(defaultPath);
        if (!tmpFile.exists()) {
            defaultPath = rootDirectory + "app" + partName;
            tmpFile = new File(defaultPath);
        }

        if (!tmpFile.exists()) {
            Logger.w(TAG, "HMS is not system app/priv-app. default path :" + defaultPath);
        } else {
            Logger.i(TAG, "HMS precast path is :" + defaultPath);
        }
        return defaultPath;
    }

    /**
     * get the instruction set of the ABI
     *
     * @param abi abi
     * @return returns the instruction set
     */
    public static String getInstructionSet(String abi) {
        // A null or unmapped ABI makes the lookup return null, which is turned into an
        // IllegalArgumentException.
        String instructionSet = ABI_TO_INSTRUCTION_SET_MAP.get(abi);
        if (instructionSet == null) {
            throw new IllegalArgumentException("Unsupported ABI: " + abi);
        }
        return instructionSet;
    }

    /**
     * get Kit info map
     *
     * @param inBundle Bundle
     * @return LinkedHashMap<String, String>
     */
    public static LinkedHashMap<String, String> getKitInfo(final Bundle inBundle) {
        // The map keeps insertion order: package name, version, uid, caller package. Without a
        // non-empty package name it stays empty, and if an exception is thrown, the entries added
        // before it are returned.
        LinkedHashMap<String, String> kitInfoMap = new LinkedHashMap<String, String>();

        if (inBundle == null) {
            Logger.w(TAG, "getKitInfo failed for in params invalid!");
            return kitInfoMap;
        }
        try {
            SafeBundle safeBundle = new SafeBundle(inBundle);

            String pkgName = safeBundle.i0("kit_package_name");
            if (!TextUtils.isEmpty(pkgName)) {
                kitInfoMap.put("kit_package_name", pkgName);
            } else {
                return kitInfoMap;
            }

            String kitVerison = String.valueOf(safeBundle.J("kit_version"));
            if (!TextUtils.isEmpty(kitVerison)) {
                kitInfoMap.put("kit_version", kitVerison);
            }
            String uid = safeBundle.i0("kit_uid");
            if (!TextUtils.isEmpty(uid)) {
                kitInfoMap.put("kit_uid", uid);
            }
            String pkgName1 = safeBundle.i0("kpms_key_caller_packagename");
            if (!TextUtils.isEmpty(pkgName1)) {
                kitInfoMap.put("kpms_key_caller_packagename", pkgName1);
            }
        } catch (Exception exp) {
            Logger.w(TAG, "getKitInfo exception");
        }
        return kitInfoMap;
    }

    /**
     * get product model
     *
     * @return String
     */
    public static String getModel() {
        return HwBuildEx.MODEL;
    }

    /**
     * get Pkg Info
     *
     * @param packageName package name
     * @param iKimsManager IKimsManager
     * @return package info, or null
     * @throws RemoteException RemoteException
     */
    public static PackageInfo getPackageInfo(String packageName, IKimsManager iKimsManager)
        throws RemoteException {
        // The plain getPackageInfo result wins. Only when it is null does the flagged
        // getPackageInfoEx call run, followed by the per-component assembly. Exceptions in that
        // fallback, RemoteException included, are logged, and the possibly partly assembled object
        // or null is returned. A RemoteException from the first call still propagates.
        PackageInfo mPackageInfo = null;
        mPackageInfo = iKimsManager.getPackageInfo(packageName);
        if (mPackageInfo == null) {
            try {
                mPackageInfo = iKimsManager.getPackageInfoEx(packageName, 0x1080);
                if (mPackageInfo != null) {
                    assemblePackageInfo(mPackageInfo, iKimsManager, packageName);
                } else {
                    Logger.w(TAG, "mPackageInfo is null");
                }
            } catch (Exception e) {
                Logger.w(TAG, "Exception getPackageInfo fail for " + packageName + " " + e.getMessage());
            }
        }

        return mPackageInfo;
    }

    /**
     * getPrecastConfigPath
     *
     * @param context Context
     * @return config Path
     */
    public static String getPrecastConfigPath(Context context) {
        // Takes the part of the factory APK path that FileUtil.trimLastSection leaves, then
        // appends the "config" directory.
        return FileUtil.trimLastSection(getPrecastHMSPath(context)) + File.separator + "config";
    }

    /**
     * get PrecastHMSPath
     *
     * @param context Context
     * @return precast HMS path
     */
    public static synchronized String getPrecastHMSPath(Context context) {
        // Once a non-empty path is cached, it is returned at once. Otherwise the factory-only
        // package lookup runs, and the default system path is used if that lookup fails; because
        // the default is never empty, resolution happens only once per process.
        if (!StringUtils.isEmpty(preCastHmsApkPath)) {
            return preCastHmsApkPath;
        } else {
            preCastHmsApkPath = getPrecastPath(context, HmsCoreApkInfoUtils.getPackageName(context));
        }

        if (StringUtils.isEmpty(preCastHmsApkPath)) {
            Logger.i(TAG, "Get precast HMS path from pm empty:" + preCastHmsApkPath);
            preCastHmsApkPath = getDefaultHmsApkPath();
        }

        Logger.i(TAG, "Get precast HMS path:" + FileUtil.trimLastSection(preCastHmsApkPath) + ","
            + "time:" + FileUtil.getFileTimeStamp(preCastHmsApkPath));
        return preCastHmsApkPath;
    }

    /**
     * getPrecastModulePath
     *
     * @param context Context
     * @return module Path
     */
    public static String getPrecastModulePath(Context context) {
        // Same derivation as getPrecastConfigPath, but with the "modules" directory.
        return FileUtil.trimLastSection(getPrecastHMSPath(context)) + File.separator + "modules";
    }

    /**
     * The lint suppression is there because MATCH_FACTORY_ONLY is a raw flag value rather than a
     * PackageManager constant. The method returns the sourceDir of the factory-installed package,
     * or null for a null context or a missing package. Any other failure, such as a null package
     * manager or a null applicationInfo, is caught by the generic handler and also yields null.
     */
    @SuppressLint("WrongConstant")
    private static String getPrecastPath(Context context, String apkPkgName) {
        if (context == null) {
            Logger.i(TAG, "Get coreBaseContext failed.");
            return null;
        }

        String path = null;
        try {
            path = context.getPackageManager().getPackageInfo(apkPkgName, MATCH_FACTORY_ONLY).applicationInfo.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.i(TAG, "Cannot get precastPath " + apkPkgName + ":" + e.getMessage());
        } catch (Exception ex) {
            Logger.i(TAG, "Cannot get precastPath " + apkPkgName, ex);
        }
        return path;
    }

    /**
     * getPreferredInstructionSet
     *
     * @param context Context
     * @return the instruction set of the preferred ABI on the current device
     */
    public static String getPreferredInstructionSet(Context context) {
        // Build's ABI arrays are in preference order, so the first entry is the preferred ABI for
        // this process's bitness.
        String[] abis = getSupportedAbis(context);
        // Use the first supported ABI.
        return getInstructionSet(abis[0]);
    }

    /**
     * getProcessName
     *
     * @param context Context
     * @return process name
     */
    public static String getProcessName(Context context) {
        // The cached name is returned without recomputing. A null result means both sources failed
        // and nothing was cached, so the next call tries again.
        if (!TextUtils.isEmpty(sProcessName)) {
            return sProcessName;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            sProcessName = Application.getProcessName();
            return sProcessName;
        } else {
            try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(PROC_CMDLINE),
                    "UTF-8"))) {
                String name = reader.readLine();
                if (name != null) {
                    // trim() also strips the NUL separators that follow arguments in the cmdline
                    // file, because they sort below the space character.
                    name = name.trim();
                }

                if (!StringUtils.isEmpty(name)) {
                    sProcessName = name;
                    return sProcessName;
                } else {
                    Logger.w(TAG, "get proc name failed");
                }
            } catch (IOException ex) {
                Logger.e(TAG, "Failed to get running process", ex);
            }
        }
        return null;
    }

    /**
     * Scans the running app processes for a matching pid and returns the first one's name; every
     * failure path, including a thrown exception, returns an empty string rather than null.
     */
    public static String getProcessNameFromPid(Context context, int pid) {
        if (context == null) {
            Logger.w(TAG, "getProcessNameFromPid context is null");
            return "";
        }
        try {
            Object activityManagerObject = context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManagerObject == null) {
                Logger.w(TAG, "getProcessNameFromPid am is null");
                return "";
            }
            if (!(activityManagerObject instanceof ActivityManager)) {
                Logger.w(TAG, "getProcessNameFromPid am is not a instance of ActivityManager");
                return "";
            }
            ActivityManager am = (ActivityManager) activityManagerObject;
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            if (list != null) {
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
            Logger.w(TAG, "get proc name by pid failed for get running app process info failed!");

        } catch (Exception ex) {
            Logger.e(TAG, "Failed to get runnint process", ex);
        }
        return "";
    }

    /**
     * @param context Context
     * @return size of ram
     */
    public static int getRamSize(Context context) {
        if (context == null) {
            Logger.w(TAG, "getRamSize context is null");
            return -1;
        }
        Object am = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            Logger.w(TAG, "getRamSize object is null");
            return -1;
        }
        // -1 marks "not measured". It survives when the service is of the wrong type or
        // getMemoryInfo throws, and the method then returns -1.
        double ramSize = -1;
        if (am instanceof ActivityManager) {
            ActivityManager ams = (ActivityManager) am;
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            try {
                ams.getMemoryInfo(outInfo);
                // 1024X1024X1024 = 1073741824
                double deviceRam = 1073741824.0D;
                // Total bytes divided by 2^30 and rounded up below; for example, 5,600,000,000
                // bytes gives about 5.22, which is reported as 6.
                ramSize = outInfo.totalMem / deviceRam;
            } catch (Exception ex) {
                Logger.e(TAG, "getRamSize getMemoryInfo Exception:", ex);
            }
        } else {
            Logger.w(TAG, "getRamSize object is not instanceof ActivityManager");
        }
        if (ramSize < 0) {
            return -1;
        }
        int ramMemorySize = (int) Math.ceil(ramSize);
        Logger.i(TAG, "getRamSize ramSize: " + ramMemorySize);
        return ramMemorySize;
    }

    /**
     * get SupportedAbis
     *
     * @param context Context
     * @return supported abies
     */
    public static String[] getSupportedAbis(Context context) {
        // The ABI list follows the bitness of the current process, so a 32-bit process on a 64-bit
        // device gets the 32-bit list.
        return is64Bit(context) ? Build.SUPPORTED_64_BIT_ABIS : Build.SUPPORTED_32_BIT_ABIS;
    }

    /**
     * get System Properties
     *
     * @param s String
     * @param p String
     * @return System Properties
     */
    public static String getSystemProperties(String s, String p) {
        return HwBuildEx.getSystemProperties(s, p);
    }

    /**
     * get current user id
     *
     * @return current user id
     */
    public static int getUserId() {
        // Each user owns a block of 100000 uids, so integer division gives the user; for example,
        // uid 1010123 gives user 10.
        return android.os.Process.myUid() / PER_USER_RANGE;
    }

    /**
     * getVerisonCodeFromApk
     *
     * @param context Context
     * @param filePath apk file path
     * @return versioncode
     */
    public static int getVerisonCodeFromApk(Context context, String filePath) {
        // When the archive cannot be read, DEFAULT_APK_VERSION (0) is returned.
        int versionCode = DEFAULT_APK_VERSION;
        PackageInfo pkgInfo = getApkPackageInfo(context, filePath);
        if (pkgInfo != null) {
            versionCode = pkgInfo.versionCode;
            Logger.i(TAG, "get verioncode from pkg:" + versionCode);
        } else {
            Logger.e(TAG, "failed to get pkginfo");
        }
        return versionCode;
    }

    /**
     * check current kit is 64 bit
     *
     * @param context Context
     * @return current kit is 64 bit or not
     */
    public static boolean is64Bit(Context context) {
        if (context == null) {
            Logger.e(TAG, "Null context, please check it.");
            return false;
        }
        final Context appctx =
            context.getApplicationContext() != null ? context.getApplicationContext() : context;

        // The result depends only on the current process; apart from the null check, the context
        // does not affect it.
        return android.os.Process.is64Bit();
    }

    /**
     * isARMArch
     *
     * @return arm or x86
     */
    public static boolean isARMArch() {
        // Uses the most preferred ABI. A null entry, or any ABI without "x86" in its name, counts
        // as ARM.
        String cpuArchiture = Build.SUPPORTED_ABIS[0];
        Logger.d(TAG, "current cpu arch is " + cpuArchiture);
        if (cpuArchiture == null) {
            return true;
        }
        return !cpuArchiture.contains("x86");
    }

    /**
     * is Apk Debuggable
     *
     * @param context Context
     * @return apk Debuggale is true
     */
    public static boolean isApkDebuggable(final Context context) {
        boolean ret = false;
        if (context == null) {
            Logger.i(TAG, "is apk debuggable ret false.");
            return ret;
        }
        ApplicationInfo info = context.getApplicationInfo();
        if (info == null) {
            Logger.i(TAG, "context get applicationInfo ret false.");
            return ret;
        }
        ret = ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        return ret;
    }

    /**
     * The power level is low
     *
     * @param context Context
     * @return low power
     */
    public static boolean isBatteryLowPower(final Context context) {
        if (context == null) {
            Logger.w(TAG, "batteryPowerIsLow context is null");
            return false;
        }
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // The capacity is a percentage, and it counts as low only in the range 1 to 20; for
        // example, 20 gives true, 21 gives false, and non-positive readings give false.
        int battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        Logger.d(TAG, "getBattery: " + battery);
        return battery <= BATTERY_POWER_THRESHOLD && battery > 0;
    }

    /**
     * Four gates are checked in order, each returning false on failure: the enabling system
     * property, not running on an emulator, an ARM ABI, and a match in the allow list.
     */
    public static boolean isEnableSecontainer(List<DeviceInfo> secAllowList) {
        if (!RomPropertiesReader.checkEnableSECProperty()) {
            Logger.w(TAG, "isEnableSecontainer: enable_secontainer not config");
            return false;
        }
        if (HwBuildEx.isEmulator(HmsCoreApkInfoUtils.getCoreAppContext())) {
            Logger.w(TAG, "isEnableSecontainer: emulator not support SEC");
            return false;
        }
        if (!CommonUtils.isARMArch()) {
            Logger.w(TAG, "isEnableSecontainer: x86 not support SEC");
            return false;
        }
        if (!CommonUtils.isSECAllowDevice(secAllowList)) {
            Logger.w(TAG, "isEnableSecontainer: is not SEC allow device");
            return false;
        }
        Logger.d(TAG, "isEnableSecontainer: true");
        return true;
    }

    /**
     * is Huawei Device
     *
     * @return Huawei Device
     */
    public static boolean isHuawei() {
        String deviceBrand = Build.BRAND;
        // True for either of the two brand strings, ignoring case.
        return "HUAWEI".equalsIgnoreCase(deviceBrand) || "HONOR".equalsIgnoreCase(deviceBrand);
    }

    /**
     * A device is allowed when any single entry lists both the current brand and the current SDK
     * level; a null or empty list always denies.
     */
    private static boolean isSECAllowDevice(List<DeviceInfo> secAllowList) {
        if (secAllowList == null || secAllowList.isEmpty()) {
            return false;
        }
        for (DeviceInfo deviceInfo : secAllowList) {
            if (!CommonUtils.match(deviceInfo.getBrands(), Build.BRAND)) {
                continue;
            }
            if (!CommonUtils.match(deviceInfo.getSdks(), String.valueOf(Build.VERSION.SDK_INT))) {
                continue;
            }
            Logger.d(TAG, "isSecAllowDevice brand[" + Build.BRAND + "] sdk[" + Build.VERSION.SDK_INT + "]");
            return true;
        }
        return false;
    }

    /**
     * Splits supportList on ";", skips empty tokens and compares whole tokens ignoring case; for
     * example, "29;30" matches "30", but "2" does not match "29".
     */
    private static boolean match(String supportList, String match) {
        if (TextUtils.isEmpty(supportList) || TextUtils.isEmpty(match)) {
            return false;
        }
        String[] supportArr = supportList.split(";");
        for (String support : supportArr) {
            if (TextUtils.isEmpty(support)) {
                continue;
            }
            if (support.equalsIgnoreCase(match)) {
                return true;
            }
        }
        return false;
    }
}
