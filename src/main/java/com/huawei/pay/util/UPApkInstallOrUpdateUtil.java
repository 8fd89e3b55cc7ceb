/*
 * Decides whether an external service package, checked by package name, must be installed or
 * updated, using a minimum version code fetched from a server dictionary. queryUpApkMinVersion
 * fetches a JSON table that maps wallet versions to minimum versions, and parseMinVersionCode
 * picks the row for the running wallet. The result is cached in preferences along with the request
 * time and the wallet version it was fetched for. The isNeed checks read that cache through
 * getUpApkMinVersionCode, which substitutes defaults.
 */
package com.huawei.pay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.util.CommonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UPApkInstallOrUpdateUtil {
    public static final String logTag = UPApkInstallOrUpdateUtil.class.getSimpleName();

    public static final String PREFS_NAME = "UPAPK_INFO_SP";

    public static final String KEY_WALLET_MIN_VERSION_CODE = "WALLET_MIN_VERSION_CODE_KEY";

    public static final String KEY_LAST_REQUEST_TIME = "LAST_REQUEST_TIME_KEY";

    public static final String KEY_SAVED_WALLET_APP_VERSION = "SAVED_WALLET_APP_VERSION_KEY";

    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    public static final int DEFAULT_UP_APK_VERSION_CODE = 40;

    public static final int MIN_VERSION_FLOOR = 46;

    public static final int TSM_SERVICE_MIN_VERSION = 60;

    public static long getLastRequestTime(Context context) {
        // -1 means no request time is stored, either because none was ever saved or because
        // clearLastRequestTime removed it.
        return getUpApkPrefs(context).getLong(KEY_LAST_REQUEST_TIME, -1);
    }

    public static long getSavedWalletVersion(Context context){
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getLong(KEY_SAVED_WALLET_APP_VERSION, -1);
    }

    public static long getWalletMinVersionCode(Context context) {
        return getUpApkPrefs(context).getLong(KEY_WALLET_MIN_VERSION_CODE, -1);
    }

    public static long getUpApkMinVersionCode(Context context) {
        long upApkMinVersionCode = getWalletMinVersionCode(context);
        LogC.infoWithFlag(logTag, "getUpApkMinVersionCode upApkMinVersionCode = " + upApkMinVersionCode, false);
        // A value of zero or less, including a stored or default -1, falls back to 40. The floor
        // of 46 then applies unless isDeviceUnsupported() is true. Example: with nothing stored
        // and that check false, 40 is raised to 46. A stored 50 passes through as 50.
        if (upApkMinVersionCode <= 0) {
            upApkMinVersionCode = DEFAULT_UP_APK_VERSION_CODE;
        }
        if (!CommonUtil.isDeviceUnsupported() && upApkMinVersionCode < MIN_VERSION_FLOOR) {
            upApkMinVersionCode = MIN_VERSION_FLOOR;
        }
        return upApkMinVersionCode;
    }

    public static SharedPreferences getUpApkPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs;
    }

    public static void queryUpApkMinVersion(Context context) {
        LogC.infoWithFlag(logTag, "getWalletVersionAndUPApkVersionMap", false);
        long savedWalletVersion = getSavedWalletVersion(context);
        long currentWalletVersion = PackageUtil.getVersionCode(context);
        // The request is skipped only when the last request time is less than a day away in either
        // direction and the wallet version matches the cached one. A stored -1 is decades away, so
        // it never causes a skip.
        if (Math.abs(getLastRequestTime(context) - System.currentTimeMillis()) < ONE_DAY_MILLIS
                && savedWalletVersion == currentWalletVersion) {
            LogC.infoWithFlag(logTag, "not need request", false);
            return;
        }
        // A wallet upgrade or downgrade records the new version and drops the request time, so the
        // cache counts as stale from now on.
        if (savedWalletVersion != currentWalletVersion) {
            LogC.infoWithFlag(logTag, "wallet version update", false);
            saveWalletVersion(context);
            clearLastRequestTime(context);
        }

        QueryDicsRequset queryDicsRequset = new QueryDicsRequset();
        queryDicsRequset.setDicName("apk.minVersionCode");
        queryDicsRequset.setItemName("unionpaymentcodeisiopen");
        WiseCloudVirtualCardServer getWelfareServer =
                new WiseCloudVirtualCardServer(context, "VirtualCard");
        QueryDicsResponse response = getWelfareServer.queryDics(queryDicsRequset);
        // On a missing response or a nonzero return code nothing is saved, so the next call tries
        // again instead of waiting a day.
        if (response == null || response.getReturnCode() != 0) {
            return;
        }
        ArrayList<DicItem> dicItems = response.dicItems;
        if (dicItems != null && dicItems.size() > 0) {
            // Only the first dictionary item is read, and any further items are ignored.
            DicItem item = response.dicItems.get(0);
            if (item == null) {
                return;
            }
            String dicValue = item.getValue();
            LogC.infoWithFlag(logTag, "dicValue = " + dicValue, false);
            // The parsed value is saved and the time stamped even when parsing yields -1. For the
            // next day, getUpApkMinVersionCode then serves its fallback instead of retrying.
            long minVersionCode = parseMinVersionCode(context, dicValue);
            saveWalletMinVersionCode(context, minVersionCode);
            saveLastRequestTime(context);
        }
    }

    public static boolean isNeedAddCardBeforePay(Context context) {
        // Where isDeviceUnsupported() is false, the answer is always true. Otherwise, an absent
        // package with a cached minimum of at least 60 gives false. Failing that, an installed
        // version below 60 gives true, and anything else gives false.
        boolean isNeed = true;
        if (CommonUtil.isDeviceUnsupported()) {
            LogC.infoWithFlag(logTag, "isNeedAddCardBeforePay is huaweiPay", false);
            if (!PackageUtil.isPackageInstalled(context, "com.unionpay.tsmservice")
                    && getUpApkMinVersionCode(context) >= TSM_SERVICE_MIN_VERSION) {
                LogC.infoWithFlag(logTag, "isNeedAddCardBeforePay apk not install ,but min version larger 60", false);
                isNeed = false;
            } else if (PackageUtil.getPackageVersionCode(context, "com.unionpay.tsmservice") < TSM_SERVICE_MIN_VERSION) {
                isNeed = true;
            } else {
                LogC.infoWithFlag(logTag, "isNeedAddCardBeforePay apk is install ,and version larger 60", false);
                isNeed = false;
            }
        }
        LogC.infoWithFlag(logTag, "isNeedAddCardBeforePay isNeed = " + isNeed, false);
        return isNeed;
    }

    public static boolean isUpApkUpdateNeeded(Context context) {
        boolean isInstall = PackageUtil.isPackageInstalled(context, "com.unionpay.tsmservice");
        // True when the package is missing or its version code is below the effective minimum. For
        // example, an installed 45 against a minimum of 46 gives true, and an installed 46 gives
        // false.
        return !isInstall
                || PackageUtil.getPackageVersionCode(context, "com.unionpay.tsmservice") < getUpApkMinVersionCode(context);
    }

    /**
     * needInstallOrUpdate, isNeedInstallOrUpdate and isNeedDownloadUPApk all return
     * isUpApkUpdateNeeded unchanged.
     */
    public static boolean needInstallOrUpdate(Context context) {
        return isUpApkUpdateNeeded(context);
    }

    public static boolean isNeedInstallOrUpdate(Context context) {
        return isUpApkUpdateNeeded(context);
    }

    public static boolean isNeedDownloadUPApk(Context context) {
        return isUpApkUpdateNeeded(context);
    }

    /**
     * Expects a JSON array of objects with walletVersion and unionMinVersion. A null or empty
     * string makes Gson return null, and the method returns -1.
     */
    public static long parseMinVersionCode(Context context, String queryResult) {
        try {
            Gson gson = new Gson();
            Type versionMapType = new TypeToken<List<VersionInfo>>() {
            }.getType();
            List<VersionInfo> versionInfoList = gson.fromJson(queryResult, versionMapType);
            if (versionInfoList == null) {
                return -1;
            }
            Collections.sort(versionInfoList, new Comparator<VersionInfo>() {
                @Override
                public int compare(VersionInfo lhs, VersionInfo rhs) {
                    // Sorts by walletVersion from highest to lowest, so the loop finds the highest
                    // row not above the running wallet version.
                    return (int) (rhs.walletVersion - lhs.walletVersion);
                }
            });
            int currentWalletVersion = PackageUtil.getVersionCode(context);
            for (VersionInfo versionInfo : versionInfoList) {
                LogC.infoWithFlag(logTag, "walletVersion = " + versionInfo.walletVersion
                        + "   upapkVersion = " + versionInfo.unionMinVersion, false);
                // Example: rows (100, 50) and (200, 60) with wallet version 150 sort as 200 then
                // 100. Row 200 is skipped and row 100 matches, returning 50. A wallet older than
                // every row returns -1.
                if (currentWalletVersion >= versionInfo.walletVersion) {
                    LogC.infoWithFlag(logTag, "get union pay apk min version code " + versionInfo.unionMinVersion,
                            false);
                    return versionInfo.unionMinVersion;
                }
            }
        } catch (JsonSyntaxException e) {
            LogC.errorWithFlagRaw(logTag, "parseVersionMappingInfo JsonSyntaxException", false);
        } catch (Throwable e) {
            LogC.errorWithFlagRaw(logTag, "needDownloadOrUpdateUPApk   error occured", false);
        }
        LogC.infoWithFlag(logTag, "parse error or not found union pay min version code return -1", false);
        return -1;
    }

    public static void clearLastRequestTime(Context context) {
        Editor editor = getUpApkPrefs(context).edit();
        editor.remove(KEY_LAST_REQUEST_TIME);
        editor.commit();
    }

    public static void saveLastRequestTime(Context context) {
        SharedPreferences prefs = getUpApkPrefs(context);
        Editor editor = prefs.edit();
        editor.putLong(KEY_LAST_REQUEST_TIME, System.currentTimeMillis());
        editor.commit();
    }

    public static void saveWalletMinVersionCode(Context context, long value) {
        SharedPreferences prefs = getUpApkPrefs(context);
        Editor editor = prefs.edit();
        editor.putLong(KEY_WALLET_MIN_VERSION_CODE, value);
        editor.commit();
    }

    public static void saveWalletVersion(Context context) {
        SharedPreferences prefs = getUpApkPrefs(context);
        Editor editor = prefs.edit();
        editor.putLong(KEY_SAVED_WALLET_APP_VERSION, PackageUtil.getVersionCode(context));
        editor.commit();
    }

    /**
     * Gson fills these fields by their serialized names, and a row missing either field keeps 0
     * for it.
     */
    public static class VersionInfo {

        @SerializedName(value = "walletVersion")
        public long walletVersion;

        @SerializedName(value = "unionMinVersion")
        public long unionMinVersion;
    }


}
