/*
 * Reaches into a core application class by reflection to get its base Context and its list of bus
 * interceptors, and caches both in static fields. Several helpers build on that context: the
 * package name, the installer of a fixed package, and service resolution by intent action.
 * isSuperApp resolves a core service, reads a priority value from its metadata, and caches the
 * boolean result. invokeInterceptor only works after busInterceptorsDefined or getBusInterceptors
 * has filled the interceptor list.
 */
package com.huawei.hms.env;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Pair;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.utils.ReflectedException;
import com.huawei.hms.fwkcom.utils.Reflector;
import com.huawei.hms.fwkcom.utils.RomPropertiesReader;
import com.huawei.hms.fwkcom.utils.StringUtils;

import java.util.List;

public class HmsCoreApkInfoUtils {
    private static final String BUS_INTERCEPTOR_CALSS = "com.huawei.hms.app.CoreApplication$Interceptor";
    private static final String CORE_APPLICATION_CALSS = "com.huawei.hms.app.CoreApplication";
    private static final String DEFAULT_PKGNAME = "com.huawei.hwid";
    private static final String DELIMITER = ",";
    private static final String IDENTIFIER = "priority=";
    private static final String META_DATA_HMSAPP_CHECKER_CONFIG = "hms_app_checker_config";
    private static final String SERVICES_ACTION = "com.huawei.hms.core";
    private static final String SERVICES_INTERNAL_ACTION = "com.huawei.hms.core.internal";
    private static final String TAG = "coreapk_utils";
    /**
     * Null means not yet computed. Once isSuperApp has run it stays TRUE or FALSE for the life of
     * the process.
     */
    private static volatile Boolean isSuperHMSApp = null;
    private static volatile List<Object> mBusInterceptors = null;
    /**
     * Not volatile, unlike the list. It only records that a load was attempted, not that it
     * succeeded.
     */
    private static boolean mBusInterceptorsLoaded = false;
    private static Context sCoreContext = null;
    private static String sPkgName = "";

    /**
     * Tries the load at most once. The flag is set even when the load gives null, so later calls
     * report false without retrying.
     */
    public static boolean busInterceptorsDefined() {
        if (!mBusInterceptorsLoaded) {
            getBusInterceptors();
            mBusInterceptorsLoaded = true;
        }
        return mBusInterceptors != null;
    }

    public static int getBusInterceptorCount() {
        return mBusInterceptors == null ? 0 : mBusInterceptors.size();
    }

    /**
     * Gives null without touching the cache when the core kit is disabled in ROM properties.
     * Otherwise it reuses a non-null cached list, or calls the static getBusInterceptors of the
     * core application class.
     */
    private static List<Object> getBusInterceptors() {
        if (!RomPropertiesReader.isEnableCoreKit()) {
            return null;
        }
        if (mBusInterceptors != null) {
            Logger.d(TAG, "[getBusInterceptors] success, use exist.");
            return mBusInterceptors;
        }
        try {
            mBusInterceptors = (List) Reflector.on(CORE_APPLICATION_CALSS).method("getBusInterceptors", new Class[0]).call(new Object[0]);
            Logger.d(TAG, "[getBusInterceptors] success, CoreApplication pkg :" + (sCoreContext == null ? "NULL" : sCoreContext.getPackageName()));
        } catch (ReflectedException e) {
            mBusInterceptors = null;
            Logger.w(TAG, "[getBusInterceptors] failed. " + StringUtils.getExceptionMsg(e));
        }
        return mBusInterceptors;
    }

    /**
     * Only a non-null context is cached, so a failed reflection call is attempted again on the
     * next call.
     */
    public static Context getCoreAppContext() {
        if (sCoreContext != null) {
            Logger.d(TAG, "[getCoreAppContext] success. use exist.");
            return sCoreContext;
        }
        try {
            sCoreContext = (Context) Reflector.on(CORE_APPLICATION_CALSS).method("getCoreBaseContext", new Class[0]).call(new Object[0]);
            Logger.d(TAG, "[getCoreAppContext] success.CoreApplication pkg :" + (sCoreContext == null ? "NULL" : sCoreContext.getPackageName()));
        } catch (ReflectedException e) {
            sCoreContext = null;
            Logger.w(TAG, "[getCoreAppContext] failed. " + StringUtils.getExceptionMsg(e));
        }
        return sCoreContext;
    }

