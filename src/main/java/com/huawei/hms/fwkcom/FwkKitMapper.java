/*
 * Maps a kit name to a fully populated FwkKitInfo using a fixed table built in a static
 * initializer. The table holds seven entries: four framework kits and three marked for early
 * install. getFwkKitInfo looks up the nine-element row and copies each column into a new
 * FwkKitInfo. Callers therefore get a fresh object on every call and cannot alter the table
 * through it.
 */
package com.huawei.hms.fwkcom;

import android.text.TextUtils;

import com.huawei.hms.fwkcom.eventlog.Logger;

import java.util.HashMap;

public class FwkKitMapper {
    /**
     * Only this kit type makes FwkKitInfo.isEarlyInstall true; any other value in column 8 yields
     * false.
     */
    private static final String KIT_TYP_EARLY_INSTALL = "kit_type_early_install";

    private static final String KIT_TYPE_FWK = "kit_type_framework";

    private static final String TAG = "fc_fkm";

    /**
     * Each key matches its row's first element, so the looked-up name and fwkKitName agree for
     * every entry.
     */
    static HashMap<String, String[]> infoMapper = new HashMap<>();

    static {
        /*
         * fwkKitName 0
         * kitApk 1
         * pkgname 2
         * kitname 3
         * kitpath 4
         * kitkeypath 5
         * lockname 6
         * lockApkName 7
         * kit type 8
         */
        infoMapper.put("manager",
                new String[] {"manager",
                        "framework-manager.apk", "com.huawei.hms.fwkit",
                        "com.huawei.hms.fwkit.apk", "/kits/com.huawei.hms.fwkit/",
                        "frameworkApkPath", "fwkit.lock",
                        "fwkit.apk", KIT_TYPE_FWK});

        infoMapper.put("runtime",
                new String[] {"runtime",
                        "framework-runtime.apk", "com.huawei.hms.runtimekit",
                        "com.huawei.hms.runtimekit.apk", "/kits/com.huawei.hms.runtimekit/",
                        "runtimeApkPath", "runtime.lock",
                        "runtime.apk", KIT_TYPE_FWK});

        infoMapper.put("commonkit",
                new String[] {"commonkit",
                        "common-kit.apk", "com.huawei.hms.commonkit",
                        "com.huawei.hms.commonkit.apk", "/kits/com.huawei.hms.commonkit/",
                        "commKitApkPath", "commonkit.lock",
                        "commonkit.apk", KIT_TYPE_FWK});

        infoMapper.put("corekit",
                new String[] {"corekit",
                        "corekit.apk", "com.huawei.hms.corekit",
                        "com.huawei.hms.corekit.apk", "/kits/com.huawei.hms.corekit/",
                        "corekitApkPath", "corekit.lock",
                        "corekit.apk", KIT_TYPE_FWK});

        // The account, game and iap rows use the early-install type; the four rows above them use
        // the framework type.
        infoMapper.put("account",
                new String[] {"account",
                        "AccountKit.apk", "com.huawei.hms.account",
                        "com.huawei.hms.account.apk", "/kits/com.huawei.hms.account/",
                        "accountApkPath", "account.lock",
                        "account.apk", KIT_TYP_EARLY_INSTALL});

        infoMapper.put("game",
                new String[] {"game",
                        "GameServiceKit.apk", "com.huawei.hms.game",
                        "com.huawei.hms.game.apk", "/kits/com.huawei.hms.game/",
                        "gameApkPath", "game.lock",
                        "game.apk", KIT_TYP_EARLY_INSTALL});

        infoMapper.put("iap",
                new String[] {"iap",
                        "IAP.apk", "com.huawei.hms.iap",
                        "com.huawei.hms.iap.apk", "/kits/com.huawei.hms.iap/",
                        "iapApkPath", "iap.lock",
                        "iap.apk", KIT_TYP_EARLY_INSTALL});
    }

    /**
     * Returns the kit information mapping.
     *
     * @param fwkKitName kit name key
     * @return the kit info, or null if not found
     */
    public static FwkKitInfo getFwkKitInfo(String fwkKitName) {
        // Null or empty names return null before any lookup.
        if (TextUtils.isEmpty(fwkKitName)) {
            Logger.w(TAG, "fwkKitName is null");
            return null;
        }
        // Names not in the table, such as "push", return null here. Lookups are case-sensitive
        // because HashMap compares keys with String.equals.
        String[] infoList = getInfoMapper().get(fwkKitName);
        if (infoList == null || infoList.length == 0) {
            Logger.e(TAG, "infoList is null, getInfoList failed!");
            return null;
        }
        FwkKitInfo fwkKitInfo = new FwkKitInfo();
        fwkKitInfo.setFwkKitName(infoList[0]);
        fwkKitInfo.setKitApkName(infoList[1]);
        fwkKitInfo.setKitPkgName(infoList[2]);
        fwkKitInfo.setInstalledKitName(infoList[3]);
        fwkKitInfo.setInstalledKitPath(infoList[4]);
        fwkKitInfo.setKeyToInstalledKitPath(infoList[5]);
        fwkKitInfo.setLockFileName(infoList[6]);
        fwkKitInfo.setLockApkName(infoList[7]);
        // For "game", column 8 is KIT_TYP_EARLY_INSTALL, so earlyInstall is true; for "manager" it
        // is KIT_TYPE_FWK, giving false.
        fwkKitInfo.setEarlyInstall(KIT_TYP_EARLY_INSTALL.equals(infoList[8]));
        // These four fields have no table columns and are reset to defaults, so every result
        // starts from the same state. targetDirPath is left at its empty default.
        fwkKitInfo.setKitApkVerInJson(0);
        fwkKitInfo.setKitApkNameInJson(null);
        fwkKitInfo.setApkInAssetOk(false);
        fwkKitInfo.setSystemApp(false);
        return fwkKitInfo;
    }

    /**
     * Single access point to the table, used by getFwkKitInfo.
     */
    private static HashMap<String, String[]> getInfoMapper() {
        return infoMapper;
    }

}
