/*
 * Decides whether a package may be tracked. The host app itself and one fixed package always pass.
 * Any other package must appear in a server-supplied whitelist held in config preferences. That
 * whitelist is JSON mapping package names to lists of entries, is parsed on every check, and is
 * matched together with the package's signature by TrackWhiteList.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.constant.TrackWhiteList;
import com.huawei.openalliance.ad.ppskit.handlers.ConfigSpHandler;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils;
import com.huawei.openalliance.ad.ppskit.utils.CollectionUtils;
import com.huawei.openalliance.ad.ppskit.utils.MapUtils;
import com.huawei.openalliance.ad.ppskit.utils.PackageUtil3;

import java.util.List;
import java.util.Map;

public class AppTrackWhitePkgListChecker {

    /**
     * 日志Tag
     */
    private static final String TAG = "AppTrackWhitePkgListChecker";

    private boolean isSelfOrWisdomScreen(Context context, String pkgName) {
        if (TextUtils.equals(pkgName, context.getPackageName())) {
            return true;
        }
        // skip wisdomScreen
        return "com.huawei.wisdomscreen".equals(pkgName);
    }

    private boolean isInServerWhiteList(Context ctx, String pkgName) {
        ConfigSpHandler ch = ConfigSpHandler.getInstance(ctx);
        String whiteList = ch.getAppTrackWhiteList();
        if (TextUtils.isEmpty(whiteList)) {
            AdLogger.info(TAG, "server white list is null");
            return false;
        }
        Class<Map> clazz = Map.class;
        Class<?> paramClazz = List.class;
        Class<?> paramsClass[] = new Class[1];
        paramsClass[0] = paramClazz;
        // The JSON is read as a Map with List values; an empty or unparseable result fails the
        // check.
        Map<String, List> trackWhiteListMap = JsonUtils.toObject(whiteList, clazz, paramsClass);
        if (MapUtils.isEmpty(trackWhiteListMap)) {
            AdLogger.info(TAG, "server white list toObjectException");
            return false;
        }
        // Only the entries stored under this exact package name are consulted.
        List<String> pkgNameWhiteList = trackWhiteListMap.get(pkgName);
        if (CollectionUtils.isEmpty(pkgNameWhiteList)) {
            AdLogger.info(TAG, "server white list is empty");
            return false;
        }
        String pkgSign = PackageUtil3.getSignature(ctx, pkgName);
        return TrackWhiteList.isInWhiteList(pkgName, pkgSign, pkgNameWhiteList);
    }

    public boolean isAllowed(Context ctx, String pkgName) {
        if (isSelfOrWisdomScreen(ctx, pkgName)) {
            return true;
        }
        // Results are logged only for packages that are not exempt.
        boolean result = isInServerWhiteList(ctx, pkgName);
        AdLogger.infoFormat(TAG, "check %s, result:%s", pkgName, result);
        return result;
    }
}
