/*
 * Collects device characteristics: screen density, locale languages, supported ABIs, and a feature
 * list. That list is built from Android system features, vendor features and an HMS presence
 * marker, with each name passed through FeatureDataTable.resolve. getFeatureString joins the list
 * with commas once and keeps the result in a static field for the life of the process. The
 * remaining helpers filter string sets and config-name lists against exclusion tables.
 */
package com.huawei.appgallery.devicekit.impl.bundle;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.android.app.PackageManagerEx;
import com.huawei.appgallery.basement.utils.JoinUtils;
import com.huawei.appgallery.basement.utils.NonNullUtils;
import com.huawei.appgallery.devicekit.DeviceKitLog;
import com.huawei.appgallery.thirdromadapter.utils.RomAdapterUtils;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.hms.utils.HMSPackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 设备信息获取
 */
public class DevUtilsEx {
    public static final String TAG = "DevUtilsEx";

    /**
     * Null means not yet computed; once set it is never refreshed, so features that appear later
     * in the process are not reflected.
     */
    public static String cachedFeatureList = null;

    /**
     * 获取设备dpi
     *
     * @param context 上下文
     * @return dpi信息
     */
    public static int getDensityDpi(@NonNull Context context) {
        return context.getResources().getConfiguration().densityDpi;
    }

    /**
     * 获取设备特征
     *
     * @param context 上下文对象
     * @return 设备的字符特征
     */
    public static String getFeatureString(@NonNull Context context) {
        if (cachedFeatureList == null) {
            // 特征信息未缓存时获取并缓存
            cachedFeatureList = JoinUtils.join(getFeatureList(context), ",");
        }
        return cachedFeatureList;
    }

