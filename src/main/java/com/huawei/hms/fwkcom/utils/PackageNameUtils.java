/*
 * Maps a kit name to the package that hosts it, using the packageInfo remote-config entries parsed
 * by RemoteConfigParser.
 */
package com.huawei.hms.fwkcom.utils;

import android.text.TextUtils;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.rc.PackageConfigInfo;
import com.huawei.hms.fwkcom.rc.RcHelper;
import com.huawei.hms.fwkcom.rc.RemoteConfigParser;
import com.huawei.hms.fwkcom.rc.SubKit;

import java.util.List;

public class PackageNameUtils {
    private static final String TAG = "PackageNameUtils";

    /**
     * Searches in config order and returns the first package whose sub-kit list names kitName
     * exactly, using case-sensitive equals. Example: entries A with sub-kits [x] and B with [x, y]
     * give A for x and B for y. Returns null for an empty kitName, an empty config or no match.
     */
    public static String getNewestPackageNameFromConfig(String kitName) {
        Logger.d(TAG, "Get PackageName From Config for " + kitName);
        if (TextUtils.isEmpty(kitName)) {
            return null;
        }
        List<PackageConfigInfo> configInfoList = RemoteConfigParser.getPackageConfigInfos(RcHelper.getRcConfig("packageInfo"));
        if (configInfoList.isEmpty()) {
            Logger.w(TAG, "config list is null");
            return null;
        }
        for (PackageConfigInfo configInfo : configInfoList) {
            List<SubKit> subKits = configInfo.getSubKits();
            // Entries with a null or empty sub-kit list cannot match and are skipped.
            if (!(subKits == null || subKits.size() == 0)) {
                for (SubKit subKit : subKits) {
                    if (kitName.equals(subKit.getKitName())) {
                        Logger.d(TAG, kitName + " find package in config: " + configInfo.getPackageName());
                        return configInfo.getPackageName();
                    }
                }
                continue;
            }
        }
        Logger.w(TAG, "can not find kitName from config");
        return null;
    }
}
