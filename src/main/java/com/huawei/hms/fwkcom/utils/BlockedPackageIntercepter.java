/*
 * Builds the package block list from the remote config key "packageBlockList". An empty config
 * string blocks nothing. A parsed list with entries is returned as is. A parse that yields no
 * entries falls back to PropertiesUtil.getBlockedPkgs().
 */
package com.huawei.hms.fwkcom.utils;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.rc.RcHelper;
import com.huawei.hms.fwkcom.rc.RemoteConfigParser;

import java.util.ArrayList;
import java.util.List;

public class BlockedPackageIntercepter {
    private static final String TAG = "BlockedPackageIntercepter";

    public static List<String> getBlockedPackages() {
        String configJson = RcHelper.getRcConfig("packageBlockList");
        // Only the exact empty string lands here; a null config is passed on to the parser.
        if ("".equals(configJson)) {
            Logger.w(TAG, "remote block is empty, open all");
            return new ArrayList();
        }
        List<String> list = RemoteConfigParser.getPackageBlockConfig(configJson);
        if (!list.isEmpty()) {
            return list;
        }
        return PropertiesUtil.getBlockedPkgs();
    }
}
