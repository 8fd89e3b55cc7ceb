/*
 * Keeps two package-name tables filled once at class load. The ordinary table serves
 * HonorAdapter.adaptPackage; the extended one is consulted only by HonorAdapter.mapSpecialPackage,
 * which tries it before the ordinary table. Both lookups return null for unlisted names, and keys
 * are not limited to Huawei prefixes, as the "com.android.mms" and "com.hicloud.android.clone"
 * entries show.
 */
package com.huawei.appgallery.thirdromadapter.honor.mapping;

import java.util.HashMap;
import java.util.Map;

public class HonorPackage {
    public static final Map<String, String> packageMap = new HashMap<String, String>();
    public static final Map<String, String> extendedPackageMap = new HashMap<String, String>();

    static {
        packageMap.put("com.huawei.android.launcher", "com.hihonor.android.launcher");
        packageMap.put("com.android.mms", "com.hihonor.mms");
        packageMap.put("com.huawei.notepad", "com.hihonor.notepad");
        packageMap.put("com.huawei.parentcontrol", "com.hihonor.parentcontrol");
        packageMap.put("com.huawei.phoneservice", "com.hihonor.phoneservice");
        packageMap.put("com.huawei.systemmanager", "com.hihonor.systemmanager");
        packageMap.put("com.huawei.koBackup", "com.hihonor.koBackup");
        packageMap.put("com.huawei.android.totemweather", "com.hihonor.android.totemweather");
        packageMap.put("com.hicloud.android.clone", "com.hihonor.android.clone");
        packageMap.put("com.huawei.photos", "com.hihonor.photos");

        // These two names are reached only through mapSpecialPackage; adaptPackage alone leaves
        // them unchanged.
        extendedPackageMap.put("com.huawei.trustspace", "com.hihonor.trustspace");
        extendedPackageMap.put("com.huawei.android.chr", "com.hihonor.android.chr");
    }

    public static String mapExtendedPackage(String packageName) {
        return extendedPackageMap.get(packageName);
    }

    public static String mapPackage(String packageName) {
        return packageMap.get(packageName);
    }
}