    @NonNull
    public static List<String> getFeatureList(@NonNull Context context) {
        // The list holds system features, then vendor features, then one HMS marker, unless the
        // package lookup throws.
        List<String> list = new ArrayList<>();
        addSystemFeatures(context, list);
        addHwFeatures(list);

        // introduce "com.huawei.hms"
        String hmsPackageName = getHmsPackageName(context);
        if (!TextUtils.isEmpty(hmsPackageName)) {
            PackageInfo info;
            PackageManager pm = context.getPackageManager();
            try {
                info = pm.getPackageInfo(hmsPackageName, PackageManager.GET_META_DATA
                    | PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException exception) {
                DeviceKitLog.instance.warn(TAG, "not found: " + hmsPackageName);
                // When the lookup throws, the method returns without adding either HMS marker, so
                // the list ends with the vendor features.
                return list;
            } catch (Exception exception1) {
                DeviceKitLog.instance.error(TAG, "PackageInfo exception " + hmsPackageName);
                return list;
            }

            // A null PackageInfo is treated like an absent package.
            if (info != null) {
                list.add(FeatureDataTable.resolve("com.huawei.hms"));
            } else {
                list.add(FeatureDataTable.resolve("no.com.huawei.hms"));
            }
        } else {
            list.add(FeatureDataTable.resolve("no.com.huawei.hms"));
        }
        return list;
    }

    public static String getHmsPackageName(Context context1) {
        String hmsPackageName = null;
        try {
            hmsPackageName = HMSPackageManager.getInstance(context1).getHMSPackageName();
            DeviceKitLog.instance.info(TAG, "hmsPackageName = " + hmsPackageName);
        } catch (Exception exception) {
            DeviceKitLog.instance.warn(TAG, "getHmsPackageName fail");
        }
        // A failure and a blank name both become an empty string, so callers never receive null
        // and only need an emptiness check.
        if (StringUtils.isBlank(hmsPackageName)) {
            hmsPackageName = "";
        }
        return hmsPackageName;
    }

    @NonNull
    public static List<String> getLanguages(@NonNull Context context) {
        List<String> languages = new ArrayList<>();
        // Keeps language codes in the user's preference order without duplicates: locales en-US,
        // en-GB, zh-CN give [en, zh].
        LocaleList localeList = context.getResources().getConfiguration().getLocales();
        for (int idx = 0; idx < localeList.size(); idx++) {
            String language = localeList.get(idx).getLanguage();
            if (!TextUtils.isEmpty(language) && !languages.contains(language)) {
                languages.add(language);
            }
        }
        return languages;
    }

    @NonNull
    public static String[] getSupportedAbis() {
        return NonNullUtils.toNonNull(Build.SUPPORTED_ABIS);
    }

    public static void addFeatures(FeatureInfo[] fetures, List<String> list) {
        // A null array adds nothing. FeatureInfo entries with a null name, which Android uses for
        // the OpenGL ES version entry, are skipped.
        if (fetures != null) {
            for (FeatureInfo feature : fetures) {
                if (feature.name != null) {
                    list.add(FeatureDataTable.resolve(feature.name));
                }
            }
        }
    }

    public static void addHwFeatures(List<String> list) {
        // 根据系统API级别选择对应的PackageManagerEx
        try {
            // The magic API level selects which vendor PackageManagerEx class is called. Throwable
            // is caught so that linkage errors are logged instead of propagating; entries already
            // added stay in the list.
            int apiLevel = RomAdapterUtils.getMagicApiLevel();
            if (apiLevel >= 33) {
                addFeatures(PackageManagerEx.getHwSystemAvailableFeatures(), list);
            } else {
                addFeatures(com.huawei.android.app.PackageManagerEx.getHwSystemAvailableFeatures(), list);
            }
        } catch (Throwable error) {
            DeviceKitLog.instance.error(TAG, "initHwDeviceFeatures: " + error.getMessage());
        }
    }

    public static void addSystemFeatures(Context context, List<String> list) {
        addFeatures(context.getPackageManager().getSystemAvailableFeatures(), list);
    }

    /**
     * 检索字符
     *
     * @param key 检索的键
     * @param dataTable 需要检索的字符表
     * @return 检索结果
     */
    public static boolean containsString(@NonNull String key, @NonNull String[] dataTable) {
        // Exact, case-sensitive comparison; an empty table gives false.
        for (String i : dataTable) {
            if (i.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检索config
     *
     * @param configName 检索的config
     * @param configTable 需要检索的配置表
     * @return 检索结果
     */
    public static boolean matchesConfig(@NonNull String configName, @NonNull String[] configTable) {
        // Counts three things. The first is entries starting with "config.", counted at most once.
        // The second is entries with neither that prefix nor ".config.". The third is entries
        // ending in "config." plus the name. It matches when the first two sum to the third.
        // Traces: {"config.a","config.b"} with "a" gives 1+0 == 1, true; {"base.config.a"} with
        // "a" gives 0+0 != 1, false; {"base"} gives 1 != 0, false; an empty table gives 0 == 0,
        // true for any name.
        boolean contains = false;
        int elementCountByConfig = 0;
        int elementCountByConfiguration = 0;
        int elementCountByGivenName = 0;
        for (String getDataI : configTable) {
            if (getDataI.startsWith("config.")) {
                elementCountByConfig = 1;
            } else if (!getDataI.contains(".config.")) {
                elementCountByConfiguration++;
            }
            if (getDataI.endsWith("config." + configName)) {
                elementCountByGivenName++;
            }
        }
        if (elementCountByConfig + elementCountByConfiguration == elementCountByGivenName) {
            contains = true;
        }
        return contains;
    }

    /**
     * 排除字符
     *
     * @param hashMap 字符表
     * @param exclude 字符串
     * @return 移除后的字符表
     */
    @NonNull
    public static List<String> excludeStrings(@NonNull Set<String> hashMap, @NonNull String[] exclude) {
        // Result order follows the set's iteration order.
        List<String> returnLit = new ArrayList<String>();
        for (String item : hashMap) {
            if (!containsString(item, exclude)) {
                returnLit.add(item);
            }
        }
        return returnLit;
    }

    /**
     * 排除config
     *
     * @param hashMap 字符表
     * @param exclude 字符串
     * @return 排除后的config表
     */
    @NonNull
    public static List<String> excludeConfigs(@NonNull List<String> hashMap, @NonNull String[] exclude) {
        // matchesConfig is true for any name against an empty table, so an empty exclude array
        // removes every item.
        List<String> returnLit = new ArrayList<String>();
        for (String item : hashMap) {
            if (!matchesConfig(item, exclude)) {
                returnLit.add(item);
            }
        }
        return returnLit;
    }
}