    /**
     * Asks the package manager for the installer of the fixed package. It gives null when no core
     * context is available, and "unsupported" when that package is not installed.
     */
    public static String getInstallSource() {
        Context coreContext = getCoreAppContext();
        String packageName = "com.huawei.hwid";
        if (coreContext == null) {
            Logger.e(TAG, "getInstallSource: context is null");
            return null;
        }
        PackageManager packageManager = coreContext.getPackageManager();
        String result = "unsupported";
        try {
            result = packageManager.getInstallerPackageName(packageName);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "getInstallSource: package " + packageName + " does not exist");
        }
        Logger.i(TAG, "InstallSource for " + packageName + " is " + result);
        return result;
    }

    /**
     * Prefers the core context's package name, then the given context's, and caches the one it
     * finds. The default name is used when both are null and is not cached, so later calls try
     * again.
     */
    public static String getPackageName(Context context) {
        if (!TextUtils.isEmpty(sPkgName)) {
            Logger.d(TAG, "packageName: " + sPkgName);
            return sPkgName;
        }
        Context appContext = getCoreAppContext();
        if (appContext != null) {
            sPkgName = appContext.getPackageName();
        } else if (context != null) {
            sPkgName = context.getPackageName();
        } else {
            Logger.e(TAG, "context is null, use default: com.huawei.hwid");
            return "com.huawei.hwid";
        }
        Logger.i(TAG, "packageName: " + sPkgName);
        return sPkgName;
    }

    /**
     * The intent is limited to the core package, so only services inside that package can match.
     */
    private static ResolveInfo getResolveInfoByAction(Context context, String action) {
        if (context == null) {
            Logger.e(TAG, "getResolveInfoByAction: context is null");
            return null;
        }
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName(HmsCoreApkInfoUtils.getCoreAppContext()));
        // Without GET_META_DATA serviceInfo.metaData would not be filled for isSuperApp.
        return context.getPackageManager().resolveService(intent, PackageManager.GET_META_DATA);
    }

    /**
     * The index must fall within the list loaded by getBusInterceptors. Before that list is
     * loaded, every index is rejected and null is returned.
     */
    public static Pair<Integer, Intent> invokeInterceptor(int index) {
        Pair<Integer, Intent> pair = null;
        if (index < 0 || mBusInterceptors == null || index >= mBusInterceptors.size()) {
            Logger.e(TAG, "[invokeInterceptor] failed, illegal index " + index);
            return null;
        }
        try {
            Object intercept = mBusInterceptors.get(index);
            Reflector reflector = Reflector.on(BUS_INTERCEPTOR_CALSS);
            if (reflector == null) {
                Logger.w(TAG, "[invokeInterceptor] run ClassLoader failed.");
            } else {
                // Calls check(Context) on the indexed interceptor object with the core context,
                // and expects a Pair back.
                pair = (Pair) reflector.method("check", Context.class).bind(intercept).call(getCoreAppContext());
                Logger.d(TAG, "[invokeInterceptor] success, CoreApplication pkg :" + (sCoreContext == null ? "NULL" : sCoreContext.getPackageName()));
            }
        } catch (ReflectedException e) {
            Logger.w(TAG, "[invokeInterceptor] failed. " + StringUtils.getExceptionMsg(e));
        }
        return pair;
    }

    public static Boolean isSuperApp(Context context) {
        if (isSuperHMSApp != null) {
            return isSuperHMSApp;
        }
        // Set to FALSE before any lookup, so every early return below caches a negative answer.
        isSuperHMSApp = Boolean.FALSE;
        ResolveInfo resolveInfo = getResolveInfoByAction(context, "com.huawei.hms.core");
        if (resolveInfo == null) {
            // When the public core action has no service, a service that answers the internal
            // action alone is enough to count as TRUE.
            if (getResolveInfoByAction(context, SERVICES_INTERNAL_ACTION) != null) {
                isSuperHMSApp = Boolean.TRUE;
            }
            return isSuperHMSApp;
        }
        String hmsCheckerCfg = resolveInfo.serviceInfo.metaData == null ? null : resolveInfo.serviceInfo.metaData.getString(META_DATA_HMSAPP_CHECKER_CONFIG);
        if (hmsCheckerCfg == null) {
            Logger.e(TAG, "get hmsCheckerCfg null ");
            return isSuperHMSApp;
        }
        int indexOfIdentifier = hmsCheckerCfg.indexOf(IDENTIFIER);
        if (indexOfIdentifier == -1) {
            Logger.e(TAG, "get indexOfIdentifier -1");
            return isSuperHMSApp;
        }
        // 9 is the length of "priority=". For a config of "priority=5,x" the value starts at index
        // 9 and ends at the comma at index 10.
        int indexOfDelimiter = hmsCheckerCfg.indexOf(",", indexOfIdentifier + 9);
        // The value runs to the next comma, or to the end of the string when there is none. Any
        // value other than "0" gives TRUE, so "priority=5,x" gives TRUE and "priority=0" stays
        // FALSE.
        if (!(indexOfDelimiter == -1 ? hmsCheckerCfg.substring(indexOfIdentifier + 9) : hmsCheckerCfg.substring(indexOfIdentifier + 9, indexOfDelimiter)).equals("0")) {
            isSuperHMSApp = Boolean.TRUE;
        }
        return isSuperHMSApp;
    }
}
